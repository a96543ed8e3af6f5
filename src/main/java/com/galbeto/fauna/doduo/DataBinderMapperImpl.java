/*
 * Maps this module's two data-bound layouts to their generated binding classes and converts
 * between layout tags, layout resource ids and binding property ids. getDataBinder first turns a
 * resource id into a local number through INTERNAL_LAYOUT_ID_LOOKUP, then checks the root view's
 * tag before building a binding. Layouts from other modules are left to the mappers that
 * collectDependencies lists. InnerLayoutIdLookup and InnerBrLookup are static tables filled once
 * when each class loads.
 */
package com.galbeto.fauna.doduo;

import android.util.SparseArray;
import android.util.SparseIntArray;
import android.view.View;

import androidx.databinding.DataBinderMapper;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.galbeto.fauna.doduo.databinding.GuideActivityBindingImpl;
import com.galbeto.fauna.doduo.databinding.SharePopWindowItemLayoutBindingImpl;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class DataBinderMapperImpl extends DataBinderMapper {
  private static final int LAYOUT_GUIDEACTIVITY = 1;

  private static final int LAYOUT_SHAREPOPWINDOWITEMLAYOUT = 2;

  /**
   * Keys are R.layout ids and values the local numbers 1 and 2; SparseIntArray.get returns 0 for a
   * missing key, which is why callers test for a value above 0.
   */
  private static final SparseIntArray INTERNAL_LAYOUT_ID_LOOKUP = new SparseIntArray(2);

  static {
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.guide_activity, LAYOUT_GUIDEACTIVITY);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.share_pop_window_item_layout, LAYOUT_SHAREPOPWINDOWITEMLAYOUT);
  }

  @Override
  public List<DataBinderMapper> collectDependencies() {
    // Mappers for the base adapters and the common module's layouts, consulted for layouts this
    // class does not know.
    ArrayList<DataBinderMapper> result = new ArrayList<DataBinderMapper>(2);
    result.add(new androidx.databinding.library.baseAdapters.DataBinderMapperImpl());
    result.add(new com.galbeto.fauna.common.DataBinderMapperImpl());
    return result;
  }

  @Override
  public ViewDataBinding getDataBinder(DataBindingComponent component, View view,
      int layoutId) {
    int localizedLayoutId = INTERNAL_LAYOUT_ID_LOOKUP.get(layoutId);
    // A result of 0 means the layout is not one of this module's, so the method falls through to
    // return null.
    if(localizedLayoutId > 0) {
      final Object tag = view.getTag();
      if(tag == null) {
        throw new RuntimeException("view must have a tag");
      }
      switch(localizedLayoutId) {
        case  LAYOUT_GUIDEACTIVITY: {
          // The tag must equal the string recorded for this layout; a view with any other tag
          // throws instead of returning null.
          if ("layout/guide_activity_0".equals(tag)) {
            return new GuideActivityBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for guide_activity is invalid. Received: " + tag);
        }
        case  LAYOUT_SHAREPOPWINDOWITEMLAYOUT: {
          if ("layout/share_pop_window_item_layout_0".equals(tag)) {
            return new SharePopWindowItemLayoutBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for share_pop_window_item_layout is invalid. Received: " + tag);
        }
      }
    }
    return null;
  }

  @Override
  public ViewDataBinding getDataBinder(DataBindingComponent component, View[] views,
      int layoutId) {
    // For a known layout this only checks that the first view has a tag; it returns null in every
    // case, since neither layout gets a multi-view binding here.
    if(views == null || views.length == 0) {
      return null;
    }
    int localizedLayoutId = INTERNAL_LAYOUT_ID_LOOKUP.get(layoutId);
    if(localizedLayoutId > 0) {
      final Object tag = views[0].getTag();
      if(tag == null) {
        throw new RuntimeException("view must have a tag");
      }
    }
    return null;
  }

  @Override
  public int getLayoutId(String tag) {
    // Returns 0 for a null tag or for a tag not in InnerLayoutIdLookup, e.g. "layout/other_0"
    // gives 0.
    if (tag == null) {
      return 0;
    }
    Integer tmpVal = InnerLayoutIdLookup.sKeys.get(tag);
    return tmpVal == null ? 0 : tmpVal;
  }

  @Override
  public String convertBrIdToString(int localId) {
    // SparseArray.get returns null for ids without an entry, such as 3 or 5.
    String tmpVal = InnerBrLookup.sKeys.get(localId);
    return tmpVal;
  }

  private static class InnerBrLookup {
    static final SparseArray<String> sKeys = new SparseArray<String>(31);

    static {
      sKeys.put(0, "_all");
      sKeys.put(1, "shareInfo");
      sKeys.put(2, "idCard");
      sKeys.put(4, "progress");
      sKeys.put(6, "bankName");
      sKeys.put(7, "cardNo");
      sKeys.put(8, "flowInstanceId");
      sKeys.put(9, "failReason");
      sKeys.put(10, "id");
      sKeys.put(11, "bankProvince");
      sKeys.put(12, "tradeInfo");
      sKeys.put(13, "verifyCode");
      sKeys.put(14, "bankInfo");
      sKeys.put(15, "verifyFlowStatus");
      sKeys.put(16, "personPhotoUrl");
      sKeys.put(17, "command");
      sKeys.put(18, "verifyFlowInstanceId");
      sKeys.put(19, "bankCity");
      sKeys.put(20, "bindMobile");
      sKeys.put(21, "idCardFrontUrl");
      sKeys.put(22, "bankCardFrontUrl");
      sKeys.put(23, "isWithdrawVerified");
      sKeys.put(24, "cardId");
      sKeys.put(25, "name");
      sKeys.put(26, "viewModel");
      sKeys.put(27, "idCardBackUrl");
      sKeys.put(28, "isWithdrawDefault");
      sKeys.put(29, "status");
      sKeys.put(30, "errorInfo");
      sKeys.put(31, "loading");
      sKeys.put(32, "retryCommand");
    }
  }

  private static class InnerLayoutIdLookup {
    static final HashMap<String, Integer> sKeys = new HashMap<String, Integer>(2);

    static {
      sKeys.put("layout/guide_activity_0", com.galbeto.fauna.doduo.R.layout.guide_activity);
      sKeys.put("layout/share_pop_window_item_layout_0", com.galbeto.fauna.doduo.R.layout.share_pop_window_item_layout);
    }
  }
}
