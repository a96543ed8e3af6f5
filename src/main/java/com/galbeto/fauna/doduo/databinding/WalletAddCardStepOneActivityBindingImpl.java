/*
 * Two-way binds a WalletAddCardStepOneViewModel's verifyInfo to a form: name and ID-card fields, a
 * failure panel with its reason text, and a submit button. Observable slot 0 watches verifyInfo.
 * Its property changes set the bits 0x1, 0x4, 0x8, 0x10 and 0x20; setViewModel sets 0x2 and
 * invalidateAll sets 0x40. executeBindings takes the mask and moves slot 0 to the current
 * verifyInfo. It then writes each view whose own mask overlaps the dirty bits. Text typed into the
 * two fields goes back into verifyInfo through inverse listeners, and both the button click and an
 * editor action on the ID-card field are given nextCommand.
 */
package com.galbeto.fauna.doduo.databinding;

import android.databinding.DataBindingComponent;
import android.databinding.InverseBindingListener;
import android.databinding.ViewDataBinding;
import android.databinding.adapters.TextViewBindingAdapter;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.util.SparseIntArray;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.galbeto.fauna.doduo.activity.wallet.viewModel.WalletAddCardStepOneViewModel;
import com.galbeto.fauna.doduo.api.entity.WithdrawCardVerifyInfo;
import com.galbeto.fauna.doduo.widget.CommonToolBar;
import com.galbeto.fauna.mvvmtool.bindingadapter.edittext.ViewBindingAdapter;
import com.galbeto.fauna.mvvmtool.command.ReplyCommand;
import com.galbeto.fauna.widget.FaunaEditText;

public class WalletAddCardStepOneActivityBindingImpl extends WalletAddCardStepOneActivityBinding  {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    @Nullable
    private static final SparseIntArray sViewsWithIds = new SparseIntArray();
    static {
        // Only the toolbar is found through this map, at slot 6. The constructor reads slots 0 to
        // 5 as the root and the five bound views.
        sViewsWithIds.put(2131297254, 6);
    }
    // views
    @NonNull
    private final LinearLayout rootLayout;
    @NonNull
    private final LinearLayout failLayout;
    @NonNull
    private final TextView failReasonText;
    @NonNull
    private final FaunaEditText nameEdit;
    @NonNull
    private final FaunaEditText idCardEdit;
    @NonNull
    private final Button submitButton;
    // Inverse Binding Event Handlers
    private InverseBindingListener nameEditandroidTextAttrChanged = new InverseBindingListener() {
        // Runs when the user edits the name field. It reads the view model at call time, so text
        // goes into whichever model is current. If the view model or its verifyInfo is null,
        // nothing is written.
        @Override
        public void onChange() {
            // Inverse of viewModel.verifyInfo.Name
            //         is viewModel.verifyInfo.setName((java.lang.String) callbackArg_0)
            java.lang.String callbackArg_0 = TextViewBindingAdapter.getTextString(nameEdit);
            WalletAddCardStepOneViewModel viewModel = WalletAddCardStepOneActivityBindingImpl.this.viewModel;
            // localize variables for thread safety
            // viewModel.verifyInfo != null
            boolean viewModelVerifyInfoJavaLangObjectNull = false;
            // viewModel.verifyInfo
            WithdrawCardVerifyInfo viewModelVerifyInfo = null;
            // viewModel != null
            boolean viewModelJavaLangObjectNull = false;

            viewModelJavaLangObjectNull = (viewModel) != (null);
            if (viewModelJavaLangObjectNull) {

                viewModelVerifyInfo = viewModel.verifyInfo;

                viewModelVerifyInfoJavaLangObjectNull = (viewModelVerifyInfo) != (null);
                if (viewModelVerifyInfoJavaLangObjectNull) {

                    viewModelVerifyInfo.setName(((java.lang.String) (callbackArg_0)));
                }
            }
        }
    };
    /**
     * Same as the name listener, but it copies the ID-card field's text into verifyInfo.setIdCard
     * under the same two null checks.
     */
    private InverseBindingListener idCardEditandroidTextAttrChanged = new InverseBindingListener() {
        @Override
        public void onChange() {
            // Inverse of viewModel.verifyInfo.IdCard
            //         is viewModel.verifyInfo.setIdCard((java.lang.String) callbackArg_0)
            java.lang.String callbackArg_0 = TextViewBindingAdapter.getTextString(idCardEdit);
            WalletAddCardStepOneViewModel viewModel = WalletAddCardStepOneActivityBindingImpl.this.viewModel;
            // localize variables for thread safety
            // viewModel.verifyInfo != null
            boolean viewModelVerifyInfoJavaLangObjectNull = false;
            // viewModel.verifyInfo
            WithdrawCardVerifyInfo viewModelVerifyInfo = null;
            // viewModel != null
            boolean viewModelJavaLangObjectNull = false;

            viewModelJavaLangObjectNull = (viewModel) != (null);
            if (viewModelJavaLangObjectNull) {

                viewModelVerifyInfo = viewModel.verifyInfo;

                viewModelVerifyInfoJavaLangObjectNull = (viewModelVerifyInfo) != (null);
                if (viewModelVerifyInfoJavaLangObjectNull) {

                    viewModelVerifyInfo.setIdCard(((java.lang.String) (callbackArg_0)));
                }
            }
        }
    };
    /**
     * -1 sets every bit until the constructor's invalidateAll replaces it with 0x40.
     */
    private long mDirtyFlags = -1L;

