/*
 * Concrete binding for the register layout. It gathers the layout's views into a twelve-slot
 * array, gives ten of them to the superclass fields, and keeps the root LinearLayout and the phone
 * RelativeLayout as private fields. The layout has no variables and no bound expressions. The
 * dirty mask therefore only records whether the first pass is still pending, and executeBindings
 * just clears it.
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
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.galbeto.fauna.doduo.R;
import com.galbeto.fauna.doduo.widget.CommonToolBar;

public class RegisterActivityBindingImpl extends RegisterActivityBinding  {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    @Nullable
    private static final SparseIntArray sViewsWithIds = new SparseIntArray();
    static {
        // Each entry maps a view id to its slot in the bindings array. Slots 0 and 1 are not
        // listed here; the constructor reads them as the root and the phone layout. The listed
        // slots run from 2 to 11.
        sViewsWithIds.put(2131297254, 2);
        sViewsWithIds.put(R.id.phone_num_tip, 3);
        sViewsWithIds.put(2131297335, 4);
        sViewsWithIds.put(R.id.img_divider, 5);
        sViewsWithIds.put(R.id.password_tip, 6);
        sViewsWithIds.put(2131297338, 7);
        sViewsWithIds.put(R.id.verify_code_tip, 8);
        sViewsWithIds.put(2131297351, 9);
        sViewsWithIds.put(2131297350, 10);
        sViewsWithIds.put(2131297032, 11);
    }
    // views
    @NonNull
    private final LinearLayout rootLayout;
    @NonNull
    private final RelativeLayout phoneLayout;
    private long mDirtyFlags = -1L;

    public RegisterActivityBindingImpl(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        // The count 12 must be one more than the highest slot index used, which is 11.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 12, sIncludes, sViewsWithIds));
    }
    private RegisterActivityBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // Each index picks which view fills which field. For example, slot 4 becomes phoneEdit,
        // slot 7 becomes passwordEdit and slot 11 becomes submitButton.
        super(bindingComponent, root, 0
            , (ImageView) bindings[5]
            , (TextView) bindings[6]
            , (TextView) bindings[3]
            , (Button) bindings[11]
            , (CommonToolBar) bindings[2]
            , (EditText) bindings[4]
            , (EditText) bindings[7]
            , (ImageView) bindings[10]
            , (EditText) bindings[9]
            , (TextView) bindings[8]
            );
        this.rootLayout = (LinearLayout) bindings[0];
        this.rootLayout.setTag(null);
        this.phoneLayout = (RelativeLayout) bindings[1];
        this.phoneLayout.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // 1 is the only bit this binding ever sets.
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
            // Returns true for any id without storing the value.
            return variableSet;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    @Override
    protected void executeBindings() {
        synchronized(this) {
            // Once this pass runs, hasPendingBindings reports false until invalidateAll is called
            // again.
            mDirtyFlags = 0;
        }
    }
}
