/*
 * Declares the data-binding class for share_pop_window_item_layout, which holds one bindable
 * ShareInfo variable. Every inflate and bind overload funnels into ViewDataBinding.inflateInternal
 * or ViewDataBinding.bind with this layout id, passing DataBindingUtil's default component when
 * the caller gives none. The concrete subclass in this package,
 * SharePopWindowItemLayoutBindingImpl, implements setShareInfo and pushes the value into the
 * views.
 */
package com.galbeto.fauna.doduo.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.Bindable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.galbeto.fauna.doduo.R;
import com.galbeto.fauna.doduo.api.entity.ShareInfo;

public abstract class SharePopWindowItemLayoutBinding extends ViewDataBinding {
  @Bindable
  protected ShareInfo mShareInfo;

  @NonNull
  public static SharePopWindowItemLayoutBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  @NonNull
  public static SharePopWindowItemLayoutBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    return ViewDataBinding.<SharePopWindowItemLayoutBinding>inflateInternal(inflater, R.layout.share_pop_window_item_layout, root, attachToRoot, component);
  }

  @NonNull
  public static SharePopWindowItemLayoutBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  @NonNull
  public static SharePopWindowItemLayoutBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // No parent and no attaching, so the caller must add the returned binding's root to a
    // container itself.
    return ViewDataBinding.<SharePopWindowItemLayoutBinding>inflateInternal(inflater, R.layout.share_pop_window_item_layout, null, false, component);
  }

  public static SharePopWindowItemLayoutBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static SharePopWindowItemLayoutBinding bind(@NonNull View view,
      @Nullable Object component) {
    // The cast assumes the view was inflated from share_pop_window_item_layout, since the binding
    // is resolved for that layout id.
    return (SharePopWindowItemLayoutBinding)bind(component, view, R.layout.share_pop_window_item_layout);
  }

  @Nullable
  public ShareInfo getShareInfo() {
    // Returns the stored reference without rebinding; it is null before setShareInfo is first
    // called or after it is called with null.
    return mShareInfo;
  }

  /**
   * The implementation stores the value, marks it dirty and schedules a rebind; views change only
   * when bindings next execute.
   */
  public abstract void setShareInfo(@Nullable ShareInfo shareInfo);

  /**
   * _localFieldCount is the number of observed fields the subclass tracks;
   * SharePopWindowItemLayoutBindingImpl passes 0.
   */
  protected SharePopWindowItemLayoutBinding(Object _bindingComponent, View _root,
      int _localFieldCount) {
    super(_bindingComponent, _root, _localFieldCount);
  }
}
