/*
 * Keeps the wallet withdraw screen in step with a WalletWithdrawViewModel through the data-binding
 * library's dirty-bit cycle. setViewModel and invalidateAll raise bits and request a rebind, and
 * onFieldChange raises one bit per observable slot when a registered observable changes.
 * executeBindings then takes and clears the bits, re-registers and reads only the observables
 * whose own bit or a parent bit is set, and pushes the values into its views and the three
 * included bindings before running their pending work. The included bindings share invalidation
 * and the pending check, so the screen counts as pending while any of them is.
 */
package com.galbeto.fauna.doduo.databinding;

import android.databinding.DataBindingComponent;
import android.databinding.ObservableBoolean;
import android.databinding.ObservableField;
import android.databinding.ObservableInt;
import android.databinding.ViewDataBinding;
import android.databinding.adapters.TextViewBindingAdapter;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.util.SparseIntArray;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.galbeto.fauna.doduo.BR;
import com.galbeto.fauna.doduo.R;
import com.galbeto.fauna.doduo.activity.wallet.viewModel.WalletWithdrawViewModel;
import com.galbeto.fauna.doduo.api.entity.NetworkErrorInfo;
import com.galbeto.fauna.doduo.widget.CommonToolBar;
import com.galbeto.fauna.mvvmtool.bindingadapter.imageview.ViewBindingAdapter;

/**
 * Binds WalletWithdrawViewModel to wallet_withdraw_activity_layout: the selected card (image, bank,
 * masked number; tapping it picks another card), the amount field (written back to
 * viewModel.amount and trimmed by amountChangedCommand), the submit button, and the included
 * error panel, progress layout and loading panel. Dirty bits: 0x1 bankImage, 0x2 bankName, 0x4
 * cardNo, 0x8 errorInfo, 0x10 progressVisibility, 0x20 loading, 0x40 viewModel, 0x80 all.
 */
