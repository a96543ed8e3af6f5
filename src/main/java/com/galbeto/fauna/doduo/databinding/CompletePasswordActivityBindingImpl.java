/*
 * Wires the complete password screen's views, which have no data expressions. The constructor maps
 * five view slots, hands the password field, submit button and tool bar to the base class, and
 * clears the tags on the two layouts. With no variables or observables, rebinding does nothing
 * beyond clearing the single dirty flag.
 */
package com.galbeto.fauna.doduo.databinding;

import android.databinding.DataBindingComponent;
import android.databinding.ViewDataBinding;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.util.SparseIntArray;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.galbeto.fauna.doduo.R;
import com.galbeto.fauna.doduo.widget.CommonToolBar;
import com.galbeto.fauna.widget.FaunaEditText;

public class CompletePasswordActivityBindingImpl extends CompletePasswordActivityBinding {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final SparseIntArray sViewsWithIds;

    static {
        sIncludes = null;
        // Slots 0 and 1 are the tagged root and content layouts. Slots 2 to 4 are found by id.
        // R.id.passwordText is slot 3, which is passed up as passwordEditText.
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.toolBar, 2);
        sViewsWithIds.put(R.id.passwordText, 3);
        sViewsWithIds.put(R.id.submitButton, 4);
    }

    // views
    @NonNull
    private final LinearLayout mainLayout;
    @NonNull
    private final RelativeLayout contentLayout;

    /**
     * Starts at all ones and is set to 0x1 by invalidateAll in the constructor.
     */
    private long mDirtyFlags = -1L;

    public CompletePasswordActivityBindingImpl(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        // Five slots, 0 to 4, matching the slots assigned in the static block.
        this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 5, sIncludes, sViewsWithIds));
    }

    private CompletePasswordActivityBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // Local field count is 0: nothing is observed, so onFieldChange always returns false.
        super(bindingComponent, root, 0
            , (Button) bindings[4]
            , (FaunaEditText) bindings[3]
            , (CommonToolBar) bindings[2]
        );
        this.mainLayout = (LinearLayout) bindings[0];
        this.mainLayout.setTag(null);
        this.contentLayout = (RelativeLayout) bindings[1];
        this.contentLayout.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variableValue) {
            // Reports success for any id, even though no variable is stored and nothing is
            // rebound.
            return true;
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            // Flag 0 only makes hasPendingBindings true until the next executeBindings.
            mDirtyFlags = 0x1L;
        }
        requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        switch (localFieldId) {
        }
        return false;
    }

    @Override
    protected void executeBindings() {
        // Clears the flag without touching any view, because the layout has no bound values.
        synchronized (this) {
            mDirtyFlags = 0;
        }
    }

    /* flag mapping
        flag 0 (0x1L): null
    flag mapping end*/
}