    public WalletAddCardStepOneActivityBindingImpl(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        // 7 slots, indices 0 to 6.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 7, sIncludes, sViewsWithIds));
    }
    private WalletAddCardStepOneActivityBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // A local field count of 1 reserves observable slot 0, which executeBindings points at
        // verifyInfo.
        super(bindingComponent, root, 1
            , (CommonToolBar) bindings[6]
            );
        this.rootLayout = (LinearLayout) bindings[0];
        this.rootLayout.setTag(null);
        this.failLayout = (LinearLayout) bindings[1];
        this.failLayout.setTag(null);
        this.failReasonText = (TextView) bindings[2];
        this.failReasonText.setTag(null);
        this.nameEdit = (FaunaEditText) bindings[3];
        this.nameEdit.setTag(null);
        this.idCardEdit = (FaunaEditText) bindings[4];
        this.idCardEdit.setTag(null);
        this.submitButton = (Button) bindings[5];
        this.submitButton.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // 0x40 is the only bit that installs the text watchers. Watchers are therefore
                // attached on the first pass and after each invalidateAll, but not on ordinary
                // data changes.
                mDirtyFlags = 0x40L;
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
        // 26 is the viewModel id; any other id returns false and leaves the binding as it is.
        if (26 == variableId) {
            setViewModel((WalletAddCardStepOneViewModel) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    @Override
    public void setViewModel(@Nullable WalletAddCardStepOneViewModel ViewModel) {
        this.viewModel = ViewModel;
        synchronized(this) {
            // Every read mask (0x53, 0x63, 0x47, 0x4b, 0x42) includes 0x2, so a new view model
            // refreshes all the bound views.
            mDirtyFlags |= 0x2L;
        }
        notifyPropertyChanged(26);
        super.requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // Slot 0 is the only registered observable, and it holds verifyInfo.
        switch (localFieldId) {
            case 0 :
                return onChangeInfo((WithdrawCardVerifyInfo) object, fieldId);
        }
        return false;
    }
    private boolean onChangeInfo(WithdrawCardVerifyInfo Info, int fieldId) {
        // fieldId 0 marks the whole object as changed; 0x1 is in every verifyInfo mask, so all
        // info-driven views refresh. Each other id marks one property. For example, a failReason
        // change (9) sets 0x8, and on the next pass only the 0x4b mask overlaps, so only
        // failReasonText is rewritten. Unknown ids return false and set nothing.
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x1L;
            }
            return true;
        }
        else if (fieldId == 29) {
            // status
            synchronized(this) {
                    mDirtyFlags |= 0x4L;
            }
            return true;
        }
        else if (fieldId == 9) {
            // failReason
            synchronized(this) {
                    mDirtyFlags |= 0x8L;
            }
            return true;
        }
        else if (fieldId == 25) {
            // name
            synchronized(this) {
                    mDirtyFlags |= 0x10L;
            }
            return true;
        }
        else if (fieldId == 2) {
            // idCard
            synchronized(this) {
                    mDirtyFlags |= 0x20L;
            }
            return true;
        }
        return false;
    }

