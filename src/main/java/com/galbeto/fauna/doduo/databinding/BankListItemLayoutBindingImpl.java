/*
 * Fills one bank card row from a BankInfo. executeBindings reads the card fields, formats them
 * through DoduoCommonUtil, builds the image URL, and sets text, colour and visibility on the row's
 * views. Only one variable is bound and no observable fields are registered, so a rebind happens
 * only through setBankInfo or invalidateAll, and onFieldChange never reports a change. mDirtyFlags
 * holds two bits, per the mapping at the end. Both bits lead to the same full refresh, because
 * every view update sits under one 0x3 mask.
 */
package com.galbeto.fauna.doduo.databinding;

import android.databinding.DataBindingComponent;
import android.databinding.ViewDataBinding;
import android.databinding.adapters.TextViewBindingAdapter;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.util.SparseIntArray;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.galbeto.fauna.doduo.R;
import com.galbeto.fauna.doduo.api.entity.BankInfo;
import com.galbeto.fauna.doduo.config.Constants;
import com.galbeto.fauna.doduo.util.DoduoCommonUtil;
import com.galbeto.fauna.mvvmtool.bindingadapter.imageview.ViewBindingAdapter;

public class BankListItemLayoutBindingImpl extends BankListItemLayoutBinding  {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final SparseIntArray sViewsWithIds;

    static {
        // Both are null: there are no includes and no views found by id, so each of the eight
        // slots in mapBindings comes from a view tagged for binding.
        sIncludes = null;
        sViewsWithIds = null;
    }

    // views
    @NonNull
    private final LinearLayout rootLayout;
    @NonNull
    private final TextView statusTextView;
    @NonNull
    private final TextView statusHintView;

    private long mDirtyFlags = -1L;

