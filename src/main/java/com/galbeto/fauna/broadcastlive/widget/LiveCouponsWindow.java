/*
 * Shows the coupons in a vertical list inside the shared panel. The public constructor creates the
 * adapter and passes it through the private one, so the same instance feeds the list built for the
 * super call and the field.
 */
package com.galbeto.fauna.broadcastlive.widget;

import android.app.Activity;

import com.galbeto.fauna.broadcastlive.adapter.LiveCouponsPopAdapter;
import com.galbeto.fauna.broadcastlive.bean.LiveCouponInfo;

import java.util.List;

/**
 * The coupons panel of the live room.
 */
public class LiveCouponsWindow extends LivePopupWindow {
    private final LiveCouponsPopAdapter adapter;

    public LiveCouponsWindow(Activity activity, boolean landscape) {
        this(activity, landscape, new LiveCouponsPopAdapter(activity));
    }

    private LiveCouponsWindow(Activity activity, boolean landscape, LiveCouponsPopAdapter adapter) {
        super(activity, list(activity, adapter), landscape);
        this.adapter = adapter;
    }

    /**
     * Hands the new list to the adapter and redraws every row.
     */
    public void setCouponList(List<LiveCouponInfo> couponList) {
        adapter.setCoupons(couponList);
        adapter.notifyDataSetChanged();
    }
}
