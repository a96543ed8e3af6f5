/*
 * Declares the typed handle to progress_layout_mvvm: the root LinearLayout plus two bindable
 * inputs, an Integer progress and a ReplyCommand command, whose setters the generated subclass
 * implements. inflate builds the layout through the library with the default binding component,
 * optionally attaching it to root, and bind wraps a view already inflated from it. Both cast the
 * library's result to this type.
 */
package com.galbeto.fauna.doduo.databinding;

import android.databinding.DataBindingUtil;
import android.databinding.ViewDataBinding;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import com.galbeto.fauna.doduo.R;
import com.galbeto.fauna.mvvmtool.command.ReplyCommand;

/**
 * Binding for progress_layout_mvvm: the root layout, its visibility (progress) and its click
 * command.
 */
public abstract class ProgressLayoutMvvmBinding extends ViewDataBinding {
  @NonNull
  public final LinearLayout progressLayout;

  /**
   * The including wallet layout passes a View visibility constant here, View.GONE when its source
   * is missing.
   */
  @Nullable
  protected Integer mProgress;

  @Nullable
  protected ReplyCommand mCommand;

  protected ProgressLayoutMvvmBinding(Object _bindingComponent, View _root, int _localFieldCount,
      LinearLayout progressLayout) {
    super(_bindingComponent, _root, _localFieldCount);
    this.progressLayout = progressLayout;
  }

  public abstract void setProgress(@Nullable Integer progress);

  @Nullable
  public Integer getProgress() {
    return mProgress;
  }

  public abstract void setCommand(@Nullable ReplyCommand command);

  @Nullable
  public ReplyCommand getCommand() {
    return mCommand;
  }

  /**
   * With attachToRoot false, root still supplies layout params but the new view is not added to
   * it.
   */
  @NonNull
  public static ProgressLayoutMvvmBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    return (ProgressLayoutMvvmBinding)ViewDataBinding.inflateInternal(inflater, R.layout.progress_layout_mvvm, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  public static ProgressLayoutMvvmBinding bind(@NonNull View view) {
    return (ProgressLayoutMvvmBinding)ViewDataBinding.bind(DataBindingUtil.getDefaultComponent(), view, R.layout.progress_layout_mvvm);
  }
}
