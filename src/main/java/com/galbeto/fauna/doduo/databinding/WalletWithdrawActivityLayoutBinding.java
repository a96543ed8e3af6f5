/*
 * Declares the typed view fields and the bindable view model for the
 * wallet_withdraw_activity_layout layout, with static inflate and bind factories. Overloads
 * without a component fill in DataBindingUtil's default one and forward to the deprecated
 * overloads, which hand the layout id to ViewDataBinding's inflateInternal or bind. setViewModel
 * is abstract, so the dirty-flag handling is left to the concrete binding.
 */
package com.galbeto.fauna.doduo.databinding;

import android.databinding.Bindable;
import android.databinding.DataBindingUtil;
import android.databinding.ViewDataBinding;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;

import com.galbeto.fauna.doduo.R;
import com.galbeto.fauna.doduo.activity.wallet.viewModel.WalletWithdrawViewModel;
import com.galbeto.fauna.doduo.widget.CommonToolBar;

public abstract class WalletWithdrawActivityLayoutBinding extends ViewDataBinding {

    @NonNull
    public final Button submitButton;
    @NonNull
    public final EditText amountInput;
    @NonNull
    public final LinearLayout contentLayout;
    @NonNull
    public final CommonToolBar toolBar;
    /**
     * Stored by the subclass's setViewModel and returned by getViewModel; null until first set.
     */
    @Bindable
    protected WalletWithdrawViewModel viewModel;

    /**
     * _localFieldCount is the number of observable slots the subclass registers; the four views
     * arrive already cast, in this parameter order.
     */
    protected WalletWithdrawActivityLayoutBinding(Object _bindingComponent, View _root,
        int _localFieldCount, Button submitButton, EditText amountInput,
        LinearLayout contentLayout, CommonToolBar toolBar) {
        super(_bindingComponent, _root, _localFieldCount);
        this.submitButton = submitButton;
        this.amountInput = amountInput;
        this.contentLayout = contentLayout;
        this.toolBar = toolBar;
    }

    @NonNull
    public static WalletWithdrawActivityLayoutBinding inflate(@NonNull LayoutInflater inflater,
        @Nullable ViewGroup root, boolean attachToRoot) {
        // attachToRoot decides whether the inflated view is added to root; root may be null.
        return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }

    public static WalletWithdrawActivityLayoutBinding bind(@NonNull View view) {
        return bind(view, DataBindingUtil.getDefaultComponent());
    }

    @Deprecated
    @NonNull
    public static WalletWithdrawActivityLayoutBinding inflate(@NonNull LayoutInflater inflater,
        @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object _bindingComponent) {
        return (WalletWithdrawActivityLayoutBinding)ViewDataBinding.inflateInternal(inflater, R.layout.wallet_withdraw_activity_layout, root, attachToRoot, _bindingComponent);
    }

    @NonNull
    public static WalletWithdrawActivityLayoutBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, DataBindingUtil.getDefaultComponent());
    }

    @Deprecated
    @NonNull
    public static WalletWithdrawActivityLayoutBinding inflate(@NonNull LayoutInflater inflater,
        @Nullable Object _bindingComponent) {
        // Inflates with no parent, so the result is not attached to any view group.
        return (WalletWithdrawActivityLayoutBinding)ViewDataBinding.inflateInternal(inflater, R.layout.wallet_withdraw_activity_layout, null, false, _bindingComponent);
    }

    @Deprecated
    public static WalletWithdrawActivityLayoutBinding bind(@NonNull View view,
        @Nullable Object _bindingComponent) {
        // Binds an already inflated view against wallet_withdraw_activity_layout rather than
        // inflating a new one.
        return (WalletWithdrawActivityLayoutBinding)ViewDataBinding.bind(_bindingComponent, view, R.layout.wallet_withdraw_activity_layout);
    }

    /**
     * Gets the viewModel.
     */
    @Nullable
    public WalletWithdrawViewModel getViewModel() {
        // Returns whatever setViewModel last stored, or null before it is called.
        return viewModel;
    }

    /**
     * Sets the viewModel.
     *
     * @param viewModel the viewModel
     */
    public abstract void setViewModel(@Nullable WalletWithdrawViewModel viewModel);
}
