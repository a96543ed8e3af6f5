/*
 * Implements the ShareInfo item binding. The constructor maps the layout's three views (root
 * LinearLayout, icon ImageView, name TextView), while setShareInfo and invalidateAll set bits in
 * mDirtyFlags and request a rebind. When executeBindings later runs, it takes and clears the flags
 * under the object's lock, reads the click command, name and icon from the current ShareInfo, and
 * applies them through three binding adapters. Flag 0x1 marks a new ShareInfo and 0x2 a full
 * invalidation; either one triggers the same full refresh.
 */
package com.galbeto.fauna.doduo.databinding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.ViewDataBinding;

public class SharePopWindowItemLayoutBindingImpl extends SharePopWindowItemLayoutBinding  {

    /**
     * Both are null: the layout has no included layouts and no views that are bound only by id.
     */
    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final SparseIntArray sViewsWithIds;
    static {
        sIncludes = null;
        sViewsWithIds = null;
    }
    // views
    @NonNull
    private final android.widget.LinearLayout rootLayout;
    @NonNull
    private final android.widget.ImageView iconView;
    @NonNull
    private final android.widget.TextView nameView;

    public SharePopWindowItemLayoutBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        // mapBindings collects the layout's bound views into an array of three, which the private
        // constructor casts into fields by index.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 3, sIncludes, sViewsWithIds));
    }
    private SharePopWindowItemLayoutBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 0
            );
        this.rootLayout = (android.widget.LinearLayout) bindings[0];
        // The tags used for mapping are cleared so the views carry no leftover binding tags;
        // setRootTag then marks root so this binding can be found from it later.
        this.rootLayout.setTag(null);
        this.iconView = (android.widget.ImageView) bindings[1];
        this.iconView.setTag(null);
        this.nameView = (android.widget.TextView) bindings[2];
        this.nameView.setTag(null);
        setRootTag(root);
        // Queues the first bind, so the initial executeBindings passes a null name, icon value 0
        // and a null command to the adapters.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // Replaces the flags rather than ORing them: 0x2 alone is enough because
                // executeBindings refreshes everything whenever either bit is set.
                mDirtyFlags = 0x2L;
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
        // Only variable id 1 is accepted, and a non-ShareInfo value for it throws
        // ClassCastException; any other id changes nothing and returns false.
        if (1 == variableId) {
            setShareInfo((com.galbeto.fauna.doduo.api.entity.ShareInfo) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    @Override
    public void setShareInfo(@Nullable com.galbeto.fauna.doduo.api.entity.ShareInfo ShareInfo) {
        this.mShareInfo = ShareInfo;
        synchronized(this) {
            // The bit is set under the lock used by executeBindings, so a set that races with a
            // bind is either seen by that pass or left for the next one.
            mDirtyFlags |= 0x1L;
        }
        // Notifies property listeners with the same id setVariable accepts, then schedules
        // executeBindings.
        notifyPropertyChanged(1);
        super.requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // No fields are observed (local field count 0), so no change callback ever marks this
        // binding dirty.
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        // Snapshot, then clear: a setShareInfo arriving after this point sets fresh bits and
        // schedules another pass instead of being lost.
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        java.lang.String shareInfoName = null;
        com.galbeto.fauna.mvvmtool.command.ReplyCommand shareInfoClickCommand = null;
        com.galbeto.fauna.doduo.api.entity.ShareInfo shareInfo = mShareInfo;
        java.lang.Integer shareInfoIcon = null;
        int shareInfoIconGetValue = 0;

        // Mask 0x3 covers both flags. Example: after setShareInfo dirtyFlags is 0x1, and 0x1 & 0x3
        // = 0x1, so the values are read; after invalidateAll it is 0x2 and the same reads happen.
        if ((dirtyFlags & 0x3L) != 0) {



                // With a null ShareInfo the command, name and icon stay null, and safeUnbox then
                // turns the null icon into 0.
                if (shareInfo != null) {
                    // read shareInfo.clickCommand
                    shareInfoClickCommand = shareInfo.getClickCommand();
                    // read shareInfo.name
                    shareInfoName = shareInfo.getName();
                    // read shareInfo.icon
                    shareInfoIcon = shareInfo.getIcon();
                }


                // read safeUnbox(shareInfo.icon)
                shareInfoIconGetValue = androidx.databinding.ViewDataBinding.safeUnbox(shareInfoIcon);
        }
        // The same mask guards the view updates, and mShareInfo was read once into a local, so all
        // three views reflect one ShareInfo object.
        if ((dirtyFlags & 0x3L) != 0) {

            com.galbeto.fauna.mvvmtool.bindingadapter.view.ViewBindingAdapter.bindClickCommand(this.rootLayout, shareInfoClickCommand);
            com.galbeto.fauna.mvvmtool.bindingadapter.imageview.ViewBindingAdapter.bindImageResource(this.iconView, shareInfoIconGetValue);
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.nameView, shareInfoName);
        }
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
    /* flag mapping
        flag 0 (0x1L): shareInfo
        flag 1 (0x2L): null
    flag mapping end*/
}
