/*
 * Binds the verify-mobile dialog to a WalletAddCardStepThreeViewModel.DialogViewModel. It shows
 * the masked mobile inside a notice string and keeps the code field in two-way sync with
 * verifyInfo.verifyCode. It also drives the enabled state, color and label of confirmButton and
 * cancelText from observable flags. Five observables are registered in slots 0 to 4, and each
 * change ORs one bit into mDirtyFlags. executeBindings takes those bits, reads only the values
 * they need and writes only the matching views. The three click commands are rewired whenever the
 * view model is replaced or a full rebind runs.
 */
package com.galbeto.fauna.doduo.databinding;

import android.databinding.InverseBindingListener;
import android.databinding.ObservableBoolean;
import android.databinding.ObservableField;
import android.databinding.ViewDataBinding;
import android.databinding.adapters.Converters;
import android.databinding.adapters.TextViewBindingAdapter;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.util.SparseIntArray;
import android.view.View;

import com.galbeto.fauna.doduo.R;
import com.galbeto.fauna.doduo.activity.wallet.viewModel.WalletAddCardStepThreeViewModel;
import com.galbeto.fauna.doduo.api.entity.WithdrawCardVerifyInfo;
import com.galbeto.fauna.mvvmtool.bindingadapter.view.ViewBindingAdapter;
import com.galbeto.fauna.mvvmtool.command.ReplyCommand;

