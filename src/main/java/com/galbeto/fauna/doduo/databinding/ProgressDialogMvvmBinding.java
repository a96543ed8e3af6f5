/*
 * Declares the typed handle to the progress_dialog_mvvm layout: its root panel and a nullable
 * loading value, whose setter the generated subclass supplies. bind casts the library's result to
 * this type, so the view it is given must come from that layout.
 */
package com.galbeto.fauna.doduo.databinding;

import android.databinding.Bindable;
import android.databinding.DataBindingUtil;
import android.databinding.ViewDataBinding;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.view.View;
import android.widget.LinearLayout;

import com.galbeto.fauna.doduo.R;

/**
 * Binding for progress_dialog_mvvm: the loading panel, shown while loading is true.
 */
public abstract class ProgressDialogMvvmBinding extends ViewDataBinding {
  @NonNull
  public final LinearLayout progressDialogLayout;

  /**
   * Read by getLoading and written by the subclass's setLoading, which also marks it dirty and
   * schedules a rebind.
   */
  @Bindable
  protected Boolean mLoading;

  protected ProgressDialogMvvmBinding(Object _bindingComponent, View _root, int _localFieldCount,
      LinearLayout progressDialogLayout) {
    super(_bindingComponent, _root, _localFieldCount);
    this.progressDialogLayout = progressDialogLayout;
  }

  public abstract void setLoading(@Nullable Boolean loading);

  @Nullable
  public Boolean getLoading() {
    return mLoading;
  }

  public static ProgressDialogMvvmBinding bind(@NonNull View view) {
    return (ProgressDialogMvvmBinding) ViewDataBinding.bind(DataBindingUtil.getDefaultComponent(), view, R.layout.progress_dialog_mvvm);
  }
}
