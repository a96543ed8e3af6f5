/*
 * Keeps the wallet result screen's message, two button labels and two click targets in step with a
 * WalletResultViewModel. Changes only set bits in mDirtyFlags under the instance lock: 0x1
 * backMainText, 0x2 closeText, 0x4 addCardNoticeText, 0x8 a new view model, and 0x10
 * invalidateAll. executeBindings then takes and clears the bits and rereads each observable whose
 * own bit or either higher bit is set. It moves that observable's listener to the current field
 * and writes the text. The two commands are plain fields, rebound only on 0x8 or 0x10.
 */
package com.galbeto.fauna.doduo.databinding;

import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.view.View;

import com.galbeto.fauna.doduo.R;

public class WalletResultActivityBindingImpl extends WalletResultActivityBinding  {

    @Nullable
    private static final android.databinding.ViewDataBinding.IncludedLayouts sIncludes = null;
    @Nullable
    private static final android.util.SparseIntArray sViewsWithIds = new android.util.SparseIntArray();
    static {
        // Slots 6 and 7 hold views with ids but no binding expression, stored by mapBindings only
        // to fill the superclass fields.
        sViewsWithIds.put(R.id.toolbar, 6);
        sViewsWithIds.put(R.id.order_complete_image, 7);
    }
    // views
    @NonNull
    private final android.widget.LinearLayout mboundView0;
    @NonNull
    private final android.widget.LinearLayout mboundView2;
    @NonNull
    private final android.widget.Button mboundView3;
    @NonNull
    private final android.widget.LinearLayout mboundView4;
    @NonNull
    private final android.widget.Button mboundView5;
    /**
     * All bits stay set until the constructor's invalidateAll replaces them with 0x10.
     */
    private long mDirtyFlags = -1L;