    @Override
    protected void executeBindings() {
        // Copying and zeroing the mask under the lock means changes made during this pass set new
        // bits for a later pass instead of being lost.
        long dirtyFlags = 0;
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        // These locals stay null or false when viewModel or verifyInfo is null, so null text and
        // GONE visibility are what get applied in that case.
        java.lang.String infoStatus = null;
        java.lang.String infoIdCard = null;
        java.lang.String infoName = null;
        java.lang.String infoFailReason = null;
        WalletAddCardStepOneViewModel viewModel = this.viewModel;
        boolean infoStatusFail = false;
        ReplyCommand viewModelNextCommand = null;
        WithdrawCardVerifyInfo info = null;
        int failLayoutJavaLangObjectNullViewModelInfoStatusFailViewVISIBLEViewGONE = 0;

        // 0x7f covers bits 0x1 to 0x40, so this block runs whenever any tracked bit is set.
        if ((dirtyFlags & 0x7fL) != 0) {

            if (viewModel != null) {
                // read viewModel.verifyInfo
                info = viewModel.verifyInfo;
            }
            // Registration is refreshed on every pass, so after a new view model arrives, slot 0
            // follows its verifyInfo instead of the previous one.
            updateRegistration(0, info);

            if ((dirtyFlags & 0x53L) != 0) {
                if (info != null) {
                    // read viewModel.verifyInfo.name
                    infoName = info.getName();
                }
            }
            if ((dirtyFlags & 0x63L) != 0) {
                if (info != null) {
                    // read viewModel.verifyInfo.idCard
                    infoIdCard = info.getIdCard();
                }
            }
            if ((dirtyFlags & 0x47L) != 0) {

                if (info != null) {
                    // read viewModel.verifyInfo.status
                    infoStatus = info.getStatus();
                }

                // read "fail".equals(viewModel.verifyInfo.status)
                infoStatusFail = "fail".equals(infoStatus);

                if ((dirtyFlags & 0x47L) != 0) {
                    if (infoStatusFail) {
                            dirtyFlags |= 0x100L;
                    }
                    else {
                            dirtyFlags |= 0x80L;
                    }
                }

                // read ("fail".equals(viewModel.verifyInfo.status)) ? (View.VISIBLE) : (View.GONE)
                failLayoutJavaLangObjectNullViewModelInfoStatusFailViewVISIBLEViewGONE = ((infoStatusFail) ? (View.VISIBLE) : (View.GONE));
            }
            if ((dirtyFlags & 0x4bL) != 0) {
                if (info != null) {
                    // read viewModel.verifyInfo.failReason
                    infoFailReason = info.getFailReason();
                }
            }
            if ((dirtyFlags & 0x42L) != 0) {
                if (viewModel != null) {
                    // read viewModel.nextCommand
                    viewModelNextCommand = viewModel.nextCommand;
                }
            }
        }
        if ((dirtyFlags & 0x47L) != 0) {
            // 0x47 covers a status change, a replaced verifyInfo, a new view model and a full
            // invalidate.
            this.failLayout.setVisibility(failLayoutJavaLangObjectNullViewModelInfoStatusFailViewVISIBLEViewGONE);
        }
        if ((dirtyFlags & 0x4bL) != 0) {
            TextViewBindingAdapter.setText(this.failReasonText, infoFailReason);
        }
        if ((dirtyFlags & 0x53L) != 0) {
            // The value written here is what the inverse listener later reads back when the user
            // edits the field.
            TextViewBindingAdapter.setText(this.nameEdit, infoName);
        }
        if ((dirtyFlags & 0x40L) != 0) {
            // Passing null for the before, on and after callbacks leaves only the inverse listener
            // to react to text changes.
            TextViewBindingAdapter.setTextWatcher(this.nameEdit, (TextViewBindingAdapter.BeforeTextChanged)null, (TextViewBindingAdapter.OnTextChanged)null, (TextViewBindingAdapter.AfterTextChanged)null, nameEditandroidTextAttrChanged);
            TextViewBindingAdapter.setTextWatcher(this.idCardEdit, (TextViewBindingAdapter.BeforeTextChanged)null, (TextViewBindingAdapter.OnTextChanged)null, (TextViewBindingAdapter.AfterTextChanged)null, idCardEditandroidTextAttrChanged);
        }
        if ((dirtyFlags & 0x63L) != 0) {
            TextViewBindingAdapter.setText(this.idCardEdit, infoIdCard);
        }
        // Both actions are set again only when the view model changes or on a full invalidate,
        // because nextCommand is read from the view model, not from verifyInfo.
        if ((dirtyFlags & 0x42L) != 0) {
            // 6 is the IME action id the command reacts to
            ViewBindingAdapter.editorActionCommand(this.idCardEdit, 6, viewModelNextCommand);
            // The full name is needed because the edittext ViewBindingAdapter is imported under
            // the same simple name.
            com.galbeto.fauna.mvvmtool.bindingadapter.view.ViewBindingAdapter.clickCommand(this.submitButton, viewModelNextCommand);
        }
    }
}