    public BankListItemLayoutBindingImpl(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        // Eight slots: the root layout is slot 0, and views 1 to 7 follow in the order the
        // constructor unpacks them.
        this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 8, sIncludes, sViewsWithIds));
    }

    private BankListItemLayoutBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // Zero local observable fields, which is why onFieldChange has nothing to dispatch.
        super(bindingComponent, root, 0
            , (ImageView) bindings[1]
            , (TextView) bindings[2]
            , (TextView) bindings[3]
            , (TextView) bindings[6]
            , (ImageView) bindings[7]
        );
        this.bankImageView.setTag(null);
        this.bankNameView.setTag(null);
        this.cardTypeView.setTag(null);
        this.cardNoView.setTag(null);
        this.failIconView.setTag(null);
        this.rootLayout = (LinearLayout) bindings[0];
        this.rootLayout.setTag(null);
        this.statusTextView = (TextView) bindings[4];
        this.statusTextView.setTag(null);
        this.statusHintView = (TextView) bindings[5];
        this.statusHintView.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variableValue) {
        boolean variableSet = true;
        // 14 is the id this binding accepts for bankInfo, the same id setBankInfo raises; any
        // other id returns false.
        if (14 == variableId) {
            setBankInfo((BankInfo) variableValue);
        } else {
            variableSet = false;
        }

        return variableSet;
    }

    @Override
    public void setBankInfo(@Nullable BankInfo bankInfo) {
        this.bankInfo = bankInfo;
        synchronized (this) {
            mDirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(14);
        super.requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            // Flag 1 alone falls inside the 0x3 mask, so it forces the same full refresh as a new
            // bankInfo.
            mDirtyFlags = 0x2L;
        }
        requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        switch (localFieldId) {
        }
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        // Bits are taken and cleared under the lock, so a setBankInfo during the pass schedules
        // another pass rather than being dropped.
        synchronized (this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        // variable values
        BankInfo bankInfo = this.bankInfo;
        // values
        Long bankInfoVerifyFlowInstanceId = null;
        String bankInfoVerifyFlowStatus = null;
        String bankInfoCardNo = null;
        String bankInfoBankName = null;
        String bankInfoBankImage = null;
        String bankInfoSqCardType = null;
        boolean hasVerifyFlowInstance = false;
        boolean verifyFlowStatusPending = false;
        boolean verifyFlowStatusFail = false;
        boolean verifyFlowStatusTextEmpty = false;
        String verifyFlowStatusText = null;
        String formattedCardNo = null;
        String formattedCardType = null;
        String bankImageUrl = null;
        int statusHintVisibility = 0;
        int statusTextColor = 0;
        int failIconVisibility = 0;
        int statusTextVisibility = 0;

        if ((dirtyFlags & 0x3L) != 0) {
            // A null bankInfo leaves every field null. The branches below then hide the hint and
            // the fail icon and pick the red colour, because TextUtils.equals with null is false
            // for both statuses.
            if (bankInfo != null) {
                // read bankInfo.verifyFlowInstanceId
                bankInfoVerifyFlowInstanceId = bankInfo.getVerifyFlowInstanceId();
                // read bankInfo.verifyFlowStatus
                bankInfoVerifyFlowStatus = bankInfo.getVerifyFlowStatus();
                // read bankInfo.cardNo
                bankInfoCardNo = bankInfo.getCardNo();
                // read bankInfo.bankName
                bankInfoBankName = bankInfo.getBankName();
                // read bankInfo.bankImage
                bankInfoBankImage = bankInfo.getBankImage();
                // read bankInfo.sqCardType
                bankInfoSqCardType = bankInfo.getSqCardType();
            }
            // read bankInfo.verifyFlowInstanceId != null
            hasVerifyFlowInstance = bankInfoVerifyFlowInstanceId != null;
            // read TextUtils.equals(bankInfoVerifyFlowStatus, "pending")
            verifyFlowStatusPending = TextUtils.equals(bankInfoVerifyFlowStatus, "pending");
            // read TextUtils.equals(bankInfoVerifyFlowStatus, "fail")
            verifyFlowStatusFail = TextUtils.equals(bankInfoVerifyFlowStatus, "fail");
            // Status text, card number and card type go through the DoduoCommonUtil singleton.
            // Whether the status text is empty later decides whether the status view shows.
            verifyFlowStatusText = DoduoCommonUtil.getInstance().getVerifyStatusText(bankInfoVerifyFlowStatus);
            formattedCardNo = DoduoCommonUtil.getInstance().formatCardNo(bankInfoCardNo);
            // The image URL is the raw bank image string with the configured image suffix appended
            // by string concatenation.
            bankImageUrl = bankInfoBankImage + Constants.config.getImageSuffix();
            formattedCardType = DoduoCommonUtil.getInstance().getCardTypeName(bankInfoSqCardType);

            // These bits are set only on the local copy, one per branch of each condition.
            // mDirtyFlags is untouched, and the final view update still tests just 0x3.
            if ((dirtyFlags & 0x3L) != 0) {
                if(hasVerifyFlowInstance) {
                        dirtyFlags |= 0x80L;
                }
                else {
                        dirtyFlags |= 0x40L;
                }
            }
            if ((dirtyFlags & 0x3L) != 0) {
                if(verifyFlowStatusPending) {
                        dirtyFlags |= 0x200L;
                }
                else {
                        dirtyFlags |= 0x100L;
                }
            }
            if ((dirtyFlags & 0x3L) != 0) {
                if(verifyFlowStatusFail) {
                        dirtyFlags |= 0x20L;
                }
                else {
                        dirtyFlags |= 0x10L;
                }
            }


            // read hasVerifyFlowInstance ? View.VISIBLE : View.GONE
            statusHintVisibility = ((hasVerifyFlowInstance) ? (View.VISIBLE) : (View.GONE));
            // read verifyFlowStatusPending ? @color/orange_1 : @color/red_1
            statusTextColor = ((verifyFlowStatusPending) ? (ViewDataBinding.getColorFromResource(statusTextView, R.color.orange_1)) : (ViewDataBinding.getColorFromResource(statusTextView, R.color.red_1)));
            // read verifyFlowStatusFail ? View.VISIBLE : View.GONE
            failIconVisibility = ((verifyFlowStatusFail) ? (View.VISIBLE) : (View.GONE));
            // read TextUtils.isEmpty(verifyFlowStatusText)
            verifyFlowStatusTextEmpty = TextUtils.isEmpty(verifyFlowStatusText);
            // Same pattern for the status text: empty text hides the status view, otherwise it is
            // shown.
            if ((dirtyFlags & 0x3L) != 0) {
                if(verifyFlowStatusTextEmpty) {
                        dirtyFlags |= 0x8L;
                }
                else {
                        dirtyFlags |= 0x4L;
                }
            }


                // read TextUtils.isEmpty(verifyFlowStatusText) ? View.GONE : View.VISIBLE
                statusTextVisibility = ((verifyFlowStatusTextEmpty) ? (View.GONE) : (View.VISIBLE));
        }
        // batch finished
        if ((dirtyFlags & 0x3L) != 0) {

            // Worked example: status "pending" with a non-null verifyFlowInstanceId shows the
            // hint, colours the status text orange_1 and hides the fail icon. Status "fail" gives
            // red_1 and shows the fail icon. Any other status also gives red_1, with the icon
            // hidden.
            ViewBindingAdapter.setImageUrl(this.bankImageView, bankImageUrl, 0, null, null, null);
            TextViewBindingAdapter.setText(this.bankNameView, bankInfoBankName);
            TextViewBindingAdapter.setText(this.cardTypeView, formattedCardType);
            TextViewBindingAdapter.setText(this.cardNoView, formattedCardNo);
            this.failIconView.setVisibility(failIconVisibility);
            // The colour is set even when the status view is hidden, so it is already right if a
            // later rebind shows the view.
            this.statusTextView.setTextColor(statusTextColor);
            this.statusTextView.setVisibility(statusTextVisibility);
            // The text is set whether or not the view is visible; the visibility itself came from
            // whether this same string is empty.
            TextViewBindingAdapter.setText(this.statusTextView, verifyFlowStatusText);
            this.statusHintView.setVisibility(statusHintVisibility);
        }
    }

    /* flag mapping
        flag 0 (0x1L): bankInfo
        flag 1 (0x2L): null
    flag mapping end*/
}
