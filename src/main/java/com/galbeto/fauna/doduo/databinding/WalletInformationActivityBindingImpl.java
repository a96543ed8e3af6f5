/*
 * Keeps the wallet information screen's views in step with a WalletInformationViewModel.
 * setViewModel, invalidateAll and the four observable listeners reached through onFieldChange only
 * set bits in mDirtyFlags under the instance lock and ask for a rebind. executeBindings later
 * takes and clears those bits, then reads only the view-model values whose bits are set. It
 * re-registers listeners on the current observables and writes text, visibility, click commands
 * and the refresh layout's enabled state. The commands and accountInfo are plain fields, read only
 * when the view model is replaced or everything is invalidated, while the four observables also
 * refresh on their own change events.
 */
package com.galbeto.fauna.doduo.databinding;

import android.databinding.ObservableBoolean;
import android.databinding.ObservableField;
import android.databinding.adapters.TextViewBindingAdapter;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.view.View;

import com.galbeto.fauna.doduo.R;
import com.galbeto.fauna.doduo.activity.wallet.viewModel.WalletInformationViewModel;
import com.galbeto.fauna.doduo.api.entity.WalletAccountInfo;
import com.galbeto.fauna.mvvmtool.bindingadapter.view.ViewBindingAdapter;
import com.galbeto.fauna.mvvmtool.command.ReplyCommand;
import com.galbeto.fauna.util.NumberUtil;

import java.math.BigDecimal;

/**
 * Binds WalletInformationViewModel to its layout. Dirty bits: 0x1 availableAmount, 0x2
 * overdueAmount, 0x4 viewStyle.loaded, 0x8 viewStyle.overdueVisible, 0x10 viewModel replaced, 0x20
 * invalidateAll. Bits 0x40 to 0x2000 are set only inside executeBindings, to record which branch
 * each conditional text or visibility took.
 */
public class WalletInformationActivityBindingImpl extends WalletInformationActivityBinding  {

    /**
     * No included layouts, so mapBindings has no nested bindings to create.
     */
    @Nullable
    private static final android.databinding.ViewDataBinding.IncludedLayouts sIncludes = null;
    /**
     * Views that have an id but no binding expression, each mapped to its slot in the bindings
     * array; slots 14 to 18 fill the end of the 19-slot array passed to mapBindings.
     */
    @Nullable
    private static final android.util.SparseIntArray sViewsWithIds = new android.util.SparseIntArray();
    static {
        sViewsWithIds.put(R.id.profit_rule_img, 14);
        sViewsWithIds.put(R.id.setting_img, 15);
        sViewsWithIds.put(R.id.yesterday_profit_layout, 16);
        sViewsWithIds.put(R.id.all_profit_layout, 17);
        sViewsWithIds.put(R.id.chart, 18);
    }
    // views
    @NonNull
    private final android.widget.LinearLayout mboundView0;
    @NonNull
    private final android.widget.RelativeLayout mboundView3;
    @NonNull
    private final android.widget.RelativeLayout mboundView4;
    /**
     * Starts with every bit set; the constructor's invalidateAll then replaces it with the
     * full-invalidate bit before the first bind.
     */
    private long mDirtyFlags = -1L;

