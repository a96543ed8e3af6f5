/*
 * Turns a WalletTradeInfo into the text, colours, icon and visibility of the bill detail screen.
 * The constructor maps the inflated views, including an included loading_error layout, into a
 * numbered array and then schedules a first full bind. setTradeInfo marks the record dirty and
 * requests a rebind; executeBindings later takes and clears the dirty bits under a lock, adds more
 * bits to record which branch each condition took, and uses those bits to decide which fields to
 * read and which strings to build. Views are written only when the record changed or a full rebind
 * was asked for, while the included binding is run on every pass.
 */
package com.galbeto.fauna.doduo.databinding;

import android.arch.lifecycle.LifecycleOwner;
import android.databinding.DataBindingComponent;
import android.databinding.ViewDataBinding;
import android.databinding.adapters.Converters;
import android.databinding.adapters.ImageViewBindingAdapter;
import android.databinding.adapters.TextViewBindingAdapter;
import android.databinding.adapters.ViewBindingAdapter;
import android.graphics.drawable.Drawable;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.util.SparseIntArray;
import android.view.View;

import com.galbeto.fauna.doduo.R;
import com.galbeto.fauna.doduo.api.entity.WalletTradeInfo;

public class WalletBillDetailActivityBindingImpl extends WalletBillDetailActivityBinding {

  @Nullable
  private static final ViewDataBinding.IncludedLayouts sIncludes;
  @Nullable
  private static final SparseIntArray sViewsWithIds;
  static {
    // The layout has 21 numbered views; index 1 hosts the loading_error layout, which becomes
    // entry 11 in the bindings array.
    sIncludes = new ViewDataBinding.IncludedLayouts(21);
    sIncludes.setIncludes(1,
        new String[] {"loading_error"},
        new int[] {11},
        new int[] {R.layout.loading_error});
    // Views that have an id but no expression are placed at fixed slots 12 to 20 so the
    // constructor can pass them to the parent class.
    sViewsWithIds = new SparseIntArray();
    sViewsWithIds.put(R.id.toolbar, 12);
    sViewsWithIds.put(R.id.trade_type_container, 13);
    sViewsWithIds.put(R.id.trade_type_img, 14);
    sViewsWithIds.put(R.id.trade_type_text, 15);
    sViewsWithIds.put(R.id.card_info, 16);
    sViewsWithIds.put(R.id.icon_1, 17);
    sViewsWithIds.put(R.id.text_1, 18);
    sViewsWithIds.put(R.id.icon_2, 19);
    sViewsWithIds.put(R.id.text_2, 20);
  }
  // bit 0x1: trade info changed, bit 0x2: full rebind; higher bits pick which expressions are evaluated
  private long mDirtyFlags = -1L;
  // views
  @NonNull
  private final android.widget.LinearLayout mboundView0;
  @NonNull
  private final android.widget.RelativeLayout mboundView1;
  @Nullable
  private final com.galbeto.fauna.doduo.databinding.LoadingErrorBinding mboundView11;
  @NonNull
  private final android.widget.LinearLayout mboundView2;
  @NonNull
  private final android.view.View mboundView6;

