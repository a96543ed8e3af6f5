/*
 * Renders a NetworkErrorInfo into the error panel and wires the retry button. Each setter stores
 * its variable, sets its dirty bit and requests a rebind. executeBindings then takes and clears
 * the flags under the lock, so a set made during a pass is kept for the next one, and it updates
 * only the views whose bits are set. Changes inside a NetworkErrorInfo after it is set are not
 * observed; the panel changes only on another setErrorInfo call or a full rebind.
 */
package com.galbeto.fauna.doduo.databinding;

import android.databinding.DataBindingComponent;
import android.databinding.ViewDataBinding;
import android.databinding.adapters.TextViewBindingAdapter;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.util.SparseIntArray;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.galbeto.fauna.doduo.BR;
import com.galbeto.fauna.doduo.R;
import com.galbeto.fauna.doduo.api.entity.NetworkErrorInfo;
import com.galbeto.fauna.mvvmtool.bindingadapter.view.ViewBindingAdapter;
import com.galbeto.fauna.mvvmtool.command.ReplyCommand;

/**
 * Shows the panel when errorInfo.showView is true: errorInfo's icon (else the error or network
 * icon, as isError says), text and button text. Dirty bits: 0x1 errorInfo, 0x2 retryCommand, 0x4
 * full rebind.
 */
public class LoadingErrorMvvmBindingImpl extends LoadingErrorMvvmBinding {

  @Nullable
  private static final ViewDataBinding.IncludedLayouts sIncludes = null;
  /**
   * There is no id map: all four views carry binding tags and are found by them, filling slots 0
   * to 3.
   */
  @Nullable
  private static final SparseIntArray sViewsWithIds = null;
  private long mDirtyFlags = -1L;

  public LoadingErrorMvvmBindingImpl(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
    this(bindingComponent, root, mapBindings(bindingComponent, root, 4, sIncludes, sViewsWithIds));
  }

  private LoadingErrorMvvmBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
    super(bindingComponent, root, 0
        , (Button) bindings[3]
        , (ImageView) bindings[1]
        , (TextView) bindings[2]
        , (LinearLayout) bindings[0]
        );
    this.loadingErrorBtn.setTag(null);
    this.loadingErrorImg.setTag(null);
    this.loadingErrorMsgText.setTag(null);
    this.loadingErrorView.setTag(null);
    setRootTag(root);
    invalidateAll();
  }

  @Override
  public void invalidateAll() {
    synchronized (this) {
      mDirtyFlags = 0x4L;
    }
    requestRebind();
  }

  @Override
  public boolean hasPendingBindings() {
    synchronized (this) {
      return mDirtyFlags != 0;
    }
  }

  @Override
  public boolean setVariable(int variableId, @Nullable Object variable) {
    // Returns true only for this layout's two variables, so a caller can tell that an unknown id
    // was ignored.
    if (BR.errorInfo == variableId) {
      setErrorInfo((NetworkErrorInfo) variable);
    } else if (BR.retryCommand == variableId) {
      setRetryCommand((ReplyCommand) variable);
    } else {
      return false;
    }
    return true;
  }

  @Override
  public void setErrorInfo(@Nullable NetworkErrorInfo ErrorInfo) {
    this.mErrorInfo = ErrorInfo;
    synchronized (this) {
      mDirtyFlags |= 0x1L;
    }
    notifyPropertyChanged(BR.errorInfo);
    super.requestRebind();
  }

  @Override
  public void setRetryCommand(@Nullable ReplyCommand RetryCommand) {
    this.mRetryCommand = RetryCommand;
    synchronized (this) {
      mDirtyFlags |= 0x2L;
    }
    notifyPropertyChanged(BR.retryCommand);
    super.requestRebind();
  }

  @Override
  protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
    return false;
  }

  @Override
  protected void executeBindings() {
    long dirtyFlags;
    synchronized (this) {
      dirtyFlags = mDirtyFlags;
      mDirtyFlags = 0;
    }
    NetworkErrorInfo errorInfo = mErrorInfo;
    // 0x5 covers the errorInfo bit and a full rebind. For example, after only setRetryCommand the
    // flags are 0x2, so this block is skipped and only the click command below is rebound.
    if ((dirtyFlags & 0x5L) != 0) {
      // A null errorInfo or a null showView hides the panel. With a null errorInfo, the icon and
      // texts keep their previous values.
      boolean show = errorInfo != null && ViewDataBinding.safeUnbox(errorInfo.showView);
      this.loadingErrorView.setVisibility(show ? View.VISIBLE : View.GONE);
      if (errorInfo != null) {
        // An explicit errorIconRes wins. Otherwise isError true picks ico_error, and false or null
        // picks ico_network.
        this.loadingErrorImg.setImageResource(errorInfo.errorIconRes != null ? errorInfo.errorIconRes
            : ViewDataBinding.safeUnbox(errorInfo.isError) ? R.drawable.ico_error : R.drawable.ico_network);
        TextViewBindingAdapter.setText(this.loadingErrorMsgText, errorInfo.errorText);
        TextViewBindingAdapter.setText(this.loadingErrorBtn, errorInfo.btnText);
      }
    }
    if ((dirtyFlags & 0x6L) != 0) {
      ViewBindingAdapter.clickCommand(this.loadingErrorBtn, mRetryCommand);
    }
  }
}
