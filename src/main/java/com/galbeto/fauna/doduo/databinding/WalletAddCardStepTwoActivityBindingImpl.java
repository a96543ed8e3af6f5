/*
 * Keeps the add-card step-two screen in sync with a WalletAddCardStepTwoViewModel in both
 * directions. executeBindings copies the view model's verifyInfo texts, viewStyle.visibility and
 * three ReplyCommands into the views. Three inverse listeners copy edited text from the
 * card-number, bank-name and mobile fields back into verifyInfo. Setters and field-change
 * callbacks only OR bits into mDirtyFlags and request a rebind; executeBindings later takes and
 * clears those bits in one locked step and refreshes only the views whose masks they hit. An
 * included progress layout is bound as a child, so invalidation, lifecycle owner and pending
 * checks are forwarded to it, and its own bindings run last.
 */
package com.galbeto.fauna.doduo.databinding;

import android.arch.lifecycle.LifecycleOwner;
import android.databinding.InverseBindingListener;
import android.databinding.ObservableInt;
import android.databinding.ViewDataBinding;
import android.databinding.adapters.TextViewBindingAdapter;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.util.SparseIntArray;
import android.view.View;

import com.galbeto.fauna.doduo.activity.wallet.viewModel.WalletAddCardStepTwoViewModel;
import com.galbeto.fauna.doduo.api.entity.WithdrawCardVerifyInfo;
import com.galbeto.fauna.doduo.util.DoduoCommonUtil;
import com.galbeto.fauna.mvvmtool.bindingadapter.view.ViewBindingAdapter;
import com.galbeto.fauna.mvvmtool.command.ReplyCommand;

/**
 * Binds WalletAddCardStepTwoViewModel to its layout: card number, bank name, region and bound
 * mobile come from viewModel.verifyInfo, the progress overlay from viewModel.viewStyle.visibility, and
 * clicks go to the view model's commands. Bits in mDirtyFlags: 0x1 info replaced, 0x2
 * style.visibility, 0x4 viewModel, 0x8/0x10/0x20/0x40/0x80 info fields 7/6/11/19/20, 0x100 full
 * rebind.
 */
