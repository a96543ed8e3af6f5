/*
 * Declares the typed data-binding surface for the second add-card wallet screen: a public tool bar
 * reference, a bindable mViewModel slot read back by getViewModel, and static factories that
 * inflate that layout or bind an existing view. The short overloads add DataBindingUtil's default
 * component and hand off to the deprecated forms. Those forms call ViewDataBinding.inflateInternal
 * or ViewDataBinding.bind with the step-two layout id. Storing the view model is left abstract for
 * a concrete subclass.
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

import com.galbeto.fauna.doduo.R;
import com.galbeto.fauna.doduo.activity.wallet.viewModel.WalletAddCardStepTwoViewModel;
import com.galbeto.fauna.doduo.widget.CommonToolBar;

public abstract class WalletAddCardStepTwoActivityBinding extends ViewDataBinding {
    /**
     * Final and assigned only in the constructor, so the same tool bar view is kept for the
     * binding's lifetime.
     */
    @NonNull
    public final CommonToolBar toolBar;

    /**
     * Holds whatever the subclass's setViewModel stores; getViewModel returns it unchanged, so it
     * is null until one is set.
     */
    @Bindable
    protected WalletAddCardStepTwoViewModel mViewModel;

    protected WalletAddCardStepTwoActivityBinding(Object _bindingComponent, View _root, int _localFieldCount,
                                                  CommonToolBar toolBar) {
        super(_bindingComponent, _root, _localFieldCount);
        this.toolBar = toolBar;
    }

    public abstract void setViewModel(@Nullable WalletAddCardStepTwoViewModel viewModel);

    @Nullable
    public WalletAddCardStepTwoViewModel getViewModel() {
        return mViewModel;
    }

    @NonNull
    public static WalletAddCardStepTwoActivityBinding inflate(@NonNull LayoutInflater inflater,
                                                              @Nullable ViewGroup root,
                                                              boolean attachToRoot) {
        // Delegates to the four-argument inflate with the default binding component.
        return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }

    public static WalletAddCardStepTwoActivityBinding bind(@NonNull View view) {
        // Delegates to the two-argument bind with the default binding component.
        return bind(view, DataBindingUtil.getDefaultComponent());
    }

    @Deprecated
    @NonNull
    public static WalletAddCardStepTwoActivityBinding inflate(@NonNull LayoutInflater inflater,
                                                              @Nullable ViewGroup root,
                                                              boolean attachToRoot,
                                                              @Nullable Object bindingComponent) {
        // Inflates the step-two layout by resource id and casts the generic binding result to this
        // type.
        return (WalletAddCardStepTwoActivityBinding) ViewDataBinding.inflateInternal(inflater,
                R.layout.wallet_add_card_step_two_activity, root, attachToRoot, bindingComponent);
    }

    @NonNull
    public static WalletAddCardStepTwoActivityBinding inflate(@NonNull LayoutInflater inflater) {
        // Delegates to the two-argument inflate, which inflates with no parent and does not
        // attach.
        return inflate(inflater, DataBindingUtil.getDefaultComponent());
    }

    @Deprecated
    @NonNull
    public static WalletAddCardStepTwoActivityBinding inflate(@NonNull LayoutInflater inflater,
                                                              @Nullable Object bindingComponent) {
        // Same as the four-argument inflate with a null parent and attachToRoot false.
        return (WalletAddCardStepTwoActivityBinding) ViewDataBinding.inflateInternal(inflater,
                R.layout.wallet_add_card_step_two_activity, null, false, bindingComponent);
    }

    @Deprecated
    public static WalletAddCardStepTwoActivityBinding bind(@NonNull View view, @Nullable Object bindingComponent) {
        // Binds an already inflated view against the step-two layout id rather than inflating a
        // new one.
        return (WalletAddCardStepTwoActivityBinding) ViewDataBinding.bind(bindingComponent, view,
                R.layout.wallet_add_card_step_two_activity);
    }
}
