/*
 * Applies the loading value to the panel's visibility through the library's deferred rebind cycle.
 * setLoading and invalidateAll set dirty bits under the object lock and request a rebind.
 * executeBindings later takes and clears those bits in one step and, if any is set, shows the
 * panel for true and hides it with GONE for false or null. No observables are registered, so
 * onFieldChange never marks anything dirty.
 */
package com.galbeto.fauna.doduo.databinding;

import android.databinding.DataBindingComponent;
import android.databinding.ViewDataBinding;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.util.SparseIntArray;
import android.view.View;
import android.widget.LinearLayout;

import com.galbeto.fauna.doduo.BR;

/**
 * Binds loading onto the visibility of the root panel. Dirty bits: 0x1 loading, 0x2 full rebind.
 */
public class ProgressDialogMvvmBindingImpl extends ProgressDialogMvvmBinding {

  @Nullable
  private static final ViewDataBinding.IncludedLayouts sIncludes = null;
  @Nullable
  private static final SparseIntArray sViewsWithIds = null;
  /**
   * -1 counts as everything dirty until the constructor's invalidateAll narrows it to 0x2.
   */
  private long mDirtyFlags = -1L;

  public ProgressDialogMvvmBindingImpl(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
    this(bindingComponent, root, mapBindings(bindingComponent, root, 1, sIncludes, sViewsWithIds));
  }

  private ProgressDialogMvvmBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
    super(bindingComponent, root, 0, (LinearLayout) bindings[0]);
    this.progressDialogLayout.setTag(null);
    setRootTag(root);
    invalidateAll();
  }

  @Override
  public void invalidateAll() {
    synchronized (this) {
      // Assigns rather than ORs: a full rebind already covers loading, so earlier bits need not be
      // kept.
      mDirtyFlags = 0x2L;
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
    // Any other id returns false, telling the caller this layout has no such variable.
    if (BR.loading == variableId) {
      setLoading((Boolean) variable);
      return true;
    }
    return false;
  }

  @Override
  public void setLoading(@Nullable Boolean Loading) {
    this.mLoading = Loading;
    synchronized (this) {
      mDirtyFlags |= 0x1L;
    }
    notifyPropertyChanged(BR.loading);
    super.requestRebind();
  }

  @Override
  protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
    return false;
  }

  @Override
  protected void executeBindings() {
    long dirtyFlags;
    // Snapshot-and-clear under the lock, so a setLoading arriving while binding raises a fresh bit
    // and causes another pass instead of being lost.
    synchronized (this) {
      dirtyFlags = mDirtyFlags;
      mDirtyFlags = 0;
    }
    if ((dirtyFlags & 0x3L) != 0) {
      // safeUnbox turns null into false, so an unset loading hides the panel.
      this.progressDialogLayout.setVisibility(ViewDataBinding.safeUnbox(mLoading) ? View.VISIBLE : View.GONE);
    }
  }
}
