/*
 * Drives the bank list screen from a BankListViewModel. It copies the view model's commands, item
 * binding and bank list into the list view and footer, and pushes the loading flag and error info
 * into two included layouts. Changes are tracked as bits in mDirtyFlags, five in all as listed in
 * the flag mapping at the end. setViewModel, the observable callbacks and invalidateAll set bits
 * and request a rebind; executeBindings later takes and clears them and updates only the views
 * whose masks match. Observable fields are re-registered during each rebind, so their changes flow
 * back through onFieldChange.
 */
package com.galbeto.fauna.doduo.databinding;

import android.arch.lifecycle.LifecycleOwner;
import android.databinding.DataBindingComponent;
import android.databinding.ObservableBoolean;
import android.databinding.ObservableField;
import android.databinding.ObservableList;
import android.databinding.ViewDataBinding;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.design.widget.CoordinatorLayout;
import android.util.SparseIntArray;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;

import com.galbeto.fauna.doduo.R;
import com.galbeto.fauna.doduo.activity.wallet.viewModel.BankListViewModel;
import com.galbeto.fauna.doduo.api.entity.BankInfo;
import com.galbeto.fauna.doduo.api.entity.NetworkErrorInfo;
import com.galbeto.fauna.doduo.widget.CommonToolBar;
import com.galbeto.fauna.mvvmtool.bindingadapter.listview.ViewBindingAdapter;
import com.galbeto.fauna.mvvmtool.command.ReplyCommand;

import me.tatarka.bindingcollectionadapter2.BindingCollectionAdapters;
import me.tatarka.bindingcollectionadapter2.ItemBinding;

public class BankListActivityBindingImpl extends BankListActivityBinding {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final SparseIntArray sViewsWithIds;

    static {
        // Sizes the include metadata for the eight binding slots that are also passed to
        // mapBindings. Slot 1, the header layout, hosts the two included layouts, which land in
        // slots 4 and 5.
        sIncludes = new ViewDataBinding.IncludedLayouts(8);
        sIncludes.setIncludes(1, new String[]{"progress_dialog_mvvm", "loading_error_mvvm"}, new int[]{4, 5}, new int[]{R.layout.progress_dialog_mvvm, R.layout.loading_error_mvvm});
        sViewsWithIds = new SparseIntArray();
        // Views that have ids but no binding expressions are found by id and placed in slots 6 and
        // 7.
        sViewsWithIds.put(R.id.toolbar, 6);
        sViewsWithIds.put(R.id.coordinator_layout, 7);
    }

    // views
    @NonNull
    private final LinearLayout contentLayout;
    @NonNull
    private final RelativeLayout headerLayout;
    @Nullable
    private final ProgressDialogMvvmBinding progressDialogBinding;
    @Nullable
    private final LoadingErrorMvvmBinding loadingErrorBinding;
    @NonNull
    private final LinearLayout footerLayout;

    /**
     * One bit per flag in the mapping below. It starts at all ones until the constructor's
     * invalidateAll narrows it to 0x10.
     */
    private long mDirtyFlags = -1L;

