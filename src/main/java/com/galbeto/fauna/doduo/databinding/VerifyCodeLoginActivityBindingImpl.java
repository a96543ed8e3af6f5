/*
 * Concrete binding for the verify-code login layout. It fills a six-slot view array: slot 0 is the
 * root LinearLayout, kept privately, and slots 1 to 5 go to the superclass. Those five are the
 * toolbar, two FaunaEditText fields, an ImageView and a Button. There are no variables, so the one
 * dirty bit only tracks the first pass, which clears it.
 */
package com.galbeto.fauna.doduo.databinding;

import android.databinding.DataBindingComponent;
import android.databinding.ViewDataBinding;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.util.SparseIntArray;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.galbeto.fauna.doduo.widget.CommonToolBar;
import com.galbeto.fauna.widget.FaunaEditText;

public class VerifyCodeLoginActivityBindingImpl extends VerifyCodeLoginActivityBinding  {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    @Nullable
    private static final SparseIntArray sViewsWithIds = new SparseIntArray();
    static {
        // Maps view ids to slots 1 through 5; slot 0, the root, is not in the map.
        sViewsWithIds.put(2131297254, 1);
        sViewsWithIds.put(2131297337, 2);
        sViewsWithIds.put(2131297351, 3);
        sViewsWithIds.put(2131297350, 4);
        sViewsWithIds.put(2131296845, 5);
    }
    // views
    @NonNull
    private final LinearLayout rootLayout;
    private long mDirtyFlags = -1L;

    public VerifyCodeLoginActivityBindingImpl(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        // 6 is one more than the highest slot index used, which is 5.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 6, sIncludes, sViewsWithIds));
    }
    private VerifyCodeLoginActivityBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // The order matters: slot 5 becomes the Button, slot 1 the toolbar, and slots 2 and 3 the
        // two FaunaEditText fields, in the order the superclass expects.
        super(bindingComponent, root, 0
            , (Button) bindings[5]
            , (CommonToolBar) bindings[1]
            , (FaunaEditText) bindings[2]
            , (ImageView) bindings[4]
            , (FaunaEditText) bindings[3]
            );
        this.rootLayout = (LinearLayout) bindings[0];
        this.rootLayout.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // Bit 1 is the only dirty state this binding uses.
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
            // Returns true for any variable id without keeping the value.
            return variableSet;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    @Override
    protected void executeBindings() {
        synchronized(this) {
            // No views are written; resetting the mask lets hasPendingBindings return false.
            mDirtyFlags = 0;
        }
    }
}