  public WalletBillDetailActivityBindingImpl(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
    // mapBindings walks the tree once and fills a 21-slot array using the include table and the id
    // table above.
    this(bindingComponent, root, mapBindings(bindingComponent, root, 21, sIncludes, sViewsWithIds));
  }
  private WalletBillDetailActivityBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
    super(bindingComponent, root, 0
        , (android.widget.TextView) bindings[16]
        , (android.widget.ImageView) bindings[17]
        , (android.widget.ImageView) bindings[19]
        , (android.widget.ImageView) bindings[7]
        , (android.widget.LinearLayout) bindings[5]
        , (android.widget.TextView) bindings[18]
        , (android.widget.TextView) bindings[20]
        , (android.widget.TextView) bindings[8]
        , (com.galbeto.fauna.doduo.widget.CommonToolBar) bindings[12]
        , (android.widget.TextView) bindings[4]
        , (android.widget.TextView) bindings[3]
        , (android.widget.TextView) bindings[9]
        , (android.widget.TextView) bindings[10]
        , (android.widget.LinearLayout) bindings[13]
        , (android.widget.ImageView) bindings[14]
        , (android.widget.TextView) bindings[15]
        );
    // Clearing the tags marks each view as already claimed, so the tag values left from layout
    // processing do not remain on the views.
    this.statusIcon.setTag(null);
    this.mboundView0 = (android.widget.LinearLayout) bindings[0];
    this.mboundView0.setTag(null);
    this.mboundView1 = (android.widget.RelativeLayout) bindings[1];
    this.mboundView1.setTag(null);
    this.mboundView11 = (com.galbeto.fauna.doduo.databinding.LoadingErrorBinding) bindings[11];
    // Registers the included binding as a child of this one so it rebinds and follows lifecycle
    // changes together with this binding.
    setContainedBinding(this.mboundView11);
    this.mboundView2 = (android.widget.LinearLayout) bindings[2];
    this.mboundView2.setTag(null);
    this.mboundView6 = (android.view.View) bindings[6];
    this.mboundView6.setTag(null);
    this.reasonLayout.setTag(null);
    this.statusText.setTag(null);
    this.tradeAmountText.setTag(null);
    this.tradeStatusText.setTag(null);
    this.remarkText.setTag(null);
    this.tradeTimeText.setTag(null);
    setRootTag(root);
    // Forces the first pass of executeBindings to compute every expression even though no trade
    // info has been set yet.
    invalidateAll();
  }

  @Override
  public void invalidateAll() {
    synchronized(this) {
        // Assigning, not OR-ing, drops any partial flags, because the full-rebind bit already
        // makes every expression recompute.
        mDirtyFlags = 0x2L;
    }
    mboundView11.invalidateAll();
    requestRebind();
  }

  @Override
  public boolean hasPendingBindings() {
    synchronized(this) {
        if (mDirtyFlags != 0) {
            return true;
        }
    }
    // Pending work in the included loading_error binding counts as pending for the whole screen.
    if (mboundView11.hasPendingBindings()) {
        return true;
    }
    return false;
  }

  @Override
  public boolean setVariable(int variableId, @Nullable Object variable)  {
    boolean variableSet = true;
    // Id 12 is the only variable this layout accepts; other ids return false so the caller knows
    // the value was ignored.
    if (12 == variableId) {
      setTradeInfo((WalletTradeInfo) variable);
    }
    else {
      variableSet = false;
    }
    return variableSet;
  }

  @Override
  public void setTradeInfo(@Nullable WalletTradeInfo TradeInfo) {
    this.mTradeInfo = TradeInfo;
    synchronized(this) {
        // Setting bit 0x1 under the lock lets a bind running on another thread see the change on
        // its next pass.
        mDirtyFlags |= 0x1L;
    }
    notifyPropertyChanged(12);
    super.requestRebind();
  }

  @Override
  public void setLifecycleOwner(@Nullable LifecycleOwner lifecycleOwner) {
    super.setLifecycleOwner(lifecycleOwner);
    // Without forwarding, the included binding would keep no lifecycle owner of its own.
    mboundView11.setLifecycleOwner(lifecycleOwner);
  }

  @Override
  protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
    // No observable fields are registered, so no field change can ever need a rebind.
    return false;
  }

  @Override
  protected void executeBindings() {
    long dirtyFlags = 0;
    synchronized(this) {
      // Copying and clearing under the lock means a setter called during this pass sets fresh bits
      // and triggers another pass instead of being lost.
      dirtyFlags = mDirtyFlags;
      mDirtyFlags = 0;
    }
    WalletTradeInfo tradeInfo = mTradeInfo;
    boolean inProgress = false;
    boolean tradeInfoNotNull;
    CharSequence tradeTime;
    if ((dirtyFlags & 0x3L) != 0) {
      String createTimeStr = tradeInfo != null ? tradeInfo.createTimeStr : null;
      tradeInfoNotNull = tradeInfo != null;
      if ((dirtyFlags & 0x3L) != 0) {
        if (tradeInfoNotNull) {
          // These bits choose which fields get read below; with a null record only the fallback
          // bits are set, so no field of tradeInfo is touched.
          dirtyFlags = dirtyFlags | 0x80L | 0x200L | 0x2000L | 0x8000L | 0x200000000L;
        } else {
          dirtyFlags = dirtyFlags | 0x40L | 0x100L | 0x1000L | 0x4000L | 0x100000000L;
        }
      }
      // Builds the label plus the creation time, for example the trading-time label followed by
      // the record's createTimeStr.
      tradeTime = TextUtils.concat(this.tradeTimeText.getResources()
          .getString(R.string.trading_time_with_colon), createTimeStr);
    } else {
      tradeTime = null;
      tradeInfoNotNull = false;
    }

    String tradeType;
    boolean tradeTypeNotNull;
    if ((dirtyFlags & 0x2000L) != 0) {
      tradeType = tradeInfo != null ? tradeInfo.tradeType : null;
      tradeTypeNotNull = tradeType != null;
    } else {
      tradeType = null;
      tradeTypeNotNull = false;
    }

    String tradeReasonType;
    boolean hasTradeReasonType;
    if ((dirtyFlags & 0x80L) != 0) {
      tradeReasonType = tradeInfo != null ? tradeInfo.tradeReasonType : null;
      hasTradeReasonType = !TextUtils.isEmpty(tradeReasonType);
    } else {
      tradeReasonType = null;
      hasTradeReasonType = false;
    }

    boolean hasRemark;
    CharSequence remarkWithLabel;
    // The mask joins the remark-visibility bit 0x8000 and the remark-text bit 0x200000000, so
    // remark is read once if either needs it.
    if ((dirtyFlags & 0x200008000L) != 0) {
      String remark = tradeInfo != null ? tradeInfo.remark : null;
      if ((dirtyFlags & 0x8000L) != 0) {
        hasRemark = !TextUtils.isEmpty(remark);
      } else {
        hasRemark = false;
      }
      remarkWithLabel = (dirtyFlags & 0x200000000L) != 0
          ? TextUtils.concat(this.remarkText.getResources()
          .getString(R.string.trading_note_with_colon), remark) : null;
    } else {
      remarkWithLabel = null;
      hasRemark = false;
    }

    String status;
    boolean hasStatus;
    if ((dirtyFlags & 0x200L) != 0) {
      status = tradeInfo != null ? tradeInfo.status : null;
      hasStatus = !TextUtils.isEmpty(status);
    } else {
      status = null;
      hasStatus = false;
    }

    int remarkVisibility;
    if ((dirtyFlags & 0x3L) != 0) {
      // A null record forces every condition false and the remark text to an empty string, so the
      // remark view is hidden and cleared.
      if (!tradeInfoNotNull) {
        hasTradeReasonType = false;
        hasStatus = false;
        tradeTypeNotNull = false;
        hasRemark = false;
        remarkWithLabel = "";
      }
      if ((dirtyFlags & 0x3L) != 0) {
        dirtyFlags |= hasTradeReasonType ? 0x2000000L : 0x1000000L;
      }
      if ((dirtyFlags & 0x3L) != 0) {
        dirtyFlags |= hasStatus ? 0x800L : 0x400L;
      }
      if ((dirtyFlags & 0x3L) != 0) {
        dirtyFlags |= tradeTypeNotNull ? 0x20000000L : 0x10000000L;
      }
      if ((dirtyFlags & 0x3L) != 0) {
        dirtyFlags |= hasRemark ? 0x200000L : 0x100000L;
      }
      // A record whose remark is null or empty gives GONE; any non-empty remark shows the line.
      remarkVisibility = hasRemark ? View.VISIBLE : View.GONE;
    } else {
      remarkWithLabel = null;
      tradeTypeNotNull = false;
      hasStatus = false;
      remarkVisibility = 0;
      hasTradeReasonType = false;
    }

    boolean tradeTypeIn;
    if ((dirtyFlags & 0x20000000L) != 0) {
      // Only a trade type of exactly "in" counts as incoming; any other or null type makes the
      // amount show as outgoing.
      tradeTypeIn = TextUtils.equals("in", tradeInfo != null ? tradeInfo.tradeType : tradeType);
    } else {
      tradeTypeIn = false;
    }

    boolean reasonTypeTx;
    if ((dirtyFlags & 0x2000000L) != 0) {
      reasonTypeTx = TextUtils.equals("tx", tradeInfo != null ? tradeInfo.tradeReasonType : tradeReasonType);
    } else {
      reasonTypeTx = false;
    }

    boolean statusPending;
    if ((dirtyFlags & 0x800L) != 0) {
      if (tradeInfo != null) {
        status = tradeInfo.status;
      }
      // status was already read at the hasStatus step; it is read again here so the value holds
      // even when that step was skipped.
      statusPending = TextUtils.equals("pending", status);
    } else {
      statusPending = false;
    }

    Drawable statusIconDrawable;
    int lineColor;
    int statusTextColor;
    int reasonLayoutVisibility;
    if ((dirtyFlags & 0x3L) != 0) {
      // pending is true only for a non-empty status equal to "pending"; a null or other status
      // takes the blue icon and blue text colour.
      boolean pending = hasStatus ? statusPending : false;
      if (!hasTradeReasonType) {
        reasonTypeTx = false;
      }
      if (!tradeTypeNotNull) {
        tradeTypeIn = false;
      }
      if ((dirtyFlags & 0x3L) != 0) {
        if (pending) {
          dirtyFlags = dirtyFlags | 0x8L | 0x80000L | 0x800000L;
        } else {
          dirtyFlags = dirtyFlags | 0x4L | 0x40000L | 0x400000L;
        }
      }
      if ((dirtyFlags & 0x3L) != 0) {
        if (reasonTypeTx) {
          dirtyFlags = dirtyFlags | 0x20L | 0x8000000L;
        } else {
          dirtyFlags = dirtyFlags | 0x10L | 0x4000000L;
        }
      }
      if ((dirtyFlags & 0x3L) != 0) {
        dirtyFlags |= tradeTypeIn ? 0x20000L : 0x10000L;
      }
      statusIconDrawable = ViewDataBinding.getDrawableFromResource(this.statusIcon,
          pending ? R.drawable.icon_wallet_bill_gray : R.drawable.icon_wallet_bill_blue);
      lineColor = pending ? ViewDataBinding.getColorFromResource(this.mboundView6, R.color.black_5)
          : ViewDataBinding.getColorFromResource(this.mboundView6, R.color.blue_2);
      statusTextColor = ViewDataBinding.getColorFromResource(this.statusText,
          pending ? R.color.black_12 : R.color.blue_2);
      // The reason layout shows only when tradeReasonType is "tx"; every other value, including
      // empty, hides it.
      reasonLayoutVisibility = reasonTypeTx ? View.VISIBLE : View.GONE;
    } else {
      statusIconDrawable = null;
      lineColor = 0;
      statusTextColor = 0;
      tradeTypeIn = false;
      reasonLayoutVisibility = 0;
      reasonTypeTx = false;
    }

    // When the reason type is not "tx" this reuses statusPending, but inProgress below ignores the
    // value in that case.
    boolean txPending = (dirtyFlags & 0x20L) != 0
        ? TextUtils.equals("pending", tradeInfo != null ? tradeInfo.status : status) : statusPending;

    CharSequence amountOut;
    CharSequence amountIn;
    if ((dirtyFlags & 0x30000L) != 0) {
      String tradeAmountStr = tradeInfo != null ? tradeInfo.tradeAmountStr : null;
      // With tradeAmountStr "12.50", an outgoing trade shows "-12.50" and an incoming one
      // "+12.50"; only the branch chosen by the bits is built.
      amountOut = (dirtyFlags & 0x10000L) != 0 ? TextUtils.concat("-", tradeAmountStr) : null;
      amountIn = (dirtyFlags & 0x20000L) != 0 ? TextUtils.concat("+", tradeAmountStr) : null;
    } else {
      amountIn = null;
      amountOut = null;
    }

    String tradeStatus;
    CharSequence tradeAmount;
    if ((dirtyFlags & 0x3L) != 0) {
      if (reasonTypeTx) {
        // The in-progress text needs both conditions: reason type "tx" and status "pending"; every
        // other combination shows the successful-trade text.
        inProgress = txPending;
      }
      tradeAmount = tradeTypeIn ? amountIn : amountOut;
      if ((dirtyFlags & 0x3L) != 0) {
        dirtyFlags |= inProgress ? 0x80000000L : 0x40000000L;
      }
      tradeStatus = this.tradeStatusText.getResources()
          .getString(inProgress ? R.string.transaction_in_progress : R.string.successful_trade);
    } else {
      tradeAmount = null;
      tradeStatus = null;
    }

    // All views are written together and only after a trade-info change or full rebind; passes
    // caused by the included binding alone skip this block.
    if ((dirtyFlags & 0x3L) != 0) {
      ImageViewBindingAdapter.setImageDrawable(this.statusIcon, statusIconDrawable);
      ViewBindingAdapter.setBackground(this.mboundView6, Converters.convertColorToDrawable(lineColor));
      this.reasonLayout.setVisibility(reasonLayoutVisibility);
      this.statusText.setTextColor(statusTextColor);
      TextViewBindingAdapter.setText(this.tradeAmountText, tradeAmount);
      TextViewBindingAdapter.setText(this.tradeStatusText, tradeStatus);
      this.remarkText.setVisibility(remarkVisibility);
      TextViewBindingAdapter.setText(this.remarkText, remarkWithLabel);
      TextViewBindingAdapter.setText(this.tradeTimeText, tradeTime);
    }
    // Runs the included loading_error binding on every pass, so its pending changes are applied
    // even when this record did not change.
    executeBindingsOn(mboundView11);
  }
}
