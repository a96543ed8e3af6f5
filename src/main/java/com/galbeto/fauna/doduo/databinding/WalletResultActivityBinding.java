/*
 * Declares the typed view fields and the bindable view model for the wallet_result_activity
 * layout, plus static factories that inflate or bind that layout. The overloads without a
 * component pass DataBindingUtil's default one, and all of them end in ViewDataBinding's
 * inflateInternal or bind. setViewModel is abstract, so the concrete binding decides how a new
 * model marks its views for rebinding.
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
import android.widget.ImageView;
import android.widget.TextView;

import com.galbeto.fauna.doduo.R;
import com.galbeto.fauna.doduo.activity.wallet.viewModel.WalletResultViewModel;
import com.galbeto.fauna.doduo.widget.CommonToolBar;

public abstract class WalletResultActivityBinding extends ViewDataBinding {

    @NonNull
    public final ImageView orderCompleteImage;
    @NonNull
    public final TextView messageText;
    @NonNull
    public final CommonToolBar toolBar;
    /**
     * The subclass's setViewModel stores into this field and getViewModel reads it, so it is null
     * until the first set.
     */
    @Bindable
    protected WalletResultViewModel viewModel;

    /**
     * _localFieldCount is the number of observable slots the subclass registers; the three views
     * arrive already cast, in this parameter order.
     */
    protected WalletResultActivityBinding(Object _bindingComponent, View _root, int _localFieldCount,
        ImageView orderCompleteImage, TextView messageText, CommonToolBar toolBar) {
        super(_bindingComponent, _root, _localFieldCount);
        this.orderCompleteImage = orderCompleteImage;
        this.messageText = messageText;
        this.toolBar = toolBar;
    }

    @NonNull
    public static WalletResultActivityBinding inflate(@NonNull LayoutInflater inflater,
        @Nullable ViewGroup root, boolean attachToRoot) {
        // attachToRoot decides whether the inflated view is added to root; root may be null.
        return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }

    public static WalletResultActivityBinding bind(@NonNull View view) {
        return bind(view, DataBindingUtil.getDefaultComponent());
    }

    @Deprecated
    @NonNull
    public static WalletResultActivityBinding inflate(@NonNull LayoutInflater inflater,
        @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object _bindingComponent) {
        return (WalletResultActivityBinding)ViewDataBinding.inflateInternal(inflater, R.layout.wallet_result_activity, root, attachToRoot, _bindingComponent);
    }

    @NonNull
    public static WalletResultActivityBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, DataBindingUtil.getDefaultComponent());
    }

    @Deprecated
    @NonNull
    public static WalletResultActivityBinding inflate(@NonNull LayoutInflater inflater,
        @Nullable Object _bindingComponent) {
        // Passes no parent, so the inflated root comes back unattached to any view group.
        return (WalletResultActivityBinding)ViewDataBinding.inflateInternal(inflater, R.layout.wallet_result_activity, null, false, _bindingComponent);
    }

    @Deprecated
    public static WalletResultActivityBinding bind(@NonNull View view,
        @Nullable Object _bindingComponent) {
        // Binds an already inflated view against wallet_result_activity rather than inflating a
        // new one.
        return (WalletResultActivityBinding)ViewDataBinding.bind(_bindingComponent, view, R.layout.wallet_result_activity);
    }

    /**
     * Gets the viewModel.
     */
    @Nullable
    public WalletResultViewModel getViewModel() {
        // Returns whatever setViewModel last stored, or null before it is called.
        return viewModel;
    }

    /**
     * Sets the viewModel.
     *
     * @param viewModel the viewModel
     */
    public abstract void setViewModel(@Nullable WalletResultViewModel viewModel);
}
