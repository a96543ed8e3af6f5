/*
 * Declares the typed binding for complete_password_activity, exposing the submit button, password
 * field and tool bar as final fields. The layout binds no variables, so there is no getter or
 * setter and callers work with the views directly. The static inflate and bind factories all
 * resolve through ViewDataBinding with that layout id and cast to this type.
 */
package com.galbeto.fauna.doduo.databinding;

import android.databinding.DataBindingUtil;
import android.databinding.ViewDataBinding;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;

import com.galbeto.fauna.doduo.R;
import com.galbeto.fauna.doduo.widget.CommonToolBar;
import com.galbeto.fauna.widget.FaunaEditText;

public abstract  class CompletePasswordActivityBinding extends ViewDataBinding {
    @NonNull
    public final Button submitButton;
    @NonNull
    public final FaunaEditText passwordEditText;
    @NonNull
    public final CommonToolBar toolBar;

    /**
     * The fields are assigned once here from views the subclass located, and they are never
     * reassigned.
     */
    protected CompletePasswordActivityBinding(Object _bindingComponent, View _root, int _localFieldCount
        , Button submitButton
        , FaunaEditText passwordEditText
        , CommonToolBar toolBar
    ) {
        super(_bindingComponent, _root, _localFieldCount);
        this.submitButton = submitButton;
        this.passwordEditText = passwordEditText;
        this.toolBar = toolBar;
    }

    @NonNull
    public static CompletePasswordActivityBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot
    ) {
        // Overloads that take no component use the app-wide default component.
        return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }

    @Deprecated
    @NonNull
    public static CompletePasswordActivityBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object _bindingComponent) {
        return (CompletePasswordActivityBinding)ViewDataBinding.inflateInternal(inflater, R.layout.complete_password_activity, root, attachToRoot, _bindingComponent);
    }

    @NonNull
    public static CompletePasswordActivityBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, DataBindingUtil.getDefaultComponent());
    }

    @Deprecated
    @NonNull
    public static CompletePasswordActivityBinding inflate(@NonNull LayoutInflater inflater, @Nullable Object _bindingComponent) {
        // No parent and no attaching; the caller places the root view.
        return (CompletePasswordActivityBinding)ViewDataBinding.inflateInternal(inflater, R.layout.complete_password_activity, null, false, _bindingComponent);
    }

    public static CompletePasswordActivityBinding bind(@NonNull View view) {
        return bind(view, DataBindingUtil.getDefaultComponent());
    }

    @Deprecated
    public static CompletePasswordActivityBinding bind(@NonNull View view, @Nullable Object _bindingComponent) {
        // The view must come from complete_password_activity so the library picks the matching
        // subclass for the cast.
        return (CompletePasswordActivityBinding)ViewDataBinding.bind(_bindingComponent, view, R.layout.complete_password_activity);
    }
}