    public WalletInformationActivityBindingImpl(@Nullable android.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        // mapBindings walks the inflated tree into a 19-element array indexed by each view's slot,
        // and the private constructor casts those entries into the typed fields.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 19, sIncludes, sViewsWithIds));
    }
    private WalletInformationActivityBindingImpl(android.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // 4 is the number of observable slots handled by onFieldChange. The array indexes in the
        // casts below must follow the superclass constructor's parameter order, or a view would
        // land in the wrong field or fail its cast.
        super(bindingComponent, root, 4
            , (android.widget.LinearLayout) bindings[17]
            , (android.widget.TextView) bindings[11]
            , (android.widget.TextView) bindings[5]
            , (com.github.mikephil.charting.charts.LineChart) bindings[18]
            , (android.widget.LinearLayout) bindings[9]
            , (android.widget.LinearLayout) bindings[6]
            , (android.widget.TextView) bindings[8]
            , (android.widget.TextView) bindings[7]
            , (android.widget.ImageView) bindings[14]
            , (com.galbeto.fauna.ptrview.PtrClassicFrameLayout) bindings[2]
            , (android.widget.ImageView) bindings[15]
            , (com.galbeto.fauna.doduo.widget.CommonToolBar) bindings[1]
            , (android.widget.TextView) bindings[13]
            , (android.widget.TextView) bindings[12]
            , (android.widget.LinearLayout) bindings[16]
            , (android.widget.TextView) bindings[10]
            );
        // Clears the tags the layout used to mark bound views, after mapBindings has already found
        // them.
        this.allProfitText.setTag(null);
        this.availableText.setTag(null);
        this.chartContainer.setTag(null);
        this.mboundView0 = (android.widget.LinearLayout) bindings[0];
        this.mboundView0.setTag(null);
        this.mboundView3 = (android.widget.RelativeLayout) bindings[3];
        this.mboundView3.setTag(null);
        this.mboundView4 = (android.widget.RelativeLayout) bindings[4];
        this.mboundView4.setTag(null);
        this.filterContainer.setTag(null);
        this.overdueLoanText.setTag(null);
        this.paidText.setTag(null);
        this.refreshLayout.setTag(null);
        this.toolBar.setTag(null);
        this.topupText.setTag(null);
        this.unpaidText.setTag(null);
        this.yesterdayProfitText.setTag(null);
        // Tags the root with this binding so a later bind on the same view finds it instead of
        // building another.
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        // Plain assignment is enough here because 0x20 is part of every mask tested in
        // executeBindings, so this one bit reruns every branch.
        synchronized(this) {
                mDirtyFlags = 0x20L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        // True while any change still waits for executeBindings; there are no child bindings to
        // ask.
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
        // 26 is the same id this class passes to notifyPropertyChanged for the view model; any
        // other id returns false so the caller knows this layout has no such variable.
        if (26 == variableId) {
            setViewModel((com.galbeto.fauna.doduo.activity.wallet.viewModel.WalletInformationViewModel) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    @Override
    public void setViewModel(@Nullable com.galbeto.fauna.doduo.activity.wallet.viewModel.WalletInformationViewModel ViewModel) {
        // The field is stored before the flag is raised, so the rebind that follows sees the new
        // model. Bit 0x10 is in every mask, so all listeners move to the new model's observables
        // and all commands are rebound. A null model is allowed, and every read below then falls
        // back to null or false.
        this.mViewModel = ViewModel;
        synchronized(this) {
            mDirtyFlags |= 0x10L;
        }
        notifyPropertyChanged(26);
        super.requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // localFieldId is the slot number given to updateRegistration: 0 availableAmount, 1
        // overdueAmount, 2 viewStyle.loaded, 3 viewStyle.overdueVisible.
        switch (localFieldId) {
            case 0 :
                return onChangeFieldString((android.databinding.ObservableField<java.lang.String>) object, fieldId);
            case 1 :
                return onChangeFieldAmount((android.databinding.ObservableField<java.math.BigDecimal>) object, fieldId);
            case 2 :
                return onChangeStyleEnabled((android.databinding.ObservableBoolean) object, fieldId);
            case 3 :
                return onChangeStyleVisible((android.databinding.ObservableBoolean) object, fieldId);
        }
        return false;
    }
    /**
     * Only fieldId 0, a change to the whole field, marks the binding dirty; returning true tells
     * the base class to schedule a rebind, and false ignores the event. The three handlers below
     * follow the same rule with their own bits.
     */
    private boolean onChangeFieldString(android.databinding.ObservableField<java.lang.String> FieldString, int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x1L;
            }
            return true;
        }
        return false;
    }
    private boolean onChangeFieldAmount(android.databinding.ObservableField<java.math.BigDecimal> FieldAmount, int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x2L;
            }
            return true;
        }
        return false;
    }
    private boolean onChangeStyleEnabled(android.databinding.ObservableBoolean StyleEnabled, int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x4L;
            }
            return true;
        }
        return false;
    }
    private boolean onChangeStyleVisible(android.databinding.ObservableBoolean StyleVisible, int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x8L;
            }
            return true;
        }
        return false;
    }

    @Override
    protected void executeBindings() {
        // Copying and clearing the flags inside one lock means a change that arrives while views
        // are being written sets a fresh bit and causes another pass, instead of being lost.
        long dirtyFlags = 0;
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        // Read once, so every branch below works on the same view model even if setViewModel runs
        // meanwhile.
        WalletInformationViewModel viewModel = mViewModel;
        ReplyCommand viewModelRepayAdapter = null;
        ReplyCommand viewModelLoanAdapter = null;
        ReplyCommand viewModelLoanBillsAdapter = null;
        ReplyCommand viewModelSettingAdapter = null;
        ReplyCommand viewModelToolBarAdapter = null;
        ReplyCommand viewModelRefreshAdapter = null;
        String viewModelAccountInterestRevenueAmountString = null;
        String viewModelAccountLastDayInterestRevenueAmountString = null;
        boolean hasInterestRevenueAmount = false;
        boolean hasLastDayInterestRevenueAmount = false;
        String fieldStringGetValue = null;
        boolean hasFieldString = false;
        String amountIntegerPart = null;
        String amountDecimalText = null;
        boolean enabledGetValue = false;
        int filterContainerVisibility = 0;

        if ((dirtyFlags & 0x3fL) != 0) {
            // account and the commands are plain fields, not observables. They are reread only
            // when the view model is replaced or everything is invalidated. Changing
            // viewModel.accountInfo in place does not refresh the profit texts.
            if ((dirtyFlags & 0x30L) != 0) {
                WalletAccountInfo viewModelAccount = null;
                if (viewModel != null) {
                    viewModelLoanBillsAdapter = viewModel.profitCommand;
                    viewModelLoanAdapter = viewModel.topUpCommand;
                    viewModelToolBarAdapter = viewModel.billListCommand;
                    viewModelSettingAdapter = viewModel.settingCommand;
                    viewModelRefreshAdapter = viewModel.refreshCommand;
                    // read viewModel.accountInfo
                    viewModelAccount = viewModel.accountInfo;
                    viewModelRepayAdapter = viewModel.withdrawCommand;
                }
                if (viewModelAccount != null) {
                    viewModelAccountInterestRevenueAmountString = viewModelAccount.totalInterestRevenueAmountStr;
                    viewModelAccountLastDayInterestRevenueAmountString = viewModelAccount.lastDayInterestRevenueAmountStr;
                }
                // Example: a totalInterestRevenueAmountStr of "12.50" sets 0x200, so allProfitText
                // later gets money_with_yuan formatted with "12.50". A null or "" string sets
                // 0x100, and the text falls back to the same format with "0.00". The last-day
                // string picks 0x80 or 0x40 in the same way for yesterdayProfitText.
                hasInterestRevenueAmount = !TextUtils.isEmpty(viewModelAccountInterestRevenueAmountString);
                hasLastDayInterestRevenueAmount = !TextUtils.isEmpty(viewModelAccountLastDayInterestRevenueAmountString);
                if (hasInterestRevenueAmount) {
                    dirtyFlags |= 0x200L;
                }
                else {
                    dirtyFlags |= 0x100L;
                }
                if (hasLastDayInterestRevenueAmount) {
                    dirtyFlags |= 0x80L;
                }
                else {
                    dirtyFlags |= 0x40L;
                }
            }
            if ((dirtyFlags & 0x3cL) != 0) {
                // viewStyle is a plain field, so it is reread whenever either of its two flags or
                // the view model changed. A null view model or style leaves both flags
                // unregistered below.
                WalletInformationViewModel.ViewStyle viewModelStyle = null;
                if (viewModel != null) {
                    // read viewModel.viewStyle
                    viewModelStyle = viewModel.viewStyle;
                }
                if ((dirtyFlags & 0x34L) != 0) {
                    ObservableBoolean styleEnabled = null;
                    if (viewModelStyle != null) {
                        styleEnabled = viewModelStyle.loaded;
                    }
                    // Moves listener slot 2 onto the current loaded flag; passing null drops the
                    // listener on any earlier flag, so a replaced style stops dirtying this
                    // binding.
                    updateRegistration(2, styleEnabled);
                    if (styleEnabled != null) {
                        enabledGetValue = styleEnabled.get();
                    }
                }
                if ((dirtyFlags & 0x38L) != 0) {
                    ObservableBoolean styleVisible = null;
                    if (viewModelStyle != null) {
                        styleVisible = viewModelStyle.overdueVisible;
                    }
                    updateRegistration(3, styleVisible);
                    boolean visibleGetValue = false;
                    if (styleVisible != null) {
                        visibleGetValue = styleVisible.get();
                    }
                    // overdueVisible true shows filterContainer; false hides it with GONE, so it
                    // also gives up its layout space. A missing style or flag counts as false.
                    dirtyFlags |= visibleGetValue ? 0x2000L : 0x1000L;
                    filterContainerVisibility = visibleGetValue ? View.VISIBLE : View.GONE;
                }
            }
            if ((dirtyFlags & 0x31L) != 0) {
                ObservableField<String> fieldString = null;
                if (viewModel != null) {
                    fieldString = viewModel.availableAmount;
                }
                // Slot 0 follows availableAmount, and its value is reread here even when only the
                // view model changed, so availableText always reflects the current model.
                updateRegistration(0, fieldString);
                if (fieldString != null) {
                    fieldStringGetValue = fieldString.get();
                }
                // Example: null or "" sets 0x400, and availableText gets the "0.00" amount;
                // "35.20" sets 0x800 and is formatted with money_with_yuan.
                hasFieldString = !TextUtils.isEmpty(fieldStringGetValue);
                if (hasFieldString) {
                    dirtyFlags |= 0x800L;
                }
                else {
                    dirtyFlags |= 0x400L;
                }
            }
            if ((dirtyFlags & 0x32L) != 0) {
                ObservableField<BigDecimal> fieldAmount = null;
                if (viewModel != null) {
                    fieldAmount = viewModel.overdueAmount;
                }
                updateRegistration(1, fieldAmount);
                // integer part at index 0, decimal part at index 1
                String[] amountParts = NumberUtil.splitAmount(fieldAmount != null ? fieldAmount.get() : null);
                String amountDecimalPart = null;
                // getFromArray returns null for an index past the array's end, so a one-element
                // result leaves the decimal part null; a null result leaves both parts null.
                if (amountParts != null) {
                    amountIntegerPart = getFromArray(amountParts, 0);
                    amountDecimalPart = getFromArray(amountParts, 1);
                }
                // The decimal part, possibly null, is formatted through price_decimal_with_point
                // for overdueLoanText, while the integer part goes unformatted to paidText.
                amountDecimalText = overdueLoanText.getResources().getString(R.string.price_decimal_with_point, amountDecimalPart);
            }
        }
        // Formatted only on the 0x200 branch, that is, when the total revenue string is non-empty.
        String interestRevenueAmountText = null;
        if ((dirtyFlags & 0x200L) != 0) {
            interestRevenueAmountText = allProfitText.getResources().getString(R.string.money_with_yuan, viewModelAccountInterestRevenueAmountString);
        }
        String fieldStringText = null;
        if ((dirtyFlags & 0x800L) != 0) {
            fieldStringText = availableText.getResources().getString(R.string.money_with_yuan, fieldStringGetValue);
        }
        String yesterdayProfitTextValue = null;
        if ((dirtyFlags & 0x80L) != 0) {
            yesterdayProfitTextValue = yesterdayProfitText.getResources().getString(R.string.money_with_yuan, viewModelAccountLastDayInterestRevenueAmountString);
        }
        String allProfitTextValue = null;
        // The profit texts are finished only when the view model was replaced or everything
        // invalidated, because the account strings are read only then; each missing string becomes
        // the "0.00" amount.
        if ((dirtyFlags & 0x30L) != 0) {
            if (!hasLastDayInterestRevenueAmount) {
                yesterdayProfitTextValue = yesterdayProfitText.getResources().getString(R.string.money_with_yuan, "0.00");
            }
            allProfitTextValue = !hasInterestRevenueAmount ? allProfitText.getResources().getString(R.string.money_with_yuan, "0.00") : interestRevenueAmountText;
        }
        else {
            yesterdayProfitTextValue = null;
        }
        String availableTextValue = null;
        if ((dirtyFlags & 0x31L) != 0) {
            // Empty or null availableAmount shows the "0.00" amount in availableText.
            availableTextValue = hasFieldString ? fieldStringText : availableText.getResources().getString(R.string.money_with_yuan, "0.00");
        }
        // batch finished
        if ((dirtyFlags & 0x30L) != 0) {
            TextViewBindingAdapter.setText(this.allProfitText, allProfitTextValue);
            // Click wiring, going by the fields read above: mboundView3 runs settingCommand,
            // mboundView4 runs profitCommand, topupText runs topUpCommand, unpaidText runs
            // withdrawCommand, and the toolbar's right button runs billListCommand.
            ViewBindingAdapter.clickCommand(this.mboundView3, viewModelSettingAdapter);
            ViewBindingAdapter.clickCommand(this.mboundView4, viewModelLoanBillsAdapter);
            // Pulls on refreshLayout run refreshCommand, with the fixed arguments 1000 and true
            // passed through to the adapter.
            com.galbeto.fauna.doduo.util.mvvmtool.ptrlayout.ViewBindingAdapter.onRefreshCommand(this.refreshLayout, 1000, true, viewModelRefreshAdapter);
            com.galbeto.fauna.doduo.util.mvvmtool.commontoolbar.ViewBindingAdapter.onRightClickCommand(this.toolBar, viewModelToolBarAdapter);
            ViewBindingAdapter.clickCommand(this.topupText, viewModelLoanAdapter);
            ViewBindingAdapter.clickCommand(this.unpaidText, viewModelRepayAdapter);
            TextViewBindingAdapter.setText(this.yesterdayProfitText, yesterdayProfitTextValue);
        }
        if ((dirtyFlags & 0x31L) != 0) {
            // Rewritten whenever availableAmount or the view model changed, so an emptied amount
            // switches the text back to "0.00".
            TextViewBindingAdapter.setText(this.availableText, availableTextValue);
        }
        if ((dirtyFlags & 0x38L) != 0) {
            this.filterContainer.setVisibility(filterContainerVisibility);
        }
        if ((dirtyFlags & 0x32L) != 0) {
            // overdueAmount drives two views: the formatted decimal part in overdueLoanText and
            // the integer part in paidText.
            TextViewBindingAdapter.setText(this.overdueLoanText, amountDecimalText);
            TextViewBindingAdapter.setText(this.paidText, amountIntegerPart);
        }
        if ((dirtyFlags & 0x34L) != 0) {
            // The refresh layout's enabled state follows viewStyle.loaded. It is false when the style
            // or flag is missing.
            com.galbeto.fauna.doduo.util.mvvmtool.ptrlayout.ViewBindingAdapter.setRefreshEnabled(this.refreshLayout, enabledGetValue);
        }
    }
}
