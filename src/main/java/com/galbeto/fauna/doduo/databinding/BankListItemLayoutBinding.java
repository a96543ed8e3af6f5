/*
 * Declares the typed binding for one bank card row in bank_list_item_layout. It exposes the bank
 * image, name, card type, card number and fail icon views as final fields and holds the bindable
 * BankInfo shown in the row. The static inflate and bind factories all go through ViewDataBinding
 * with that layout id and cast the result, relying on the generated subclass registered for the
 * layout. Setting the row's data goes through the abstract setBankInfo, so the subclass can mark
 * it dirty and schedule a rebind.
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
import com.galbeto.fauna.doduo.api.entity.BankInfo;

public abstract  class BankListItemLayoutBinding extends ViewDataBinding {
    @NonNull
    public final ImageView bankImageView;
    @NonNull
    public final TextView bankNameView;
    @NonNull
    public final TextView cardTypeView;
    @NonNull
    public final TextView cardNoView;
    @NonNull
    public final ImageView failIconView;

    /**
     * Only setBankInfo schedules an update. A direct write to this field is not shown until some
     * other rebind happens.
     */
    @Bindable
    protected BankInfo bankInfo;

    protected BankListItemLayoutBinding(Object _bindingComponent, View _root, int _localFieldCount
        , ImageView bankImageView
        , TextView bankNameView
        , TextView cardTypeView
        , TextView cardNoView
        , ImageView failIconView
    ) {
        super(_bindingComponent, _root, _localFieldCount);
        this.bankImageView = bankImageView;
        this.bankNameView = bankNameView;
        this.cardTypeView = cardTypeView;
        this.cardNoView = cardNoView;
        this.failIconView = failIconView;
    }

    public abstract void setBankInfo(@Nullable BankInfo bankInfo);

    @Nullable
    public BankInfo getBankInfo() {
        return bankInfo;
    }

    @NonNull
    public static BankListItemLayoutBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot
    ) {
        // Overloads that take no component fall back to the app-wide default.
        return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }

    @Deprecated
    @NonNull
    public static BankListItemLayoutBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object _bindingComponent) {
        return (BankListItemLayoutBinding)ViewDataBinding.inflateInternal(inflater, R.layout.bank_list_item_layout, root, attachToRoot, _bindingComponent);
    }

    @NonNull
    public static BankListItemLayoutBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, DataBindingUtil.getDefaultComponent());
    }

    @Deprecated
    @NonNull
    public static BankListItemLayoutBinding inflate(@NonNull LayoutInflater inflater, @Nullable Object _bindingComponent) {
        // Inflates with no parent and leaves attaching to the caller.
        return (BankListItemLayoutBinding)ViewDataBinding.inflateInternal(inflater, R.layout.bank_list_item_layout, null, false, _bindingComponent);
    }

    public static BankListItemLayoutBinding bind(@NonNull View view) {
        return bind(view, DataBindingUtil.getDefaultComponent());
    }

    @Deprecated
    public static BankListItemLayoutBinding bind(@NonNull View view, @Nullable Object _bindingComponent) {
        // Expects a view inflated from bank_list_item_layout; the layout id selects the binding
        // class for the cast.
        return (BankListItemLayoutBinding)ViewDataBinding.bind(_bindingComponent, view, R.layout.bank_list_item_layout);
    }
}