public class WalletAddCardStepTwoActivityBindingImpl extends WalletAddCardStepTwoActivityBinding  {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final SparseIntArray sViewsWithIds;
    static {
        // Root slot 0 includes the progress_layout_mvvm layout, and its binding is placed in slot
        // 8 of the ten-slot array that mapBindings builds.
        sIncludes = new ViewDataBinding.IncludedLayouts(10);
        sIncludes.setIncludes(0, 
            new String[] {"progress_layout_mvvm"},
            new int[] {8},
            new int[] {com.galbeto.fauna.doduo.R.layout.progress_layout_mvvm});
        sViewsWithIds = new SparseIntArray();
        // This id has no binding expression but still needs a slot: slot 9 is the view handed to
        // the parent constructor as the toolbar.
        sViewsWithIds.put(2131297254, 9);
    }
    // views
    @NonNull
    private final android.widget.RelativeLayout mboundView0;
    /**
     * Child binding for the included progress layout. setProgress on it receives
     * viewStyle.visibility, and executeBindingsOn runs it at the end of each pass.
     */
    @Nullable
    private final com.galbeto.fauna.doduo.databinding.ProgressLayoutMvvmBinding mboundView8;
    @NonNull
    private final android.widget.LinearLayout mboundView1;
    /**
     * Card-number view, declared as a plain TextView. It still gets a text watcher that writes
     * back to verifyInfo.cardNo, and a click command that runs editBankIdCommand.
     */
    @NonNull
    private final android.widget.TextView mboundView2;
    @NonNull
    private final com.galbeto.fauna.widget.FaunaEditText mboundView3;
    /**
     * Container row with no text of its own; its clicks run selectRegionCommand.
     */
    @NonNull
    private final android.widget.LinearLayout mboundView4;
    /**
     * Shows the region text formatted from bankProvince and bankCity, or null when either of them
     * is missing.
     */
    @NonNull
    private final android.widget.TextView mboundView5;
    @NonNull
    private final com.galbeto.fauna.widget.FaunaEditText mboundView6;
    /**
     * Runs nextCommand, the same command fired by the editor action on mboundView6.
     */
    @NonNull
    private final android.widget.Button mboundView7;
    // listeners
    private InverseBindingListener mboundView2androidTextAttrChanged = new InverseBindingListener() {
        // Called on every text change of mboundView2 once setTextWatcher has installed this
        // listener. It reads the current text and stores it in verifyInfo.cardNo.
        @Override
        public void onChange() {
            // Inverse of viewModel.verifyInfo.cardNo
            //         is viewModel.verifyInfo.setCardNo((java.lang.String) callbackArg_0)
            String callbackArg_0 = TextViewBindingAdapter.getTextString(mboundView2);
            // localize variables for thread safety
            // viewModel
            WalletAddCardStepTwoViewModel viewModel = mViewModel;
            // viewModel != null
            boolean viewModelJavaLangObjectNull = false;
            // viewModel.verifyInfo != null
            boolean viewModelInfoJavaLangObjectNull = false;
            // viewModel.verifyInfo
            com.galbeto.fauna.doduo.api.entity.WithdrawCardVerifyInfo viewModelInfo = null;

            // With no view model, or a view model whose verifyInfo is null, the edited text is
            // discarded rather than kept for later.
            viewModelJavaLangObjectNull = (viewModel) != (null);
            if (viewModelJavaLangObjectNull) {

                viewModelInfo = viewModel.verifyInfo;

                viewModelInfoJavaLangObjectNull = (viewModelInfo) != (null);
                if (viewModelInfoJavaLangObjectNull) {

                    viewModelInfo.setCardNo(callbackArg_0);
                }
            }
        }
    };
    /**
     * Same write-back as the card-number listener, but from the bank-name field mboundView3 into
     * verifyInfo.bankName.
     */
    private InverseBindingListener mboundView3androidTextAttrChanged = new InverseBindingListener() {
        @Override
        public void onChange() {
            // Inverse of viewModel.verifyInfo.bankName
            //         is viewModel.verifyInfo.setBankName((java.lang.String) callbackArg_0)
            String callbackArg_0 = TextViewBindingAdapter.getTextString(mboundView3);
            // localize variables for thread safety
            // viewModel
            WalletAddCardStepTwoViewModel viewModel = mViewModel;
            // viewModel != null
            boolean viewModelJavaLangObjectNull = false;
            // viewModel.verifyInfo != null
            boolean viewModelInfoJavaLangObjectNull = false;
            // viewModel.verifyInfo
            com.galbeto.fauna.doduo.api.entity.WithdrawCardVerifyInfo viewModelInfo = null;

            viewModelJavaLangObjectNull = (viewModel) != (null);
            if (viewModelJavaLangObjectNull) {

                viewModelInfo = viewModel.verifyInfo;

                viewModelInfoJavaLangObjectNull = (viewModelInfo) != (null);
                if (viewModelInfoJavaLangObjectNull) {

                    viewModelInfo.setBankName(callbackArg_0);
                }
            }
        }
    };
    /**
     * Same write-back for the mobile field mboundView6 into verifyInfo.bindMobile; executeBindings
     * writes this view only under mask 0x185.
     */
    private InverseBindingListener mboundView6androidTextAttrChanged = new InverseBindingListener() {
        @Override
        public void onChange() {
            // Inverse of viewModel.verifyInfo.bindMobile
            //         is viewModel.verifyInfo.setBindMobile((java.lang.String) callbackArg_0)
            String callbackArg_0 = TextViewBindingAdapter.getTextString(mboundView6);
            // localize variables for thread safety
            // viewModel
            WalletAddCardStepTwoViewModel viewModel = mViewModel;
            // viewModel != null
            boolean viewModelJavaLangObjectNull = false;
            // viewModel.verifyInfo != null
            boolean viewModelInfoJavaLangObjectNull = false;
            // viewModel.verifyInfo
            com.galbeto.fauna.doduo.api.entity.WithdrawCardVerifyInfo viewModelInfo = null;

            viewModelJavaLangObjectNull = (viewModel) != (null);
            if (viewModelJavaLangObjectNull) {

                viewModelInfo = viewModel.verifyInfo;

                viewModelInfoJavaLangObjectNull = (viewModelInfo) != (null);
                if (viewModelInfoJavaLangObjectNull) {

                    viewModelInfo.setBindMobile(callbackArg_0);
                }
            }
        }
    };
    // Dirty flags
    private  long mDirtyFlags = -1L;

