/*
 * Keeps login_activity and a LoginViewModel in step. Changes arrive three ways: setting a model
 * marks bit 0x10; a change in one of the four observed fields comes through onFieldChange and
 * marks that field's bit; and typing runs an inverse listener that writes the text back into the
 * model. executeBindings reads the model's current observables on every pass, re-registers them,
 * and refreshes only the views whose own bit or the full-rebind bit is set.
 */
package com.galbeto.fauna.doduo.databinding;

import android.databinding.DataBindingComponent;
import android.databinding.InverseBindingListener;
import android.databinding.ObservableBoolean;
import android.databinding.ObservableField;
import android.databinding.ObservableInt;
import android.databinding.ViewDataBinding;
import android.databinding.adapters.TextViewBindingAdapter;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.util.SparseIntArray;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.galbeto.fauna.doduo.BR;
import com.galbeto.fauna.doduo.R;
import com.galbeto.fauna.doduo.activity.login.viewModel.LoginViewModel;
import com.galbeto.fauna.mvvmtool.bindingadapter.view.ViewBindingAdapter;

/**
 * Binds login_activity to a LoginViewModel: phone and password both ways, the clear icon's
 * visibility, the login button's enabled state and the four click commands. Local fields: 0 phone,
 * 1 password, 2 viewStyle.enabled, 3 viewStyle.clearIconVisibility; dirty bit 0x10 is the view
 * model, 0x20 a full rebind.
 */
public class LoginActivityBindingImpl extends LoginActivityBinding {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    /**
     * llPhone and llPassword have ids but no expressions, so they take slots 8 and 9. Slots 0 to 7
     * are views found by binding tag, which is why mapBindings is given 10 slots.
     */
    @Nullable
    private static final SparseIntArray sViewsWithIds = new SparseIntArray();
    static {
        sViewsWithIds.put(R.id.llPhone, 8);
        sViewsWithIds.put(R.id.llPassword, 9);
    }
    /**
     * The bound views without ids are: 0 the root, 2 the clear icon, 4 the login button, and 5 to
     * 7 the three clickable texts matched to commands in executeBindings.
     */
    @NonNull
    private final LinearLayout mboundView0;
    @NonNull
    private final ImageView mboundView2;
    @NonNull
    private final Button mboundView4;
    @NonNull
    private final TextView mboundView5;
    @NonNull
    private final TextView mboundView6;
    @NonNull
    private final TextView mboundView7;
    private long mDirtyFlags = -1L;

    /**
     * The phone field's text watcher calls this on each change. It reads mViewModel at call time,
     * so it follows a replaced model, and it does nothing when the model or its phone field is
     * null. The set() call returns through onFieldChange as bit 0x1; the rebind then offers the
     * same text, which setText leaves alone, so the loop stops there.
     */
    private final InverseBindingListener etPhoneandroidTextAttrChanged = () -> {
        LoginViewModel viewModel = mViewModel;
        if (viewModel != null && viewModel.getPhone() != null) {
            viewModel.getPhone().set(etPhone.getText().toString());
        }
    };
    /**
     * This is the same write-back for the password field, which has no change command.
     */
    private final InverseBindingListener etPasswordandroidTextAttrChanged = () -> {
        LoginViewModel viewModel = mViewModel;
        if (viewModel != null && viewModel.getPassword() != null) {
            viewModel.getPassword().set(etPassword.getText().toString());
        }
    };

