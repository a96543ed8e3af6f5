/*
 * Concrete binding for the third add-card wallet screen. It reads four document-photo URLs, five
 * click commands and a progress value from the view model, and writes them into image views, hint
 * layouts, clickable areas and an included progress layout. All pending work lives in one bit
 * mask, mDirtyFlags, guarded by synchronizing on this. Setters and observable callbacks set bits
 * and a rebind is scheduled; executeBindings snapshots and clears the mask, then refreshes only
 * the views whose bits are set. The card-info object and the progress ObservableInt are observed
 * as local fields 0 and 1, so their changes feed back into the same mask.
 */
package com.galbeto.fauna.doduo.databinding;

import android.arch.lifecycle.LifecycleOwner;
import android.databinding.DataBindingComponent;
import android.databinding.ObservableInt;
import android.databinding.ViewDataBinding;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.util.SparseIntArray;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.galbeto.fauna.doduo.activity.wallet.viewModel.WalletAddCardStepThreeViewModel;
import com.galbeto.fauna.doduo.api.entity.WithdrawCardVerifyInfo;
import com.galbeto.fauna.doduo.config.Constants;
import com.galbeto.fauna.doduo.widget.CommonToolBar;
import com.galbeto.fauna.mvvmtool.bindingadapter.imageview.ViewBindingAdapter;
import com.galbeto.fauna.mvvmtool.command.ReplyCommand;

public class WalletAddCardStepThreeActivityBindingImpl extends WalletAddCardStepThreeActivityBinding {
    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final SparseIntArray sViewsWithIds;

    static {
        // Eighteen slots, indices 0 to 17, matching the count later passed to mapBindings; the
        // include is declared on slot 1 and its binding lands in slot 16.
        sIncludes = new ViewDataBinding.IncludedLayouts(18);
        sIncludes.setIncludes(1, new String[] {"progress_layout_mvvm"}, new int[] {16},
                new int[] {com.galbeto.fauna.doduo.R.layout.progress_layout_mvvm});
        sViewsWithIds = new SparseIntArray();
        // id of the tool bar view, bound at index 17
        sViewsWithIds.put(2131297254, 17);
    }

    @NonNull
    private final LinearLayout mboundView0;
    @NonNull
    private final RelativeLayout mboundView1;
    @NonNull
    private final ImageView mboundView10;
    @NonNull
    private final RelativeLayout mboundView11;
    @NonNull
    private final LinearLayout mboundView12;
    @NonNull
    private final ImageView mboundView13;
    @NonNull
    private final RelativeLayout mboundView14;
    @NonNull
    private final Button mboundView15;
    @Nullable
    private final ProgressLayoutMvvmBinding mboundView16;
    @NonNull
    private final LinearLayout mboundView2;
    @NonNull
    private final LinearLayout mboundView3;
    @NonNull
    private final ImageView mboundView4;
    @NonNull
    private final RelativeLayout mboundView5;
    @NonNull
    private final LinearLayout mboundView6;
    @NonNull
    private final ImageView mboundView7;
    @NonNull
    private final RelativeLayout mboundView8;
    @NonNull
    private final LinearLayout mboundView9;
    /**
     * Bits: 0x1 card-info object, 0x2 progress value, 0x4 view model, 0x8 id card front, 0x10 id
     * card back, 0x20 person photo, 0x40 bank card front, 0x80 full refresh. Starting at -1 sets
     * every bit until the constructor's invalidateAll replaces the mask with 0x80.
     */
    private long mDirtyFlags = -1;

    public WalletAddCardStepThreeActivityBindingImpl(@Nullable DataBindingComponent bindingComponent,
                                                     @NonNull View root) {
        // mapBindings walks the inflated tree and fills an 18-slot array of views plus the
        // included binding, which the private constructor then unpacks by index.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 18, sIncludes, sViewsWithIds));
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable) {
        boolean variableSet;
        // 26 is the id of the viewModel variable
        if (26 == variableId) {
            // The cast throws ClassCastException if another type is passed under this id; any
            // other id leaves the binding unchanged and returns false.
            setViewModel((WalletAddCardStepThreeViewModel) variable);
            variableSet = true;
        } else {
            variableSet = false;
        }
        return variableSet;
    }