    /**
     * mapBindings walks the root view and fills a ten-slot array using sIncludes and
     * sViewsWithIds; the private constructor then unpacks that array.
     */
    public WalletAddCardStepTwoActivityBindingImpl(@Nullable android.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 10, sIncludes, sViewsWithIds));
    }
    private WalletAddCardStepTwoActivityBindingImpl(android.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // The 2 is the number of observable slots this binding can register. It matches
        // localFieldIds 0 (verifyInfo) and 1 (visibility) in onFieldChange and updateRegistration.
        super(bindingComponent, root, 2
            , (com.galbeto.fauna.doduo.widget.CommonToolBar) bindings[9]
            );
        this.mboundView0 = (android.widget.RelativeLayout) bindings[0];
        // Tags on bound views are cleared once mapBindings has used them to locate the views.
        this.mboundView0.setTag(null);
        this.mboundView8 = (com.galbeto.fauna.doduo.databinding.ProgressLayoutMvvmBinding) bindings[8];
        // Links the include to this binding as its container.
        setContainedBinding(this.mboundView8);
        this.mboundView1 = (android.widget.LinearLayout) bindings[1];
        this.mboundView1.setTag(null);
        this.mboundView2 = (android.widget.TextView) bindings[2];
        this.mboundView2.setTag(null);
        this.mboundView3 = (com.galbeto.fauna.widget.FaunaEditText) bindings[3];
        this.mboundView3.setTag(null);
        this.mboundView4 = (android.widget.LinearLayout) bindings[4];
        this.mboundView4.setTag(null);
        this.mboundView5 = (android.widget.TextView) bindings[5];
        this.mboundView5.setTag(null);
        this.mboundView6 = (com.galbeto.fauna.widget.FaunaEditText) bindings[6];
        this.mboundView6.setTag(null);
        this.mboundView7 = (android.widget.Button) bindings[7];
        this.mboundView7.setTag(null);
        // Stores this binding on the root view, so a later bind lookup on the same view can find
        // it.
        setRootTag(root);
        // Replaces the initial -1 mask with 0x100 and requests the first pass, which also installs
        // the text watchers.
        invalidateAll();
    }

    @Override
    public boolean hasPendingBindings() {
        // The same lock guards every update of mDirtyFlags made by the setters and change
        // callbacks.
        synchronized(this) {
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        // Pending work in the included progress binding counts too, because executeBindings runs
        // it through executeBindingsOn.
        if (mboundView8.hasPendingBindings()) {
            return true;
        }
        return false;
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
            // This is an assignment, not an OR. 0x100 alone can stand for a full rebind because
            // every refresh mask in executeBindings contains that bit.
            mDirtyFlags = 0x100L;
        }
        // The included binding is invalidated too, so its views are rebuilt in the same pass.
        mboundView8.invalidateAll();

        requestRebind();
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        boolean variableSet = true;
        // Only variable id 26 is handled. Any other id leaves the state untouched and returns
        // false, so the caller can tell the variable does not belong to this layout.
        if (26 == variableId) {
            setViewModel((com.galbeto.fauna.doduo.activity.wallet.viewModel.WalletAddCardStepTwoViewModel) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    @Override
    public void setViewModel(@Nullable com.galbeto.fauna.doduo.activity.wallet.viewModel.WalletAddCardStepTwoViewModel ViewModel) {
        this.mViewModel = ViewModel;
        synchronized(this) {
            // Every mask except 0x100 alone contains 0x4 (0x185, 0x115, 0x10d, 0x165, 0x106,
            // 0x104). A new view model therefore refreshes all texts, the region, the progress and
            // the three click commands.
            mDirtyFlags |= 0x4L;
        }
        // Notifies observers of this binding that property 26 changed, before the rebind is
        // requested.
        notifyPropertyChanged(26);
        super.requestRebind();
    }

    @Override
    public void setLifecycleOwner(@Nullable LifecycleOwner lifecycleOwner) {
        super.setLifecycleOwner(lifecycleOwner);
        // The included binding gets the same owner so it follows the same lifecycle.
        mboundView8.setLifecycleOwner(lifecycleOwner);
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // localFieldId is the slot given to updateRegistration: 0 for the current verifyInfo and 1
        // for viewStyle.visibility. Any other slot is ignored and returns false.
        switch (localFieldId) {
            case 0 :
                return onChangeInfo((com.galbeto.fauna.doduo.api.entity.WithdrawCardVerifyInfo) object, fieldId);
            case 1 :
                return onChangeStyleVisibility((android.databinding.ObservableInt) object, fieldId);
        }
        return false;
    }
    private boolean onChangeInfo(com.galbeto.fauna.doduo.api.entity.WithdrawCardVerifyInfo Info, int fieldId) {
        // fieldId 0 is a whole-object change. Its bit 0x1 appears in every verifyInfo mask (0x185,
        // 0x115, 0x165, 0x10d), so all info-driven views are refreshed. Specific ids set one bit
        // each; unknown ids return false.
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x1L;
            }
            return true;
        }
        else if (fieldId == 7) {
            synchronized(this) {
                    mDirtyFlags |= 0x8L;
            }
            return true;
        }
        else if (fieldId == 6) {
            synchronized(this) {
                    mDirtyFlags |= 0x10L;
            }
            return true;
        }
        else if (fieldId == 11) {
            synchronized(this) {
                    mDirtyFlags |= 0x20L;
            }
            return true;
        }
        else if (fieldId == 19) {
            synchronized(this) {
                    mDirtyFlags |= 0x40L;
            }
            return true;
        }
        else if (fieldId == 20) {
            synchronized(this) {
                    mDirtyFlags |= 0x80L;
            }
            return true;
        }
        return false;
    }
    private boolean onChangeStyleVisibility(android.databinding.ObservableInt StyleVisibility, int fieldId) {
        // ObservableInt reports its change as fieldId 0. The resulting bit 0x2 is picked up by the
        // progress mask 0x106 and by no text mask.
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x2L;
            }
            return true;
        }
        return false;
    }

    @Override
    protected void executeBindings() {
        // Snapshot and clear happen under one lock. Flags raised while the views are being updated
        // land in the fresh mDirtyFlags and cause another pass instead of being lost.
        long dirtyFlags = 0;
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        // When the view model or verifyInfo is null, these defaults are what the views receive:
        // null text, progress 0 and null commands.
        java.lang.String viewModelInfoBindMobile = null;
        com.galbeto.fauna.mvvmtool.command.ReplyCommand viewModelSelectRegionCmd = null;
        int StyleVisibilityGetI = 0;
        java.lang.String viewModelInfoRegionText = null;
        boolean viewModelInfoBankCityJavaLangObjectNull = false;
        boolean viewModelInfoRegionJavaLangObjectNull = false;
        java.lang.String viewModelInfoBankCity = null;
        com.galbeto.fauna.doduo.api.entity.WithdrawCardVerifyInfo viewModelInfo = null;
        com.galbeto.fauna.mvvmtool.command.ReplyCommand viewModelEditBankIdCmd = null;
        java.lang.String viewModelInfoCardNo = null;
        com.galbeto.fauna.mvvmtool.command.ReplyCommand viewModelSubmitCmd = null;
        java.lang.String viewModelInfoBankName = null;

        WalletAddCardStepTwoViewModel viewModel = mViewModel;
        java.lang.String viewModelInfoBankProvince = null;
        boolean viewModelInfoBankProvinceJavaLangObjectNull = false;

        // 0x1ff covers every input bit. The branch bits 0x200 to 0x1000 are set only further down
        // in this method.
        if ((dirtyFlags & 0x1ffL) != 0) {


            // 0x1fd is every input bit except 0x2, so a visibility-only change skips reading
            // verifyInfo entirely.
            if ((dirtyFlags & 0x1fdL) != 0) {


                    // read viewModel.verifyInfo
                    viewModelInfo = (viewModel != null) ? viewModel.verifyInfo : null;
                    // Re-registering slot 0 moves the change listener to the verifyInfo that is
                    // current now, so a replaced info object is observed and the old one stops
                    // triggering this binding. Passing null just clears the slot.
                    updateRegistration(0, viewModelInfo);
                    // read viewModel.verifyInfo.bindMobile
                    viewModelInfoBindMobile = ((dirtyFlags & 0x185L) != 0) && (viewModelInfo != null) ? viewModelInfo.getBindMobile() : null;
                    // read viewModel.verifyInfo.bankName
                    viewModelInfoBankName = ((dirtyFlags & 0x115L) != 0) && (viewModelInfo != null) ? viewModelInfo.getBankName() : null;
                    // Province is read only when the region needs recomputing. Whether it is null
                    // picks the branch bit 0x1000 (present) or 0x800 (absent) for the city read
                    // below.
                    if ((dirtyFlags & 0x165L) != 0) {
                        // read viewModel.verifyInfo.bankProvince
                        viewModelInfoBankProvince = (viewModelInfo != null) ? viewModelInfo.getBankProvince() : null;
                        // read viewModel.verifyInfo.bankProvince != null
                        viewModelInfoBankProvinceJavaLangObjectNull = (viewModelInfoBankProvince) != (null);
                        if (viewModelInfoBankProvinceJavaLangObjectNull) {
                            dirtyFlags |= 0x1000L;
                        }
                        else {
                            dirtyFlags |= 0x800L;
                        }
                    }
                    // read viewModel.verifyInfo.cardNo
                    viewModelInfoCardNo = ((dirtyFlags & 0x10dL) != 0) && (viewModelInfo != null) ? viewModelInfo.getCardNo() : null;
            }


            // With no view model or no viewStyle, StyleVisibilityGetI stays 0 and the progress
            // receives 0.
            if ((dirtyFlags & 0x106L) != 0) {


                    // read viewModel.viewStyle
                    WalletAddCardStepTwoViewModel.ViewStyle viewModelStyle = (viewModel != null) ? viewModel.viewStyle : null;
                    // read viewModel.viewStyle.visibility
                    ObservableInt StyleVisibility = (viewModelStyle != null) ? viewModelStyle.visibility : null;
                    // Slot 1 now observes the current ObservableInt, so a set() on it reaches
                    // onChangeStyleVisibility.
                    updateRegistration(1, StyleVisibility);


                    if (StyleVisibility != null) {
                        // read viewModel.viewStyle.visibility.get()
                        StyleVisibilityGetI = StyleVisibility.get();
                    }
            }


            // The commands are not registered for changes here. Replacing them on the same view
            // model is not seen until 0x4 or 0x100 is set.
            if ((dirtyFlags & 0x104L) != 0) {


                    // read viewModel.selectRegionCommand
                    viewModelSelectRegionCmd = (viewModel != null) ? viewModel.selectRegionCommand : null;
                    // read viewModel.editBankIdCommand
                    viewModelEditBankIdCmd = (viewModel != null) ? viewModel.editBankIdCommand : null;
                    // read viewModel.nextCommand
                    viewModelSubmitCmd = (viewModel != null) ? viewModel.nextCommand : null;
            }
        }
        // batch finished
        if ((dirtyFlags & 0x1000L) != 0) {

                // read viewModel.verifyInfo.bankCity
                viewModelInfoBankCity = (viewModelInfo != null) ? viewModelInfo.getBankCity() : null;
                // read viewModel.verifyInfo.bankCity != null
                viewModelInfoBankCityJavaLangObjectNull = (viewModelInfoBankCity) != (null);
        }

        // Example: province set and city null gives 0x1000, then a null city, so the test fails,
        // 0x200 is set and mboundView5 receives null. With both set, 0x400 is set and the
        // formatted text is shown.
        if ((dirtyFlags & 0x165L) != 0) {

                // the region text is shown only when both province and city are set
                viewModelInfoRegionJavaLangObjectNull = viewModelInfoBankProvinceJavaLangObjectNull && viewModelInfoBankCityJavaLangObjectNull;
                if (viewModelInfoRegionJavaLangObjectNull) {
                    dirtyFlags |= 0x400L;
                }
                else {
                    dirtyFlags |= 0x200L;
                }
        }

        // bankCity is read again here rather than reusing viewModelInfoBankCity. formatAddress
        // receives province and city, and its remaining four arguments are constants.
        if ((dirtyFlags & 0x400L) != 0) {

                java.lang.String bankCity = (viewModelInfo != null) ? viewModelInfo.getBankCity() : viewModelInfoBankCity;
                viewModelInfoRegionText = DoduoCommonUtil.getInstance().formatAddress(viewModelInfoBankProvince, bankCity, "", "", "", false);
        }
        if ((dirtyFlags & 0x106L) != 0) {

            // Integer.valueOf boxes the int because the included binding's setProgress takes a
            // boxed value.
            this.mboundView8.setProgress(Integer.valueOf(StyleVisibilityGetI));
        }
        if ((dirtyFlags & 0x10dL) != 0) {

            // TextViewBindingAdapter.setText leaves the view alone when its text is unchanged.
            // This keeps the watcher's write-back from bouncing the same text back into the field.
            android.databinding.adapters.TextViewBindingAdapter.setText(this.mboundView2, viewModelInfoCardNo);
        }
        if ((dirtyFlags & 0x104L) != 0) {

            // mboundView2 both takes typed text and is clickable: a click runs editBankIdCommand,
            // while typing still reaches setCardNo through its watcher.
            com.galbeto.fauna.mvvmtool.bindingadapter.view.ViewBindingAdapter.clickCommand(this.mboundView2, viewModelEditBankIdCmd);
            com.galbeto.fauna.mvvmtool.bindingadapter.view.ViewBindingAdapter.clickCommand(this.mboundView4, viewModelSelectRegionCmd);
            // The editor action on the mobile field, passed with the action value 6, and the
            // button mboundView7 both run nextCommand.
            com.galbeto.fauna.mvvmtool.bindingadapter.edittext.ViewBindingAdapter.editorActionCommand(this.mboundView6, 6, viewModelSubmitCmd);
            com.galbeto.fauna.mvvmtool.bindingadapter.view.ViewBindingAdapter.clickCommand(this.mboundView7, viewModelSubmitCmd);
        }
        if ((dirtyFlags & 0x100L) != 0) {

            // Watchers are installed only on a full rebind (0x100). A new view model does not
            // reinstall them, because each listener reads mViewModel at the moment the text
            // changes.
            android.databinding.adapters.TextViewBindingAdapter.setTextWatcher(this.mboundView2, null, null, null, mboundView2androidTextAttrChanged);
            android.databinding.adapters.TextViewBindingAdapter.setTextWatcher(this.mboundView3, null, null, null, mboundView3androidTextAttrChanged);
            android.databinding.adapters.TextViewBindingAdapter.setTextWatcher(this.mboundView6, null, null, null, mboundView6androidTextAttrChanged);
        }
        if ((dirtyFlags & 0x115L) != 0) {

            android.databinding.adapters.TextViewBindingAdapter.setText(this.mboundView3, viewModelInfoBankName);
        }
        if ((dirtyFlags & 0x165L) != 0) {

            android.databinding.adapters.TextViewBindingAdapter.setText(this.mboundView5, viewModelInfoRegionText);
        }
        if ((dirtyFlags & 0x185L) != 0) {

            android.databinding.adapters.TextViewBindingAdapter.setText(this.mboundView6, viewModelInfoBindMobile);
        }
        // The included progress binding runs its pending work last, after setProgress above has
        // queued its change.
        executeBindingsOn(mboundView8);
    }
}