    public BankListActivityBindingImpl(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 8, sIncludes, sViewsWithIds));
    }

    private BankListActivityBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // The 3 is the count of local observable fields, ids 0 to 2, which matches the three cases
        // in onFieldChange.
        super(bindingComponent, root, 3
            , (CoordinatorLayout) bindings[7]
            , (ListView) bindings[2]
            , (CommonToolBar) bindings[6]
        );
        this.listView.setTag(null);
        this.contentLayout = (LinearLayout) bindings[0];
        this.contentLayout.setTag(null);
        this.headerLayout = (RelativeLayout) bindings[1];
        this.headerLayout.setTag(null);
        this.progressDialogBinding = (ProgressDialogMvvmBinding) bindings[4];
        // Makes this binding the container of the included one, so rebind requests from the
        // included layout are routed through this binding.
        setContainedBinding(this.progressDialogBinding);
        this.loadingErrorBinding = (LoadingErrorMvvmBinding) bindings[5];
        setContainedBinding(this.loadingErrorBinding);
        this.footerLayout = (LinearLayout) bindings[3];
        this.footerLayout.setTag(null);
        setRootTag(root);
        // Marks everything dirty so the first pass fills every view even before a view model is
        // set.
        invalidateAll();
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variableValue) {
        boolean variableSet = true;
        // 26 is the id this binding accepts for the view model, the same id setViewModel raises;
        // any other id is rejected with false.
        if (26 == variableId) {
            setViewModel((BankListViewModel) variableValue);
        } else {
            variableSet = false;
        }

        return variableSet;
    }

    @Override
    public void setViewModel(@Nullable BankListViewModel viewModel) {
        this.viewModel = viewModel;
        synchronized (this) {
            // Flag 3 is in every mask that executeBindings tests. A new view model, even null,
            // therefore refreshes all views and re-registers all observables.
            mDirtyFlags |= 0x8L;
        }
        notifyPropertyChanged(26);
        super.requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            // Checks its own dirty bits under the same lock the setters use. It then asks the
            // included bindings, because their pending work also needs a pass.
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        if(progressDialogBinding.hasPendingBindings()){
            return true;
        }
        if(loadingErrorBinding.hasPendingBindings()){
            return true;
        }
        return false;
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            // Replaces rather than adds: flag 4 alone matches every mask in executeBindings, so
            // any earlier bits would be redundant.
            mDirtyFlags = 0x10L;
        }
        progressDialogBinding.invalidateAll();
        loadingErrorBinding.invalidateAll();
        requestRebind();
    }

    @Override
    public void setLifecycleOwner(@Nullable LifecycleOwner lifecycleOwner) {
        super.setLifecycleOwner(lifecycleOwner);
        progressDialogBinding.setLifecycleOwner(lifecycleOwner);
        loadingErrorBinding.setLifecycleOwner(lifecycleOwner);
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // Local ids are the ones given to updateRegistration in executeBindings: 0 is error info,
        // 1 is the bank list, 2 is the loading flag. Unknown ids report no change.
        switch (localFieldId) {
            case 0 :
                return onChangeViewModelErrorInfo((ObservableField<NetworkErrorInfo>) object, fieldId);
            case 1 :
                return onChangeViewModelBankList((ObservableList<BankInfo>) object, fieldId);
            case 2 :
                return onChangeViewStyleLoading((ObservableBoolean) object, fieldId);
        }
        return false;
    }
    private boolean onChangeViewModelErrorInfo(ObservableField<NetworkErrorInfo> ViewModelErrorInfo, int fieldId) {
        // Only a fieldId of 0 marks the error info dirty; other ids return false and request no
        // rebind.
        if (fieldId == 0) {
            synchronized (this) {
                mDirtyFlags |= 0x1L;
            }
            return true;
        }
        return false;
    }
    private boolean onChangeViewModelBankList(ObservableList<BankInfo> ViewModelBankList, int fieldId) {
        if (fieldId == 0) {
            synchronized (this) {
                mDirtyFlags |= 0x2L;
            }
            return true;
        }
        return false;
    }
    private boolean onChangeViewStyleLoading(ObservableBoolean ViewStyleLoading, int fieldId) {
        if (fieldId == 0) {
            synchronized (this) {
                mDirtyFlags |= 0x4L;
            }
            return true;
        }
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        // Takes and clears the bits in one locked step. A change that arrives while views are
        // being set then raises fresh bits for the next pass instead of being lost.
        synchronized (this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        // variable values
        BankListViewModel viewModel = this.viewModel;
        // values

        ObservableList<BankInfo> viewModelBankList = null;
        ItemBinding viewModelItemBinding = null;
        NetworkErrorInfo viewModelErrorInfoGet = null;
        boolean viewStyleLoadingGet = false;
        ReplyCommand<Integer> viewModelOnItemClickCommand = null;
        ReplyCommand<Integer> viewModelOnItemDeleteItemCommand = null;
        ObservableField<NetworkErrorInfo> viewModelErrorInfo = null;
        BankListViewModel.ViewStyle viewStyle = null;
        ReplyCommand viewModelOnRetryCommand = null;
        ReplyCommand viewModelAddBankCardCommand = null;
        ObservableBoolean viewStyleLoading = null;

        // 0x1f covers all five flags. Below, each mask pairs one observable's flag with flags 3
        // and 4, so a new view model or invalidateAll refreshes everything.
        if ((dirtyFlags & 0x1fL) != 0) {


            if ((dirtyFlags & 0x18L) != 0) {

                    if (viewModel != null) {
                        // read viewModel.retryCommand
                        viewModelOnRetryCommand = viewModel.retryCommand;
                        // read viewModel.deleteCommand
                        viewModelOnItemDeleteItemCommand = viewModel.deleteCommand;
                        // read viewModel.itemClickCommand
                        viewModelOnItemClickCommand = viewModel.itemClickCommand;
                        // read viewModel.addCardCommand
                        viewModelAddBankCardCommand = viewModel.addCardCommand;
                    }
            }
            // Example: if only the list changed, the bits are 0x2. 0x2 & 0x1a is non-zero, so the
            // list is re-read, while 0x18, 0x19 and 0x1c all give 0 and the commands, error and
            // loading views stay untouched.
            if ((dirtyFlags & 0x1aL) != 0) {

                    if (viewModel != null) {
                        // read viewModel.itemBinding
                        viewModelItemBinding = viewModel.itemBinding;
                        // read viewModel.bankList
                        viewModelBankList = viewModel.bankList;
                    }
                    // Runs even when the view model is null, so the registration on local id 1
                    // always tracks the list just read and replaces any registration for an
                    // earlier list.
                    updateRegistration(1, viewModelBankList);
            }
            // viewStyle is read for either the error path or the loading path; the nested masks
            // then decide which of its fields to read.
            if ((dirtyFlags & 0x1dL) != 0) {

                    if (viewModel != null) {
                        // read viewModel.viewStyle
                        viewStyle = viewModel.viewStyle;
                    }


                if ((dirtyFlags & 0x19L) != 0) {

                        if (viewStyle != null) {
                            // read viewModel.viewStyle.errorInfo
                            viewModelErrorInfo = viewStyle.errorInfo;
                        }
                        // A null viewStyle leaves errorInfo null, and the included error layout
                        // then receives null.
                        updateRegistration(0, viewModelErrorInfo);


                        if (viewModelErrorInfo != null) {
                            // read viewModel.viewStyle.errorInfo.get()
                            viewModelErrorInfoGet = viewModelErrorInfo.get();
                        }
                }
                if ((dirtyFlags & 0x1cL) != 0) {

                        if (viewStyle != null) {
                            // read viewModel.viewStyle.loading
                            viewStyleLoading = viewStyle.loading;
                        }
                        // With no viewStyle or no loading field, viewStyleLoadingGet stays false,
                        // and the progress layout is given false.
                        updateRegistration(2, viewStyleLoading);


                        if (viewStyleLoading != null) {
                            // read viewModel.viewStyle.loading.get()
                            viewStyleLoadingGet = viewStyleLoading.get();
                        }
                }
            }
        }
        // batch finished
        if ((dirtyFlags & 0x18L) != 0) {

            // Commands are handed over only on flags 3 or 4, because they are plain fields of the
            // view model and are not observed.
            ViewBindingAdapter.onItemClickCommand(this.listView, viewModelOnItemClickCommand);
            ViewBindingAdapter.onItemDeleteCommand(this.listView, viewModelOnItemDeleteItemCommand);
            this.loadingErrorBinding.setRetryCommand(viewModelOnRetryCommand);
            // Fully qualified because the imported ViewBindingAdapter is the list view one; this
            // one binds a click command to the footer.
            com.galbeto.fauna.mvvmtool.bindingadapter.view.ViewBindingAdapter.clickCommand(this.footerLayout, viewModelAddBankCardCommand);
        }
        if ((dirtyFlags & 0x1aL) != 0) {

            // Hands the item binding and bank list to the list view's adapter; every other
            // setAdapter argument is left null or 0.
            BindingCollectionAdapters.setAdapter(this.listView, viewModelItemBinding, null, viewModelBankList, null, 0, null, null);
        }
        if ((dirtyFlags & 0x1cL) != 0) {

            this.progressDialogBinding.setLoading(viewStyleLoadingGet);
        }
        if ((dirtyFlags & 0x19L) != 0) {

            this.loadingErrorBinding.setErrorInfo(viewModelErrorInfoGet);
        }
        // Runs the included bindings right away, so the values just set on them show in this same
        // pass.
        ViewDataBinding.executeBindingsOn(this.progressDialogBinding);
        ViewDataBinding.executeBindingsOn(this.loadingErrorBinding);
    }

    /* flag mapping
        flag 0 (0x1L): viewModel.viewStyle.errorInfo
        flag 1 (0x2L): viewModel.bankList
        flag 2 (0x4L): viewModel.viewStyle.loading
        flag 3 (0x8L): viewModel
        flag 4 (0x10L): null
    flag mapping end*/
}
