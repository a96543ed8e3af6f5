/*
 * Binds two values onto a single LinearLayout root: a progress integer, used as the layout's
 * visibility, and a click command. Each setter stores its value, ORs a bit into a shared dirty
 * mask (0x1 for progress, 0x2 for command, 0x4 for a full invalidate) and asks for a rebind.
 * executeBindings later takes the mask and clears it under the lock. It then updates only the view
 * properties whose mask overlaps those bits.
 */
package com.galbeto.fauna.doduo.databinding;

import android.databinding.DataBindingComponent;
import android.databinding.ViewDataBinding;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.util.SparseIntArray;
import android.view.View;
import android.widget.LinearLayout;

import com.galbeto.fauna.mvvmtool.bindingadapter.view.ViewBindingAdapter;
import com.galbeto.fauna.mvvmtool.command.ReplyCommand;

public class ProgressLayoutMvvmBindingImpl extends ProgressLayoutMvvmBinding  {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    @Nullable
    private static final SparseIntArray sViewsWithIds = null;
    /**
     * Starting at -1 sets every bit, and the constructor's invalidateAll then narrows the mask to
     * the full-invalidate bit 4.
     */
    private long mDirtyFlags = -1L;

    public ProgressLayoutMvvmBindingImpl(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        // The array has one slot, index 0, which becomes progressLayout; there are no included
        // layouts and no id map.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 1, sIncludes, sViewsWithIds));
    }
    private ProgressLayoutMvvmBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 0
            , (LinearLayout) bindings[0]
            );
        this.progressLayout.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // Bit 4 is part of both masks 0x5 and 0x6, so the pass after invalidateAll applies
                // both the visibility and the click command.
                mDirtyFlags = 4L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        boolean variableSet = true;
        // Only ids 4 and 17 are accepted; any other id leaves the fields unchanged and returns
        // false.
        if (4 == variableId) {
            setProgress((Integer) variable);
        }
        else if (17 == variableId) {
            setCommand((ReplyCommand) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    @Override
    public void setProgress(@Nullable Integer Progress) {
        this.mProgress = Progress;
        synchronized(this) {
            mDirtyFlags |= 0x1L;
        }
        // The property id sent here is the same id that setVariable checks for progress.
        notifyPropertyChanged(4);
        super.requestRebind();
    }

    @Override
    public void setCommand(@Nullable ReplyCommand Command) {
        this.mCommand = Command;
        synchronized(this) {
            mDirtyFlags |= 0x2L;
        }
        notifyPropertyChanged(17);
        super.requestRebind();
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        synchronized(this) {
            // Copying and zeroing under the lock means a setter called during this pass ORs fresh
            // bits into the zeroed mask, so its change is kept for the next pass.
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        java.lang.Integer progress = mProgress;
        ReplyCommand command = mCommand;
        int progressJavaLangObjectNullProgress = 0;

        // 0x5 is the progress bit plus the invalidate bit. For example, after setProgress alone
        // the mask is 0x1, so visibility updates, but 0x1 & 0x6 is 0, so the click command is not
        // applied again.
        if ((dirtyFlags & 0x5L) != 0) {
                // null progress unboxes to 0 (View.VISIBLE)
                progressJavaLangObjectNullProgress = ViewDataBinding.safeUnbox(progress);
        }
        if ((dirtyFlags & 0x5L) != 0) {
            // The integer goes straight to setVisibility, so callers must pass one of
            // View.VISIBLE, View.INVISIBLE or View.GONE.
            this.progressLayout.setVisibility(progressJavaLangObjectNullProgress);
        }
        if ((dirtyFlags & 0x6L) != 0) {
            // 0x6 is the command bit plus the invalidate bit.
            ViewBindingAdapter.clickCommand(this.progressLayout, command);
        }
    }
    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // The local field count is 0, so no observable is registered and no field change ever
        // marks anything dirty.
        return false;
    }

}
