/*
 * Concrete binding for the register-verify layout. It fills an eleven-slot view array: slots 0 to
 * 2 are the root, content and bottom layouts, which it keeps privately. Slots 3 to 10 come from
 * the id map and go to eight superclass fields, among them two buttons, an EditText, the
 * send-message LinearLayout and the toolbar. No variables or expressions are bound. The single
 * dirty bit only marks the first pass, which does nothing but clear it.
 */
package com.galbeto.fauna.doduo.databinding;

import android.databinding.DataBindingComponent;
import android.databinding.ViewDataBinding;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.util.SparseIntArray;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.galbeto.fauna.doduo.R;
import com.galbeto.fauna.doduo.widget.CommonToolBar;

public class RegisterVerifyActivityBindingImpl extends RegisterVerifyActivityBinding  {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    @Nullable
    private static final SparseIntArray sViewsWithIds = new SparseIntArray();
    static {
        // Maps each view id to its array slot. Slots 3 through 10 are listed here; slots 0 to 2
        // are read by the constructor as the three layout containers.
        sViewsWithIds.put(2131297254, 3);
        sViewsWithIds.put(R.id.sendMessageView, 4);
        sViewsWithIds.put(2131297335, 5);
        sViewsWithIds.put(2131296866, 6);
        sViewsWithIds.put(2131296642, 7);
        sViewsWithIds.put(2131297368, 8);
        sViewsWithIds.put(2131296892, 9);
        sViewsWithIds.put(2131296476, 10);
    }
    // views
    @NonNull
    private final LinearLayout rootLayout;
    @NonNull
    private final RelativeLayout contentLayout;
    @NonNull
    private final LinearLayout bottomLayout;
    private long mDirtyFlags = -1L;

    public RegisterVerifyActivityBindingImpl(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        // 11 is the highest slot index, 10, plus one.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 11, sIncludes, sViewsWithIds));
    }
    private RegisterVerifyActivityBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // The superclass constructor takes its views in a fixed order, so each index must point at
        // the view its parameter expects. For example, slot 4 is the sendMessageView LinearLayout
        // and slot 3 is the toolbar.
        super(bindingComponent, root, 0
            , (Button) bindings[10]
            , (Button) bindings[7]
            , (EditText) bindings[6]
            , (TextView) bindings[9]
            , (LinearLayout) bindings[4]
            , (CommonToolBar) bindings[3]
            , (TextView) bindings[5]
            , (TextView) bindings[8]
            );
        // Slots 0 to 2 stay private because no caller needs them; only their tags are cleared.
        this.rootLayout = (LinearLayout) bindings[0];
        this.rootLayout.setTag(null);
        this.contentLayout = (RelativeLayout) bindings[1];
        this.contentLayout.setTag(null);
        this.bottomLayout = (LinearLayout) bindings[2];
        this.bottomLayout.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // A single bit marks that the first binding pass is still pending.
                mDirtyFlags = 1L;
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
            // Returns true for any id and ignores the value.
            return variableSet;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    @Override
    protected void executeBindings() {
        synchronized(this) {
            // Clearing the mask is the whole pass; no view is written.
            mDirtyFlags = 0;
        }
    }
}