    public WalletResultActivityBindingImpl(@Nullable android.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        // 8 slots: 0 to 5 are the tagged views cleared below, and 6 and 7 come from sViewsWithIds.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 8, sIncludes, sViewsWithIds));
    }
    private WalletResultActivityBindingImpl(android.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // 3 observable slots, one per ObservableField handled in onFieldChange.
        super(bindingComponent, root, 3
            , (android.widget.ImageView) bindings[7]
            , (android.widget.TextView) bindings[1]
            , (com.galbeto.fauna.doduo.widget.CommonToolBar) bindings[6]
            );
        this.mboundView0 = (android.widget.LinearLayout) bindings[0];
        this.mboundView0.setTag(null);
        this.mboundView2 = (android.widget.LinearLayout) bindings[2];
        this.mboundView2.setTag(null);
        this.mboundView3 = (android.widget.Button) bindings[3];
        this.mboundView3.setTag(null);
        this.mboundView4 = (android.widget.LinearLayout) bindings[4];
        this.mboundView4.setTag(null);
        this.mboundView5 = (android.widget.Button) bindings[5];
        this.mboundView5.setTag(null);
        this.messageText.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // 0x10 is inside every mask tested in executeBindings, so this single bit reruns
                // every branch.
                mDirtyFlags = 0x10L;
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
        // Only id 26, the one setViewModel announces, is accepted; a false return tells the caller
        // this layout has no such variable.
        if (26 == variableId) {
            setViewModel((com.galbeto.fauna.doduo.activity.wallet.viewModel.WalletResultViewModel) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    @Override
    public void setViewModel(@Nullable com.galbeto.fauna.doduo.activity.wallet.viewModel.WalletResultViewModel ViewModel) {
        // Stored before raising 0x8, so the scheduled pass reads the new model. 0x8 is in every
        // mask, so all three listeners move and both commands are rebound.
        this.viewModel = ViewModel;
        synchronized(this) {
            mDirtyFlags |= 0x8L;
        }
        notifyPropertyChanged(26);
        super.requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // Slot numbers match the updateRegistration calls in executeBindings: 0 is backMainText, 1
        // is closeText, 2 is addCardNoticeText.
        switch (localFieldId) {
            case 0 :
                return onChangeSecondaryLabelField((android.databinding.ObservableField<java.lang.String>) object, fieldId);
            case 1 :
                return onChangePrimaryLabelField((android.databinding.ObservableField<java.lang.String>) object, fieldId);
            case 2 :
                return onChangeMessageField((android.databinding.ObservableField<java.lang.String>) object, fieldId);
        }
        return false;
    }
    private boolean onChangeSecondaryLabelField(android.databinding.ObservableField<java.lang.String> SecondaryLabelField, int fieldId) {
        // Only fieldId 0, a change to the whole field, is acted on; other ids return false and
        // schedule no rebind. The next two handlers do the same with bits 0x2 and 0x4.
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x1L;
            }
            return true;
        }
        return false;
    }
    private boolean onChangePrimaryLabelField(android.databinding.ObservableField<java.lang.String> PrimaryLabelField, int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x2L;
            }
            return true;
        }
        return false;
    }
    private boolean onChangeMessageField(android.databinding.ObservableField<java.lang.String> MessageField, int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x4L;
            }
            return true;
        }
        return false;
    }

    @Override
    protected void executeBindings() {
        // Taking and clearing the flags in one lock lets a change during binding set new bits for
        // the next pass instead of being lost.
        long dirtyFlags = 0;
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        java.lang.String primaryLabelFieldGetValue = null;
        com.galbeto.fauna.mvvmtool.command.ReplyCommand viewModelPrimaryActionCommand = null;
        com.galbeto.fauna.doduo.activity.wallet.viewModel.WalletResultViewModel viewModel = this.viewModel;
        android.databinding.ObservableField<java.lang.String> messageField = null;
        java.lang.String secondaryLabelFieldGetValue = null;
        android.databinding.ObservableField<java.lang.String> secondaryLabelField = null;
        java.lang.String messageFieldGetValue = null;
        com.galbeto.fauna.mvvmtool.command.ReplyCommand viewModelSecondaryActionsCommand = null;
        android.databinding.ObservableField<java.lang.String> primaryLabelField = null;

        if ((dirtyFlags & 0x1fL) != 0) {


            // Example: a backMainText change alone gives dirtyFlags 0x1, which passes 0x19 but not
            // 0x1a, 0x1c or 0x18, so only mboundView5's text is rewritten.
            if ((dirtyFlags & 0x19L) != 0) {

                    if (viewModel != null) {
                        // read viewModel.backMainText
                        secondaryLabelField = viewModel.backMainText;
                    }
                    // Passing null when there is no view model drops any listener left on an
                    // earlier model's field.
                    updateRegistration(0, secondaryLabelField);


                    if (secondaryLabelField != null) {
                        // read viewModel.backMainText.getValue()
                        secondaryLabelFieldGetValue = secondaryLabelField.get();
                    }
            }
            if ((dirtyFlags & 0x1aL) != 0) {

                    if (viewModel != null) {
                        // read viewModel.closeText
                        primaryLabelField = viewModel.closeText;
                    }
                    updateRegistration(1, primaryLabelField);


                    if (primaryLabelField != null) {
                        // read viewModel.closeText.getValue()
                        primaryLabelFieldGetValue = primaryLabelField.get();
                    }
            }
            if ((dirtyFlags & 0x1cL) != 0) {

                    if (viewModel != null) {
                        // read viewModel.addCardNoticeText
                        messageField = viewModel.addCardNoticeText;
                    }
                    updateRegistration(2, messageField);


                    if (messageField != null) {
                        // read viewModel.addCardNoticeText.getValue()
                        messageFieldGetValue = messageField.get();
                    }
            }
            // The commands have no listener, so a command replaced inside the same view model is
            // picked up only after setViewModel or invalidateAll.
            if ((dirtyFlags & 0x18L) != 0) {

                    if (viewModel != null) {
                        // read viewModel.closeCommand
                        viewModelPrimaryActionCommand = viewModel.closeCommand;
                        // read viewModel.backMainCommand
                        viewModelSecondaryActionsCommand = viewModel.backMainCommand;
                    }
            }
        }
        // batch finished
        if ((dirtyFlags & 0x18L) != 0) {

            // Clicks on mboundView2 run closeCommand and clicks on mboundView4 run
            // backMainCommand.
            com.galbeto.fauna.mvvmtool.bindingadapter.view.ViewBindingAdapter.clickCommand(this.mboundView2, viewModelPrimaryActionCommand);
            com.galbeto.fauna.mvvmtool.bindingadapter.view.ViewBindingAdapter.clickCommand(this.mboundView4, viewModelSecondaryActionsCommand);
        }
        if ((dirtyFlags & 0x1aL) != 0) {

            // mboundView3 shows closeText and mboundView5 below shows backMainText; a missing view
            // model or field passes null text.
            android.databinding.adapters.TextViewBindingAdapter.setText(this.mboundView3, primaryLabelFieldGetValue);
        }
        if ((dirtyFlags & 0x19L) != 0) {

            android.databinding.adapters.TextViewBindingAdapter.setText(this.mboundView5, secondaryLabelFieldGetValue);
        }
        if ((dirtyFlags & 0x1cL) != 0) {

            // messageText shows addCardNoticeText, rewritten only when that field, the view model
            // or everything changed.
            android.databinding.adapters.TextViewBindingAdapter.setText(this.messageText, messageFieldGetValue);
        }
    }
}
