/*
 * Declares the typed binding for the bank list screen layout. It exposes the coordinator layout,
 * list view and tool bar as final fields, holds the bindable view model, and offers static inflate
 * and bind factories. Each factory goes through ViewDataBinding with R.layout.bank_list_activity
 * and casts the result, so it relies on the generated subclass registered for that layout. Writing
 * the view model goes through the abstract setter, which lets the subclass flag the change and
 * schedule a rebind.
 */
package com.galbeto.fauna.doduo.databinding;

import android.databinding.Bindable;
import android.databinding.DataBindingUtil;
import android.databinding.ViewDataBinding;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.design.widget.CoordinatorLayout;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

import com.galbeto.fauna.doduo.R;
import com.galbeto.fauna.doduo.activity.wallet.viewModel.BankListViewModel;
import com.galbeto.fauna.doduo.widget.CommonToolBar;

public abstract  class BankListActivityBinding extends ViewDataBinding {
    @NonNull
    public final CoordinatorLayout coordinatorLayout;

    @NonNull
    public final ListView listView;

    @NonNull
    public final CommonToolBar toolBar;

    /**
     * The subclass reads this on each rebind. Assign it only through setViewModel, because a
     * direct write schedules no update.
     */
    @Bindable
    protected BankListViewModel viewModel;

    protected BankListActivityBinding(Object _bindingComponent, View _root, int _localFieldCount
        , CoordinatorLayout coordinatorLayout
        , ListView listView
        , CommonToolBar toolBar
    ) {
        super(_bindingComponent, _root, _localFieldCount);
        this.coordinatorLayout = coordinatorLayout;
        this.listView = listView;
        this.toolBar = toolBar;
    }

    public abstract void setViewModel(@Nullable BankListViewModel viewModel);

    @Nullable
    public BankListViewModel getViewModel() {
        return viewModel;
    }

    @NonNull
    public static BankListActivityBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot
    ) {
        // Uses the app-wide default binding component, as do the other overloads that take no
        // component.
        return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }

    @Deprecated
    @NonNull
    public static BankListActivityBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object _bindingComponent) {
        return (BankListActivityBinding)ViewDataBinding.inflateInternal(inflater, R.layout.bank_list_activity, root, attachToRoot, _bindingComponent);
    }

    @NonNull
    public static BankListActivityBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, DataBindingUtil.getDefaultComponent());
    }

    @Deprecated
    @NonNull
    public static BankListActivityBinding inflate(@NonNull LayoutInflater inflater, @Nullable Object _bindingComponent) {
        // Inflates with no parent and never attaches, so the caller must add the root view itself.
        return (BankListActivityBinding)ViewDataBinding.inflateInternal(inflater, R.layout.bank_list_activity, null, false, _bindingComponent);
    }

    public static BankListActivityBinding bind(@NonNull View view) {
        return bind(view, DataBindingUtil.getDefaultComponent());
    }

    @Deprecated
    public static BankListActivityBinding bind(@NonNull View view, @Nullable Object _bindingComponent) {
        // Binds a view already inflated from bank_list_activity; the layout id lets the library
        // pick the matching subclass for the cast.
        return (BankListActivityBinding)ViewDataBinding.bind(_bindingComponent, view, R.layout.bank_list_activity);
    }
}
