/*
 * Connects the app's layouts to their generated binding classes for the data binding library. The
 * first `a` method picks a binding class by layout resource id and binds the given view with the
 * given component. The `a(String)` method turns a layout tag into the matching layout id, so a
 * caller can go from a tag to an id and then to a binding. The `a(int)` method reads binding
 * property names from a fixed table by index.
 */
package android.databinding;

import android.view.View;

import com.galbeto.fauna.doduo.databinding.CompletePasswordActivityBinding;
import com.galbeto.fauna.doduo.databinding.FindPasswordActivityBinding;
import com.galbeto.fauna.doduo.databinding.GuideActivityBinding;
import com.galbeto.fauna.doduo.databinding.LoginActivityBinding;
import com.galbeto.fauna.doduo.databinding.ProgressLayoutMvvmBinding;
import com.galbeto.fauna.doduo.databinding.RegisterActivityBinding;
import com.galbeto.fauna.doduo.databinding.RegisterVerifyActivityBinding;
import com.galbeto.fauna.doduo.databinding.SharePopWindowItemLayoutBinding;
import com.galbeto.fauna.doduo.databinding.VerifyCodeLoginActivityBinding;

class DataBinderMapper {
  final static int a = 16;
  
  public DataBinderMapper() {
  }
  
  /**
   * Each case passes the view and component to that binding class's static `bind`, covering nine
   * layouts; for example, the `login_activity` id yields `LoginActivityBinding.bind(view,
   * bindingComponent)`.
   */
  public ViewDataBinding a(DataBindingComponent bindingComponent, View view, int layoutId) {
    switch(layoutId) {
        case com.galbeto.fauna.doduo.R.layout.complete_password_activity : {
          return CompletePasswordActivityBinding.bind(view, bindingComponent);
        }
        case com.galbeto.fauna.doduo.R.layout.find_password_activity : {
          return FindPasswordActivityBinding.bind(view, bindingComponent);
        }
        case com.galbeto.fauna.doduo.R.layout.guide_activity : {
          return GuideActivityBinding.bind(view, bindingComponent);
        }
        case com.galbeto.fauna.doduo.R.layout.login_activity : {
          return LoginActivityBinding.bind(view, bindingComponent);
        }
        case com.galbeto.fauna.doduo.R.layout.progress_layout_mvvm : {
          return ProgressLayoutMvvmBinding.bind(view, bindingComponent);
        }
        case com.galbeto.fauna.doduo.R.layout.register_activity : {
          return RegisterActivityBinding.bind(view, bindingComponent);
        }
        case com.galbeto.fauna.doduo.R.layout.register_verify_activity : {
          return RegisterVerifyActivityBinding.bind(view, bindingComponent);
        }
        case com.galbeto.fauna.doduo.R.layout.share_pop_window_item_layout : {
          return SharePopWindowItemLayoutBinding.bind(view, bindingComponent);
        }
        case com.galbeto.fauna.doduo.R.layout.verify_code_login_activity : {
          return VerifyCodeLoginActivityBinding.bind(view, bindingComponent);
        }
    }
    // Reached for any layout id not in the switch, so callers get null rather than an exception
    // for layouts without a binding.
    return null;
  }
  
  ViewDataBinding a(DataBindingComponent bindingComponent, View[] views,
      int layoutId) {
    return null;
  }
  
  int a(String tag) {
    // This check is needed because a switch on a null String throws NullPointerException.
    if(tag == null) {
      return 0;
    }
    // Only the exact tags below match, each ending in `_0`; for example, "layout/login_activity_1"
    // falls through and yields 0.
    switch(tag) {
      case "layout/find_password_activity_0": {
        return com.galbeto.fauna.doduo.R.layout.find_password_activity;
      }
      case "layout/verify_code_login_activity_0": {
        return com.galbeto.fauna.doduo.R.layout.verify_code_login_activity;
      }
      case "layout/guide_activity_0": {
        return com.galbeto.fauna.doduo.R.layout.guide_activity;
      }
      case "layout/register_activity_0": {
        return com.galbeto.fauna.doduo.R.layout.register_activity;
      }
      case "layout/complete_password_activity_0": {
        return com.galbeto.fauna.doduo.R.layout.complete_password_activity;
      }
      case "layout/share_pop_window_item_layout_0": {
        return com.galbeto.fauna.doduo.R.layout.share_pop_window_item_layout;
      }
      case "layout/progress_layout_mvvm_0": {
        return com.galbeto.fauna.doduo.R.layout.progress_layout_mvvm;
      }
      case "layout/login_activity_0": {
        return com.galbeto.fauna.doduo.R.layout.login_activity;
      }
      case "layout/register_verify_activity_0": {
        return com.galbeto.fauna.doduo.R.layout.register_verify_activity;
      }
    }
    // A result of 0 marks an unknown tag.
    return 0;
  }
  
  String a(int id) {
    // The bounds check turns out-of-range ids into null instead of an
    // ArrayIndexOutOfBoundsException; id 0 gives "_all", 9 gives "viewModel", and 10 or -1 gives
    // null.
    if (id < 0 || id >= InnerBrLookup.a.length) {
        return null;
    }
    return InnerBrLookup.a[id];
  }
  
  private static class InnerBrLookup {
    /**
     * Each name's position in this table is the id that `a(int)` looks it up by, so reordering
     * entries changes which name every id returns.
     */
    static String[] a = new String[]{
        "_all"
      , "nickName"
      , "progressClickCommand"
      , "progressVisible"
      , "sellerType"
      , "sex"
      , "shareInfo"
      , "storePhoto"
      , "userPhoto"
      , "viewModel"};
  }
}