    private WalletAddCardStepThreeActivityBindingImpl(DataBindingComponent bindingComponent, View root,
                                                      Object[] bindings) {
        // The local field count of 2 reserves the observation slots used by updateRegistration(0,
        // …) and updateRegistration(1, …) in executeBindings.
        super(bindingComponent, root, 2, (CommonToolBar) bindings[17]);
        this.mboundView0 = (LinearLayout) bindings[0];
        // Each mapped view's tag is cleared once the array has been read, leaving only the root
        // tagged by setRootTag below.
        this.mboundView0.setTag(null);
        this.mboundView1 = (RelativeLayout) bindings[1];
        this.mboundView1.setTag(null);
        this.mboundView10 = (ImageView) bindings[10];
        this.mboundView10.setTag(null);
        this.mboundView11 = (RelativeLayout) bindings[11];
        this.mboundView11.setTag(null);
        this.mboundView12 = (LinearLayout) bindings[12];
        this.mboundView12.setTag(null);
        this.mboundView13 = (ImageView) bindings[13];
        this.mboundView13.setTag(null);
        this.mboundView14 = (RelativeLayout) bindings[14];
        this.mboundView14.setTag(null);
        this.mboundView15 = (Button) bindings[15];
        this.mboundView15.setTag(null);
        this.mboundView16 = (ProgressLayoutMvvmBinding) bindings[16];
        // Links the included progress binding to this one as its container instead of clearing a
        // tag, since it is a binding rather than a view.
        setContainedBinding(mboundView16);
        this.mboundView2 = (LinearLayout) bindings[2];
        this.mboundView2.setTag(null);
        this.mboundView3 = (LinearLayout) bindings[3];
        this.mboundView3.setTag(null);
        this.mboundView4 = (ImageView) bindings[4];
        this.mboundView4.setTag(null);
        this.mboundView5 = (RelativeLayout) bindings[5];
        this.mboundView5.setTag(null);
        this.mboundView6 = (LinearLayout) bindings[6];
        this.mboundView6.setTag(null);
        this.mboundView7 = (ImageView) bindings[7];
        this.mboundView7.setTag(null);
        this.mboundView8 = (RelativeLayout) bindings[8];
        this.mboundView8.setTag(null);
        this.mboundView9 = (LinearLayout) bindings[9];
        this.mboundView9.setTag(null);
        setRootTag(root);
        // Must stay after mboundView16 is assigned, because invalidateAll forwards to it and would
        // otherwise dereference a null field.
        invalidateAll();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            // Reads this binding's own mask under the lock, then asks the included progress
            // layout, so pending work in either one reports true.
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        if (mboundView16.hasPendingBindings()) {
            return true;
        }
        return false;
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            // Assigns rather than ORs the mask; 0x80 alone is enough because every refresh test in
            // executeBindings includes that bit.
            mDirtyFlags = 128;
        }
        // The included layout keeps its own flags, so it is invalidated separately before this
        // binding schedules a rebind.
        mboundView16.invalidateAll();
        requestRebind();
    }

    @Override
    public void setLifecycleOwner(@Nullable LifecycleOwner lifecycleOwner) {
        super.setLifecycleOwner(lifecycleOwner);
        // Forwarded so the included progress layout uses the same lifecycle owner as this binding.
        mboundView16.setLifecycleOwner(lifecycleOwner);
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // Ids match the slots given to updateRegistration: 0 for the card-info object and 1 for
        // the progress ObservableInt. Any unknown id reports no change.
        switch (localFieldId) {
            case 0:
                return onChangeCardInfo((WithdrawCardVerifyInfo) object, fieldId);
            case 1:
                return onChangeViewStyle((ObservableInt) object, fieldId);
        }
        return false;
    }

    // field ids: 0 whole object, 21 idCardFrontUrl, 27 idCardBackUrl, 16 personPhotoUrl, 22 bankCardFrontUrl
    private boolean onChangeCardInfo(WithdrawCardVerifyInfo CardInfo, int fieldId) {
        // Each recognised property sets one bit and returns true so a rebind follows. For example,
        // a bankCardFrontUrl change (22) sets 0x40, which matches the outer 0xfd card-info refetch
        // and then only the 0xc5 bank card block.
        if (fieldId == 0) {
            synchronized (this) {
                mDirtyFlags |= 0x1L;
            }
            return true;
        }
        else if (fieldId == 21) {
            synchronized (this) {
                mDirtyFlags |= 0x8L;
            }
            return true;
        }
        else if (fieldId == 27) {
            synchronized (this) {
                mDirtyFlags |= 0x10L;
            }
            return true;
        }
        else if (fieldId == 16) {
            synchronized (this) {
                mDirtyFlags |= 0x20L;
            }
            return true;
        }
        else if (fieldId == 22) {
            synchronized (this) {
                mDirtyFlags |= 0x40L;
            }
            return true;
        }
        // Any other card-info property is ignored and returns false, so it triggers no rebind.
        return false;
    }

    private boolean onChangeViewStyle(ObservableInt ViewStyle, int fieldId) {
        // Only a whole-value change, field id 0, is tracked for the progress integer.
        if (fieldId == 0) {
            synchronized (this) {
                mDirtyFlags |= 0x2L;
            }
            return true;
        }
        return false;
    }

    @Override
    public void setViewModel(@Nullable WalletAddCardStepThreeViewModel viewModel) {
        // Stored before 0x4 is set so the coming executeBindings reads the new model;
        // notifyPropertyChanged(26) tells listeners on this binding that viewModel changed.
        this.viewModel = viewModel;
        synchronized (this) {
            mDirtyFlags |= 0x4L;
        }
        notifyPropertyChanged(26);
        super.requestRebind();
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        synchronized (this) {
            // Snapshot and clear under the lock, so a change that lands while views are being
            // written sets fresh bits for the next pass.
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        // These locals keep their null or 0 defaults whenever the view model or one of its parts
        // is missing, and those defaults are what reach the views.
        String idCardFrontImageUrl = null;
        int viewModelViewStyleProgressVisibilityGet = 0;
        String personPhotoImageUrl = null;
        WalletAddCardStepThreeViewModel.ViewStyle viewModelViewStyle = null;
        ReplyCommand viewModelPickIdCardBackCommand = null;
        String bankCardFrontImageUrl = null;
        WithdrawCardVerifyInfo viewModelCardInfo = null;
        ObservableInt viewModelViewStyleProgressVisibility = null;
        ReplyCommand viewModelPickBankCardFrontCommand = null;
        String idCardBackImageUrl = null;
        ReplyCommand viewModelPickIdCardFrontCommand = null;
        ReplyCommand viewModelSubmitCommand = null;
        ReplyCommand viewModelPickIdCardFrontWithHandCommand = null;
        int personPhotoLayoutVisibility = 0;
        int bankCardFrontLayoutVisibility = 0;
        int idCardFrontLayoutVisibility = 0;
        int idCardBackLayoutVisibility = 0;

        WalletAddCardStepThreeViewModel viewModel = this.viewModel;

        if ((dirtyFlags & 0xff) != 0) {
            // 0xfd is every bit except 0x2, so a progress-only change skips refetching the card
            // info and its four URLs.
            if ((dirtyFlags & 0xfd) != 0) {
                if (viewModel != null) {
                    viewModelCardInfo = viewModel.verifyInfo;
                }
                // Moves observation of local field 0 to the card-info object read on this pass, so
                // later property changes on it reach onChangeCardInfo.
                updateRegistration(0, viewModelCardInfo);

                // each hint layout is shown only while its picture is missing
                if ((dirtyFlags & 0xc5) != 0) {
                    String viewModelCardInfoBankCardFrontUrl = null;
                    if (viewModelCardInfo != null) {
                        viewModelCardInfoBankCardFrontUrl = viewModelCardInfo.getBankCardFrontUrl();
                    }
                    // With an empty or null bank card URL, the hint layout becomes VISIBLE; with a
                    // non-empty one it becomes GONE. The image view still gets the URL with
                    // Constants.imageConfig's suffix appended.
                    boolean bankCardFrontUrlEmpty = TextUtils.isEmpty(viewModelCardInfoBankCardFrontUrl);
                    bankCardFrontImageUrl = viewModelCardInfoBankCardFrontUrl
                            + Constants.imageConfig.getImageUrlSuffix();
                    if ((dirtyFlags & 0xc5) != 0) {
                        dirtyFlags |= bankCardFrontUrlEmpty ? 0x8000L : 0x4000L;
                    }
                    bankCardFrontLayoutVisibility = bankCardFrontUrlEmpty ? View.VISIBLE : View.GONE;
                }

                // Same pattern for the person photo, keyed on 0x20 together with the shared 0x80,
                // 0x4 and 0x1 bits.
                if ((dirtyFlags & 0xa5) != 0) {
                    String viewModelCardInfoPersonPhotoUrl = null;
                    if (viewModelCardInfo != null) {
                        viewModelCardInfoPersonPhotoUrl = viewModelCardInfo.getPersonPhotoUrl();
                    }
                    boolean personPhotoUrlEmpty = TextUtils.isEmpty(viewModelCardInfoPersonPhotoUrl);
                    personPhotoImageUrl = viewModelCardInfoPersonPhotoUrl
                            + Constants.imageConfig.getImageUrlSuffix();
                    if ((dirtyFlags & 0xa5) != 0) {
                        dirtyFlags |= personPhotoUrlEmpty ? 0x2000L : 0x1000L;
                    }
                    personPhotoLayoutVisibility = personPhotoUrlEmpty ? View.VISIBLE : View.GONE;
                }

                // Same pattern for the id card back, keyed on 0x10 plus the shared bits.
                if ((dirtyFlags & 0x95) != 0) {
                    String viewModelCardInfoIdCardBackUrl = null;
                    if (viewModelCardInfo != null) {
                        viewModelCardInfoIdCardBackUrl = viewModelCardInfo.getIdCardBackUrl();
                    }
                    idCardBackImageUrl = viewModelCardInfoIdCardBackUrl
                            + Constants.imageConfig.getImageUrlSuffix();
                    boolean idCardBackUrlEmpty = TextUtils.isEmpty(viewModelCardInfoIdCardBackUrl);
                    if ((dirtyFlags & 0x95) != 0) {
                        dirtyFlags |= idCardBackUrlEmpty ? 0x200L : 0x100L;
                    }
                    idCardBackLayoutVisibility = idCardBackUrlEmpty ? View.VISIBLE : View.GONE;
                }

                // Same pattern for the id card front, keyed on 0x8 plus the shared bits.
                if ((dirtyFlags & 0x8d) != 0) {
                    String viewModelCardInfoIdCardFrontUrl = null;
                    if (viewModelCardInfo != null) {
                        viewModelCardInfoIdCardFrontUrl = viewModelCardInfo.getIdCardFrontUrl();
                    }
                    boolean idCardFrontUrlEmpty = TextUtils.isEmpty(viewModelCardInfoIdCardFrontUrl);
                    idCardFrontImageUrl = viewModelCardInfoIdCardFrontUrl
                            + Constants.imageConfig.getImageUrlSuffix();
                    if ((dirtyFlags & 0x8d) != 0) {
                        dirtyFlags |= idCardFrontUrlEmpty ? 0x800L : 0x400L;
                    }
                    idCardFrontLayoutVisibility = idCardFrontUrlEmpty ? View.VISIBLE : View.GONE;
                }
            }
            // Commands are plain fields with no observation, so they are reread only when the view
            // model itself changes (0x4) or on a full refresh.
            if ((dirtyFlags & 0x84) != 0) {
                if (viewModel != null) {
                    viewModelPickIdCardFrontCommand = viewModel.pickIdCardFrontCommand;
                    viewModelPickIdCardBackCommand = viewModel.pickIdCardBackCommand;
                    viewModelSubmitCommand = viewModel.submitCommand;
                    viewModelPickIdCardFrontWithHandCommand = viewModel.pickIdCardFrontWithHandCommand;
                    viewModelPickBankCardFrontCommand = viewModel.pickBankCardFrontCommand;
                }
            }
            // 0x86 covers a new view model, a progress value change, or a full refresh.
            if ((dirtyFlags & 0x86) != 0) {
                if (viewModel != null) {
                    viewModelViewStyle = viewModel.viewStyle;
                }

                if (viewModelViewStyle != null) {
                    viewModelViewStyleProgressVisibility = viewModelViewStyle.progressVisibility;
                }
                // Moves observation of local field 1 to the current progress ObservableInt, so
                // later changes to its value reach onChangeViewStyle.
                updateRegistration(1, viewModelViewStyleProgressVisibility);

                if (viewModelViewStyleProgressVisibility != null) {
                    // Stays 0 when the view model, its viewStyle or the ObservableInt is null.
                    viewModelViewStyleProgressVisibilityGet = viewModelViewStyleProgressVisibility.get();
                }
            }
        }

        // Apply phase: each view is written only under the same mask that computed its value, so
        // views whose inputs did not change are left untouched.
        if ((dirtyFlags & 0x84) != 0) {
            // These areas take, in order, the bank card front, submit, id card front, id card back
            // and id card front-with-hand commands; a null command is passed through when the view
            // model is absent.
            com.galbeto.fauna.mvvmtool.bindingadapter.view.ViewBindingAdapter.bindClickCommand(this.mboundView12, viewModelPickBankCardFrontCommand);
            com.galbeto.fauna.mvvmtool.bindingadapter.view.ViewBindingAdapter.bindClickCommand(this.mboundView15, viewModelSubmitCommand);
            com.galbeto.fauna.mvvmtool.bindingadapter.view.ViewBindingAdapter.bindClickCommand(this.mboundView3, viewModelPickIdCardFrontCommand);
            com.galbeto.fauna.mvvmtool.bindingadapter.view.ViewBindingAdapter.bindClickCommand(this.mboundView6, viewModelPickIdCardBackCommand);
            com.galbeto.fauna.mvvmtool.bindingadapter.view.ViewBindingAdapter.bindClickCommand(this.mboundView9, viewModelPickIdCardFrontWithHandCommand);
        }
        if ((dirtyFlags & 0xa5) != 0) {
            ViewBindingAdapter.loadImage(this.mboundView10, personPhotoImageUrl, 0, null, null, null);
            this.mboundView11.setVisibility(personPhotoLayoutVisibility);
        }
        if ((dirtyFlags & 0xc5) != 0) {
            ViewBindingAdapter.loadImage(this.mboundView13, bankCardFrontImageUrl, 0, null, null, null);
            this.mboundView14.setVisibility(bankCardFrontLayoutVisibility);
        }
        if ((dirtyFlags & 0x86) != 0) {
            // The int is boxed into an Integer for the included layout's progress setter.
            this.mboundView16.setProgress(Integer.valueOf(viewModelViewStyleProgressVisibilityGet));
        }
        if ((dirtyFlags & 0x8d) != 0) {
            ViewBindingAdapter.loadImage(this.mboundView4, idCardFrontImageUrl, 0, null, null, null);
            this.mboundView5.setVisibility(idCardFrontLayoutVisibility);
        }
        if ((dirtyFlags & 0x95) != 0) {
            ViewBindingAdapter.loadImage(this.mboundView7, idCardBackImageUrl, 0, null, null, null);
            this.mboundView8.setVisibility(idCardBackLayoutVisibility);
        }
        // Runs the included progress layout's pending bindings on every pass, even when none of
        // this binding's masks matched.
        ViewDataBinding.executeBindingsOn(mboundView16);
    }
}
