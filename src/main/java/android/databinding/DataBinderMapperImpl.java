package android.databinding;

import android.view.View;

import com.galbeto.fauna.doduo.R;
import com.galbeto.fauna.doduo.databinding.CompletePasswordActivityBindingImpl;
import com.galbeto.fauna.doduo.databinding.LoginActivityBindingImpl;
import com.galbeto.fauna.doduo.databinding.ProgressLayoutMvvmBindingImpl;
import com.galbeto.fauna.doduo.databinding.RegisterActivityBindingImpl;

/**
 * Resolves generated binding classes from layout ids and tags. Every layout listed in
 * getDataBinder must also appear in getLayoutId with the same tag string, or a view can be bound
 * one way but not looked up the other.
 */
class DataBinderMapperImpl extends DataBinderMapper {
  public DataBinderMapperImpl() {
  }
  /**
   * Builds the binding for a single-root layout. An unknown layoutId falls through the switch and
   * returns null rather than throwing.
   */
  @Override
  public ViewDataBinding getDataBinder(DataBindingComponent bindingComponent, View view,
      int layoutId) {
    switch(layoutId) {
      case R.layout.complete_password_activity: {
        final Object tag = view.getTag();
        // A layout id given with an untagged view is treated as a caller error, not as "no
        // binding". That is why this throws instead of returning null.
        if(tag == null) {
          throw new RuntimeException("view must have a tag");
        }
        // The tag must equal the expected string exactly. For example, a login_activity view
        // tagged "layout/register_activity_0" is rejected below even though both tags are known.
        if ("layout/complete_password_activity_0".equals(tag)) {
          return new CompletePasswordActivityBindingImpl(bindingComponent, view);
        }
        throw new IllegalArgumentException("The tag for complete_password_activity is invalid. Received: " + tag);
      }
      case R.layout.login_activity: {
        final Object tag = view.getTag();
        if(tag == null) {
          throw new RuntimeException("view must have a tag");
        }
        if ("layout/login_activity_0".equals(tag)) {
          return new LoginActivityBindingImpl(bindingComponent, view);
        }
        throw new IllegalArgumentException("The tag for login_activity is invalid. Received: " + tag);
      }
      case R.layout.progress_layout_mvvm: {
        final Object tag = view.getTag();
        if(tag == null) {
          throw new RuntimeException("view must have a tag");
        }
        if ("layout/progress_layout_mvvm_0".equals(tag)) {
          return new ProgressLayoutMvvmBindingImpl(bindingComponent, view);
        }
        throw new IllegalArgumentException("The tag for progress_layout_mvvm is invalid. Received: " + tag);
      }
      case R.layout.register_activity: {
        final Object tag = view.getTag();
        if(tag == null) {
          throw new RuntimeException("view must have a tag");
        }
        if ("layout/register_activity_0".equals(tag)) {
          return new RegisterActivityBindingImpl(bindingComponent, view);
        }
        throw new IllegalArgumentException("The tag for register_activity is invalid. Received: " + tag);
      }
    }
    return null;
  }

  /**
   * Always returns null for every layoutId, so none of these layouts can be bound from a
   * multi-root view array.
   */
  @Override
  public ViewDataBinding getDataBinder(DataBindingComponent bindingComponent, View[] views,
      int layoutId) {
    return null;
  }

  /**
   * This is the inverse of the tag checks in getDataBinder: a tag maps back to the layout whose
   * case accepts that same tag.
   */
  @Override
  public int getLayoutId(String tag) {
    // Null and unrecognised tags both yield 0. Android never assigns 0 as a resource id, so
    // callers can test for it.
    if (tag == null) {
      return 0;
    }
    switch(tag) {
      case "layout/register_activity_0":
        return R.layout.register_activity;
      case "layout/complete_password_activity_0":
        return R.layout.complete_password_activity;
      case "layout/progress_layout_mvvm_0":
        return R.layout.progress_layout_mvvm;
      case "layout/login_activity_0":
        return R.layout.login_activity;
      default:
        break;
    }
    return 0;
  }

  @Override
  public String convertBrIdToString(int id) {
    // Any id outside 0..length-1 yields null instead of an index exception. The ids are those of
    // com.galbeto.fauna.doduo.BR; a gap in them gives null too.
    if (id < 0 || id >= InnerBrLookup.sKeys.length) {
        return null;
    }
    return InnerBrLookup.sKeys[id];
  }

  /**
   * The position of each key in this array is the id it answers to. Reordering or inserting
   * entries changes what every existing id converts to.
   */
  private static class InnerBrLookup {
    static String[] sKeys = new String[]{
      "_all",
      "shareInfo",
      "idCard",
      null,
      "progress",
      null,
      "bankName",
      "cardNo",
      "flowInstanceId",
      "failReason",
      "id",
      "bankProvince",
      "tradeInfo",
      "verifyCode",
      "bankInfo",
      "verifyFlowStatus",
      "personPhotoUrl",
      "command",
      "verifyFlowInstanceId",
      "bankCity",
      "bindMobile",
      "idCardFrontUrl",
      "bankCardFrontUrl",
      "isWithdrawVerified",
      "cardId",
      "name",
      "viewModel",
      "idCardBackUrl",
      "isWithdrawDefault",
      "status"};
  }
}