public class WalletWithdrawActivityLayoutBindingImpl extends WalletWithdrawActivityLayoutBinding {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final SparseIntArray sViewsWithIds;
    static {
        // Twelve slots: 0 to 6 are bound views, 7 to 9 the included layouts, 10 and 11 the toolbar
        // and content views known only by id.
        sIncludes = new ViewDataBinding.IncludedLayouts(12);
        // Layouts included in the root view (slot 0) fill slots 7, 8 and 9 with their bindings,
        // matched to the names in order.
        sIncludes.setIncludes(0,
            new String[] {"loading_error_mvvm", "progress_layout_mvvm", "progress_dialog_mvvm"},
            new int[] {7, 8, 9},
            new int[] {R.layout.loading_error_mvvm, R.layout.progress_layout_mvvm, R.layout.progress_dialog_mvvm});
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.toolbar, 10);
        sViewsWithIds.put(R.id.content_layout, 11);
    }
    // views
    @NonNull
    private final LinearLayout mboundView0;
    @NonNull
    private final LinearLayout mboundView1;
    @NonNull
    private final ImageView mboundView2;
    @NonNull
    private final TextView mboundView3;
    @NonNull
    private final TextView mboundView4;
    @Nullable
    private final LoadingErrorMvvmBinding mboundView7;
    @Nullable
    private final ProgressLayoutMvvmBinding mboundView8;
    @Nullable
    private final ProgressDialogMvvmBinding mboundView9;
    /**
     * -1 counts as everything dirty until the constructor's invalidateAll sets only 0x80.
     */
    private long mDirtyFlags = -1L;

    public WalletWithdrawActivityLayoutBindingImpl(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 12, sIncludes, sViewsWithIds));
    }

    private WalletWithdrawActivityLayoutBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // Six local fields match the observable slots 0 to 5 used by updateRegistration.
        super(bindingComponent, root, 6
            , (Button) bindings[6]
            , (EditText) bindings[5]
            , (LinearLayout) bindings[11]
            , (CommonToolBar) bindings[10]
            );
        this.amountInput.setTag(null);
        this.mboundView0 = (LinearLayout) bindings[0];
        this.mboundView0.setTag(null);
        this.mboundView1 = (LinearLayout) bindings[1];
        this.mboundView1.setTag(null);
        this.mboundView2 = (ImageView) bindings[2];
        this.mboundView2.setTag(null);
        this.mboundView3 = (TextView) bindings[3];
        this.mboundView3.setTag(null);
        this.mboundView4 = (TextView) bindings[4];
        this.mboundView4.setTag(null);
        // setContainedBinding ties the included binding to this one, so a rebind it requests is
        // run through this binding's pass.
        this.mboundView7 = (LoadingErrorMvvmBinding) bindings[7];
        setContainedBinding(this.mboundView7);
        this.mboundView8 = (ProgressLayoutMvvmBinding) bindings[8];
        setContainedBinding(this.mboundView8);
        this.mboundView9 = (ProgressDialogMvvmBinding) bindings[9];
        setContainedBinding(this.mboundView9);
        this.submitButton.setTag(null);
        setRootTag(root);
        // Runs last, after every view and included binding is assigned, because invalidateAll
        // calls into the included bindings.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            // 0x80 is the all-bit: every mask in executeBindings includes it, so each section
            // runs.
            mDirtyFlags = 0x80L;
        }
        mboundView7.invalidateAll();
        mboundView8.invalidateAll();
        mboundView9.invalidateAll();
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        // Read outside this lock; each included binding guards its own flags.
        return mboundView7.hasPendingBindings() || mboundView8.hasPendingBindings()
            || mboundView9.hasPendingBindings();
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable) {
        if (BR.viewModel == variableId) {
            // A value of another type throws ClassCastException on the cast, and a null clears the
            // view model.
            setViewModel((WalletWithdrawViewModel) variable);
            return true;
        }
        return false;
    }

    @Override
    public void setViewModel(@Nullable WalletWithdrawViewModel ViewModel) {
        this.viewModel = ViewModel;
        synchronized (this) {
            // 0x40 reaches every section except the amount watcher, whose lambda reads
            // this.viewModel at each edit instead.
            mDirtyFlags |= 0x40L;
        }
        notifyPropertyChanged(BR.viewModel);
        super.requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // Slots 0 to 5 are the observables registered in executeBindings; fieldId 0 means the
        // value was replaced.
        if (fieldId != 0 || localFieldId < 0 || localFieldId > 5) {
            return false;
        }
        synchronized (this) {
            // Example: a change in progressVisibility (slot 4) sets 1 << 4 = 0x10, which only the
            // 0xd0 section matches on the next pass.
            mDirtyFlags |= 1L << localFieldId;
        }
        return true;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags;
        synchronized (this) {
            dirtyFlags = mDirtyFlags;
            // Snapshot-and-clear under the lock, so a change arriving while binding raises a fresh
            // bit and causes another pass.
            mDirtyFlags = 0;
        }
        WalletWithdrawViewModel viewModel = this.viewModel;
        // viewStyle is read once per pass, and each section below treats a null view model or
        // style as absent values.
        WalletWithdrawViewModel.ViewStyle viewStyle = viewModel != null ? viewModel.viewStyle : null;

        if ((dirtyFlags & 0xc1L) != 0) {
            ObservableField<String> bankImage = viewModel != null ? viewModel.bankImage : null;
            // updateRegistration moves the slot's listener to the current observable, or drops it
            // for null, so a replaced observable no longer dirties this binding.
            updateRegistration(0, bankImage);
            ViewBindingAdapter.loadImage(this.mboundView2, bankImage != null ? bankImage.get() : null, 0, null, null, null);
        }
        if ((dirtyFlags & 0xc2L) != 0) {
            ObservableField<String> bankName = viewModel != null ? viewModel.bankName : null;
            updateRegistration(1, bankName);
            TextViewBindingAdapter.setText(this.mboundView3, bankName != null ? bankName.get() : null);
        }
        if ((dirtyFlags & 0xc4L) != 0) {
            ObservableField<String> cardNo = viewModel != null ? viewModel.cardNo : null;
            updateRegistration(2, cardNo);
            TextViewBindingAdapter.setText(this.mboundView4, cardNo != null ? cardNo.get() : null);
        }
        if ((dirtyFlags & 0xc8L) != 0) {
            ObservableField<NetworkErrorInfo> errorInfo = viewStyle != null ? viewStyle.errorInfo : null;
            updateRegistration(3, errorInfo);
            this.mboundView7.setErrorInfo(errorInfo != null ? errorInfo.get() : null);
        }
        if ((dirtyFlags & 0xd0L) != 0) {
            ObservableInt progressVisibility = viewStyle != null ? viewStyle.progressVisibility : null;
            updateRegistration(4, progressVisibility);
            // A missing source hides the progress layout instead of leaving its last state.
            this.mboundView8.setProgress(progressVisibility != null ? progressVisibility.get() : View.GONE);
        }
        if ((dirtyFlags & 0xe0L) != 0) {
            ObservableBoolean loading = viewStyle != null ? viewStyle.loading : null;
            updateRegistration(5, loading);
            // A missing flag counts as false, which hides the loading panel.
            this.mboundView9.setLoading(loading != null && loading.get());
        }
        // Commands are plain fields, not observables, so they are rebound only when the view model
        // changes or everything is invalidated.
        if ((dirtyFlags & 0xc0L) != 0) {
            com.galbeto.fauna.mvvmtool.bindingadapter.view.ViewBindingAdapter.clickCommand(this.mboundView1,
                viewModel != null ? viewModel.selectBankCommand : null);
            com.galbeto.fauna.mvvmtool.bindingadapter.view.ViewBindingAdapter.clickCommand(this.submitButton,
                viewModel != null ? viewModel.withdrawCommand : null);
            this.mboundView7.setRetryCommand(viewModel != null ? viewModel.closeOrReloadCommand : null);
        }
        // The watcher is set only on a full rebind; since it reads this.viewModel at each change,
        // a later setViewModel needs no new watcher.
        if ((dirtyFlags & 0x80L) != 0) {
            // The amount flows back to the view model on every edit, then its command trims the
            // decimals in place.
            TextViewBindingAdapter.setTextWatcher(this.amountInput, null, null, s -> {
                // Edits made before a view model is set are dropped.
                WalletWithdrawViewModel model = this.viewModel;
                if (model != null) {
                    model.amount = s.toString();
                    model.amountChangedCommand.execute(s);
                }
            }, null);
        }
        // Runs after the setters above, so each included binding applies this pass's values.
        executeBindingsOn(mboundView7);
        executeBindingsOn(mboundView8);
        executeBindingsOn(mboundView9);
    }
}