    public LoginActivityBindingImpl(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 10, sIncludes, sViewsWithIds));
    }
    private LoginActivityBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 4
            , (EditText) bindings[3]
            , (EditText) bindings[1]
            , (LinearLayout) bindings[9]
            , (LinearLayout) bindings[8]
            );
        this.etPassword.setTag(null);
        this.etPhone.setTag(null);
        this.mboundView0 = (LinearLayout) bindings[0];
        this.mboundView0.setTag(null);
        this.mboundView2 = (ImageView) bindings[2];
        this.mboundView2.setTag(null);
        this.mboundView4 = (Button) bindings[4];
        this.mboundView4.setTag(null);
        this.mboundView5 = (TextView) bindings[5];
        this.mboundView5.setTag(null);
        this.mboundView6 = (TextView) bindings[6];
        this.mboundView6.setTag(null);
        this.mboundView7 = (TextView) bindings[7];
        this.mboundView7.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // 0x20 appears in every mask in executeBindings, so a full rebind refreshes every
                // view and rewires every command.
                mDirtyFlags = 0x20L;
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
        if (BR.viewModel == variableId) {
            setViewModel((LoginViewModel) variable);
            return true;
        }
        return false;
    }

    @Override
    public void setViewModel(@Nullable LoginViewModel ViewModel) {
        this.mViewModel = ViewModel;
        synchronized(this) {
            // 0x10 also appears in every mask, so swapping the model rebinds everything and moves
            // the registrations to the new model's observables.
            mDirtyFlags |= 0x10L;
        }
        notifyPropertyChanged(BR.viewModel);
        super.requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // Only the four registered observables, and only whole-value changes (BR._all), count. For
        // example, a password change arrives as local id 1 and sets 1L << 1 = 0x2, so only the
        // password block (mask 0x32) runs.
        if (localFieldId < 0 || localFieldId > 3 || fieldId != BR._all) {
            return false;
        }
        synchronized(this) {
            mDirtyFlags |= 1L << localFieldId;
        }
        return true;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags;
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        LoginViewModel viewModel = mViewModel;
        ObservableField<String> phone = null;
        ObservableField<String> password = null;
        ObservableBoolean enabled = null;
        ObservableInt clearIconVisibility = null;
        // With a null model or a null viewStyle the observables stay null, and the blocks below
        // fall back to empty text, an enabled button and a hidden clear icon.
        if (viewModel != null) {
            phone = viewModel.getPhone();
            password = viewModel.getPassword();
            if (viewModel.getViewStyle() != null) {
                enabled = viewModel.getViewStyle().getEnabled();
                clearIconVisibility = viewModel.getViewStyle().getClearIconVisibility();
            }
        }
        if ((dirtyFlags & 0x31L) != 0) {
            // updateRegistration moves slot 0's listener to the current phone observable and drops
            // the old one, so onFieldChange keeps tracking the model in use.
            updateRegistration(0, phone);
            TextViewBindingAdapter.setText(this.etPhone, phone != null ? phone.get() : null);
        }
        if ((dirtyFlags & 0x32L) != 0) {
            updateRegistration(1, password);
            TextViewBindingAdapter.setText(this.etPassword, password != null ? password.get() : null);
        }
        if ((dirtyFlags & 0x34L) != 0) {
            updateRegistration(2, enabled);
            this.mboundView4.setEnabled(enabled == null || enabled.get());
        }
        if ((dirtyFlags & 0x38L) != 0) {
            updateRegistration(3, clearIconVisibility);
            this.mboundView2.setVisibility(clearIconVisibility != null ? clearIconVisibility.get() : View.GONE);
        }
        // Watchers and commands change only with the model or on a full rebind. With a null model,
        // the phone watcher loses its command callback, while click commands set earlier stay
        // attached.
        if ((dirtyFlags & 0x30L) != 0) {
            final LoginViewModel vm = viewModel;
            // The lambda is the after-text-changed callback. The inverse listener runs earlier, on
            // text changed, so the command sees phone already updated. setTextWatcher replaces the
            // previous watcher, and vm is fixed to this pass's model, unlike the inverse listener.
            TextViewBindingAdapter.setTextWatcher(this.etPhone, null, null,
                    vm == null ? null : s -> vm.getPhoneTextChangeCommand().execute(s), etPhoneandroidTextAttrChanged);
            TextViewBindingAdapter.setTextWatcher(this.etPassword, null, null, null, etPasswordandroidTextAttrChanged);
            if (vm != null) {
                ViewBindingAdapter.clickCommand(this.mboundView2, vm.getClearPhoneCommand());
                ViewBindingAdapter.clickCommand(this.mboundView4, vm.getLoginCommand());
                ViewBindingAdapter.clickCommand(this.mboundView5, vm.getFindPasswordCommand());
                ViewBindingAdapter.clickCommand(this.mboundView6, vm.getRegisterCommand());
                ViewBindingAdapter.clickCommand(this.mboundView7, vm.getVerifyCodeLoginCommand());
            }
        }
    }
}