public class WalletAddCardVerifyMobileDialogBindingImpl extends WalletAddCardVerifyMobileDialogBinding  {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final SparseIntArray sViewsWithIds;
    static {
        // There are no included layouts. btn_divider has an id but no expression; it goes to slot
        // 7, which becomes btnDivider in the parent constructor.
        sIncludes = null;
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.btn_divider, 7);
    }
    // views
    @NonNull
    private final android.widget.LinearLayout mboundView0;
    /**
     * Code entry field: its text is pushed from verifyInfo.verifyCode, and edits flow back through
     * the listener below.
     */
    @NonNull
    private final android.widget.EditText mboundView3;
    // listeners
    private InverseBindingListener mboundView3androidTextAttrChanged = new InverseBindingListener() {
        // Runs on every text change once setTextWatcher has installed it. The edited code is
        // stored with setVerifyCode only when both the dialog view model and its verifyInfo exist;
        // otherwise it is discarded.
        @Override
        public void onChange() {
            // Inverse of dialogViewModel.verifyInfo.verifyCode
            //         is dialogViewModel.verifyInfo.setVerifyCode((java.lang.String) callbackArg_0)
            String callbackArg_0 = TextViewBindingAdapter.getTextString(mboundView3);
            // localize variables for thread safety
            // dialogViewModel.verifyInfo != null
            boolean dialogViewModelInfoJavaLangObjectNull = false;
            // dialogViewModel.verifyInfo
            com.galbeto.fauna.doduo.api.entity.WithdrawCardVerifyInfo dialogViewModelInfo = null;
            // dialogViewModel
            WalletAddCardStepThreeViewModel.DialogViewModel dialogViewModel = mDialogViewModel;
            // dialogViewModel != null
            boolean dialogViewModelJavaLangObjectNull = false;

            dialogViewModelJavaLangObjectNull = (dialogViewModel) != (null);
            if (dialogViewModelJavaLangObjectNull) {

                dialogViewModelInfo = dialogViewModel.verifyInfo;

                dialogViewModelInfoJavaLangObjectNull = (dialogViewModelInfo) != (null);
                if (dialogViewModelInfoJavaLangObjectNull) {

                    dialogViewModelInfo.setVerifyCode(callbackArg_0);
                }
            }
        }
    };
    // Dirty flags
    private  long mDirtyFlags = -1L;

    public WalletAddCardVerifyMobileDialogBindingImpl(@Nullable android.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        // mapBindings fills an eight-slot array: indexes 0 to 6 are bound views and index 7 is
        // btn_divider.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 8, sIncludes, sViewsWithIds));
    }
    private WalletAddCardVerifyMobileDialogBindingImpl(android.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // There are 5 observable slots: verifyInfo, submitEnabled, resendEnabled, resendText and
        // maskedMobile, in the order onFieldChange uses. Slots 5, 6, 2, 1 and 4 become resendText,
        // cancelText, noticeText, layoutInput and confirmButton.
        super(bindingComponent, root, 5
            , (android.widget.ImageView) bindings[7]
            , (android.widget.TextView) bindings[5]
            , (android.widget.TextView) bindings[6]
            , (android.widget.TextView) bindings[2]
            , (android.widget.LinearLayout) bindings[1]
            , (android.widget.Button) bindings[4]
            );
        this.mboundView0 = (android.widget.LinearLayout) bindings[0];
        this.mboundView0.setTag(null);
        this.mboundView3 = (android.widget.EditText) bindings[3];
        this.mboundView3.setTag(null);
        this.cancelText.setTag(null);
        this.confirmButton.setTag(null);
        this.layoutInput.setTag(null);
        this.noticeText.setTag(null);
        this.resendText.setTag(null);
        setRootTag(root);
        // Starts from mask 0x80, so the first pass writes every view and installs the text
        // watcher.
        invalidateAll();
    }

    @Override
    public boolean hasPendingBindings() {
        // There are no included bindings here, so pending work just means a nonzero mask.
        synchronized(this) {
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
            // Assigning 0x80 drops any smaller bits without losing work, because every refresh
            // mask in executeBindings contains 0x80.
            mDirtyFlags = 0x80L;
        }
        requestRebind();
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        boolean variableSet = true;
        // Only variable id 26 is handled; any other id returns false and changes nothing.
        if (26 == variableId) {
            setDialogViewModel((com.galbeto.fauna.doduo.activity.wallet.viewModel.WalletAddCardStepThreeViewModel.DialogViewModel) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    @Override
    public void setDialogViewModel(@Nullable com.galbeto.fauna.doduo.activity.wallet.viewModel.WalletAddCardStepThreeViewModel.DialogViewModel DialogViewModel) {
        this.mDialogViewModel = DialogViewModel;
        synchronized(this) {
            // 0x20 is in every mask except 0x80 alone. A new dialog view model therefore refreshes
            // all views and rewires the commands.
            mDirtyFlags |= 0x20L;
        }
        notifyPropertyChanged(26);
        super.requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // The slot number is the first argument that updateRegistration received. A true result
        // marks the change as one that needs a rebind.
        switch (localFieldId) {
            case 0 :
                return onChangeInfo((com.galbeto.fauna.doduo.api.entity.WithdrawCardVerifyInfo) object, fieldId);
            case 1 :
                return onChangeCancelEnabled((android.databinding.ObservableBoolean) object, fieldId);
            case 2 :
                return onChangeStyleCanSend((android.databinding.ObservableBoolean) object, fieldId);
            case 3 :
                return onChangeStyleText((android.databinding.ObservableField<java.lang.String>) object, fieldId);
            case 4 :
                return onChangeMobile((android.databinding.ObservableField<java.lang.String>) object, fieldId);
        }
        return false;
    }
    private boolean onChangeInfo(com.galbeto.fauna.doduo.api.entity.WithdrawCardVerifyInfo Info, int fieldId) {
        // fieldId 0 (whole object, bit 0x1) and fieldId 13 (bit 0x40) both fall only in mask 0xe1,
        // so either one rewrites the code field and nothing else.
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x1L;
            }
            return true;
        }
        else if (fieldId == 13) {
            synchronized(this) {
                    mDirtyFlags |= 0x40L;
            }
            return true;
        }
        return false;
    }
    private boolean onChangeCancelEnabled(android.databinding.ObservableBoolean CancelEnabled, int fieldId) {
        // Each ObservableBoolean and ObservableField reports its own change as fieldId 0; any
        // other id is ignored.
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x2L;
            }
            return true;
        }
        return false;
    }
    private boolean onChangeStyleCanSend(android.databinding.ObservableBoolean StyleCanSend, int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x4L;
            }
            return true;
        }
        return false;
    }
    private boolean onChangeStyleText(android.databinding.ObservableField<java.lang.String> StyleText, int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x8L;
            }
            return true;
        }
        return false;
    }
    private boolean onChangeMobile(android.databinding.ObservableField<java.lang.String> Mobile, int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x10L;
            }
            return true;
        }
        return false;
    }

    @Override
    protected void executeBindings() {
        // The mask is read and reset atomically, so changes arriving during this pass schedule the
        // next one.
        long dirtyFlags = 0;
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        // With no dialog view model, the views receive null texts and commands and false enabled
        // flags.
        java.lang.String styleTextGet = null;
        com.galbeto.fauna.mvvmtool.command.ReplyCommand dialogViewModelCloseCmd = null;
        com.galbeto.fauna.mvvmtool.command.ReplyCommand dialogViewModelClickCancelCmd = null;
        java.lang.String dialogViewModelInfoVerifyCode = null;
        int dialogViewModelStyleCanSendColor = 0;
        com.galbeto.fauna.doduo.activity.wallet.viewModel.WalletAddCardStepThreeViewModel.DialogViewModel dialogViewModel = mDialogViewModel;
        java.lang.String dialogViewModelMobileVerifyMobileNotice = null;
        boolean dialogViewModelCancelEnabledGet = false;
        com.galbeto.fauna.mvvmtool.command.ReplyCommand dialogViewModelResendCmd = null;
        boolean dialogViewModelStyleCanSendGet = false;

        if ((dirtyFlags & 0xffL) != 0) {


            // 0xe1 means a full rebind, a new view model, a verify-code change or a replaced
            // verifyInfo.
            if ((dirtyFlags & 0xe1L) != 0) {


                    // read dialogViewModel.verifyInfo
                    WithdrawCardVerifyInfo dialogViewModelInfo = (dialogViewModel != null) ? dialogViewModel.verifyInfo : null;
                    // Slot 0 follows the current verifyInfo, so its property changes reach
                    // onChangeInfo and the previous object stops notifying.
                    updateRegistration(0, dialogViewModelInfo);
                    // read dialogViewModel.verifyInfo.verifyCode
                    dialogViewModelInfoVerifyCode = (dialogViewModelInfo != null) ? dialogViewModelInfo.getVerifyCode() : null;
            }


            // The commands are read only for 0xa0, that is a new view model or a full rebind. The
            // locals are named differently from the fields they hold: CloseCmd holds
            // resendCommand, ClickCancelCmd holds confirmCommand and ResendCmd holds
            // cancelCommand.
            if ((dirtyFlags & 0xa0L) != 0) {


                    // read dialogViewModel.resendCommand
                    dialogViewModelCloseCmd = (dialogViewModel != null) ? dialogViewModel.resendCommand : null;
                    // read dialogViewModel.confirmCommand
                    dialogViewModelClickCancelCmd = (dialogViewModel != null) ? dialogViewModel.confirmCommand : null;
                    // read dialogViewModel.cancelCommand
                    dialogViewModelResendCmd = (dialogViewModel != null) ? dialogViewModel.cancelCommand : null;
            }


            if ((dirtyFlags & 0xacL) != 0) {


                    // read dialogViewModel.viewStyle
                    WalletAddCardStepThreeViewModel.DialogViewModel.ViewStyle dialogViewModelStyle = (dialogViewModel != null) ? dialogViewModel.viewStyle : null;

                    // Example: resendEnabled true sets branch bit 0x200 and picks R.color.red_1.
                    // False, or a missing observable, leaves the flag false, sets 0x100 and picks
                    // R.color.black_5.
                    if ((dirtyFlags & 0xa4L) != 0) {
                        // read dialogViewModel.viewStyle.resendEnabled
                        ObservableBoolean dialogViewModelStyleCanSend = (dialogViewModelStyle != null) ? dialogViewModelStyle.resendEnabled : null;
                        updateRegistration(2, dialogViewModelStyleCanSend);

                        if (dialogViewModelStyleCanSend != null) {
                            // read dialogViewModel.viewStyle.resendEnabled.get()
                            dialogViewModelStyleCanSendGet = dialogViewModelStyleCanSend.get();
                        }
                        if (dialogViewModelStyleCanSendGet) {
                            dirtyFlags |= 0x200L;
                        }
                        else {
                            dirtyFlags |= 0x100L;
                        }

                        // read dialogViewModel.viewStyle.resendEnabled.get() ? @color/red_1 : @color/black_5
                        dialogViewModelStyleCanSendColor = getColorFromResource(confirmButton, dialogViewModelStyleCanSendGet ? R.color.red_1 : R.color.black_5);
                    }

                    // resendText is read and observed in slot 3 only under mask 0xa8; a null
                    // observable leaves the label null.
                    if ((dirtyFlags & 0xa8L) != 0) {
                        // read dialogViewModel.viewStyle.resendText
                        ObservableField<String> dialogViewModelStyleText = (dialogViewModelStyle != null) ? dialogViewModelStyle.resendText : null;
                        updateRegistration(3, dialogViewModelStyleText);

                        if (dialogViewModelStyleText != null) {
                            // read dialogViewModel.viewStyle.resendText.get()
                            styleTextGet = dialogViewModelStyleText.get();
                        }
                    }
            }


            // submitEnabled drives cancelText's enabled state below. Without the observable the
            // flag stays false, so cancelText is disabled.
            if ((dirtyFlags & 0xa2L) != 0) {


                    // read dialogViewModel.submitEnabled
                    ObservableBoolean dialogViewModelCancelEnabled = (dialogViewModel != null) ? dialogViewModel.submitEnabled : null;
                    updateRegistration(1, dialogViewModelCancelEnabled);


                    if (dialogViewModelCancelEnabled != null) {
                        // read dialogViewModel.submitEnabled.get()
                        dialogViewModelCancelEnabledGet = dialogViewModelCancelEnabled.get();
                    }
            }


            // The masked mobile is formatted into the verify_mobile_notice string resource. The
            // lookup runs even when the value is null, and null is then passed as the format
            // argument.
            if ((dirtyFlags & 0xb0L) != 0) {


                    // read dialogViewModel.maskedMobile
                    ObservableField<String> dialogViewModelMobile = (dialogViewModel != null) ? dialogViewModel.maskedMobile : null;
                    updateRegistration(4, dialogViewModelMobile);


                    // read dialogViewModel.maskedMobile.get()
                    String dialogViewModelMobileGet = (dialogViewModelMobile != null) ? dialogViewModelMobile.get() : null;


                    // read @string/verify_mobile_notice
                    dialogViewModelMobileVerifyMobileNotice = noticeText.getResources().getString(R.string.verify_mobile_notice, dialogViewModelMobileGet);
            }
        }
        // batch finished
        if ((dirtyFlags & 0xa0L) != 0) {

            // resendText runs cancelCommand and cancelText runs confirmCommand.
            com.galbeto.fauna.mvvmtool.bindingadapter.view.ViewBindingAdapter.clickCommand(this.resendText, dialogViewModelResendCmd);
            com.galbeto.fauna.mvvmtool.bindingadapter.view.ViewBindingAdapter.clickCommand(this.cancelText, dialogViewModelClickCancelCmd);
            // The button beside the code field resends the code; the two texts below cancel and confirm.
            com.galbeto.fauna.mvvmtool.bindingadapter.view.ViewBindingAdapter.clickCommand(this.confirmButton, dialogViewModelCloseCmd);
        }
        if ((dirtyFlags & 0xa2L) != 0) {

            // cancelText, which triggers confirmCommand, is enabled only while submitEnabled is
            // true.
            this.cancelText.setEnabled(dialogViewModelCancelEnabledGet);
        }
        if ((dirtyFlags & 0xb0L) != 0) {

            android.databinding.adapters.TextViewBindingAdapter.setText(this.noticeText, dialogViewModelMobileVerifyMobileNotice);
        }
        if ((dirtyFlags & 0xa4L) != 0) {

            // Background and enabled state come from the same resendEnabled value in the same
            // step, so the red color shows whenever the button can be tapped.
            android.databinding.adapters.ViewBindingAdapter.setBackground(this.confirmButton, Converters.convertColorToDrawable(dialogViewModelStyleCanSendColor));
            this.confirmButton.setEnabled(dialogViewModelStyleCanSendGet);
        }
        if ((dirtyFlags & 0xa8L) != 0) {

            // The button's label comes from viewStyle.resendText.
            android.databinding.adapters.TextViewBindingAdapter.setText(this.confirmButton, styleTextGet);
        }
        if ((dirtyFlags & 0xe1L) != 0) {

            // The adapter skips setText when the text already matches, so the watcher's write-back
            // does not reset the cursor or loop.
            android.databinding.adapters.TextViewBindingAdapter.setText(this.mboundView3, dialogViewModelInfoVerifyCode);
        }
        if ((dirtyFlags & 0x80L) != 0) {

            // The watcher is installed only on a full rebind and stays in place across later
            // passes.
            android.databinding.adapters.TextViewBindingAdapter.setTextWatcher(this.mboundView3, null, null, null, mboundView3androidTextAttrChanged);
        }
    }
}
