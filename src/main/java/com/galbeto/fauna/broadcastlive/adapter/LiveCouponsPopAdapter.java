/*
 * Shows live-room coupons in a RecyclerView, or a single empty placeholder row when there are
 * none. setCoupons replaces the adapter's own list without notifying, so the caller must call a
 * notify method afterwards. Tapping a coupon that can still be claimed marks it claimed in the row
 * and in its LiveCouponInfo at once. It then broadcasts requestNetworkAction with
 * receiveCouponsType, the coupon id and the store id, guarded by LiveHelper's broadcast permission
 * when one is set. Each bind redraws the row from canClick, so recycled rows show the right state.
 */
package com.galbeto.fauna.broadcastlive.adapter;

import android.app.Activity;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.galbeto.fauna.broadcastlive.LiveHelper;
import com.galbeto.fauna.broadcastlive.R;
import com.galbeto.fauna.broadcastlive.bean.LiveCouponInfo;

import java.util.ArrayList;
import java.util.List;

public class LiveCouponsPopAdapter extends RecyclerView.Adapter {

    private final int couponsViewType = 2;  // 优惠券视图类型

    private final int emptyViewType = 3; // 空视图类型

    /**
     * Created once and never replaced. setCoupons adds the caller's items into it, so later adds
     * or removes on the caller's list do not show here.
     */
    private List<LiveCouponInfo> coupons;

    private Activity activity;

    public LiveCouponsPopAdapter(Activity activity) {
        this.activity = activity;
        coupons = new ArrayList<>();
    }

    /**
     * A null or empty argument leaves the list empty, and the adapter then shows the single empty
     * row.
     */
    public void setCoupons(List<LiveCouponInfo> couponInfos) {
        if (coupons.size() > 0) {
            coupons.clear();
        }
        if (null != couponInfos && couponInfos.size() > 0) {
            coupons.addAll(couponInfos);
        }
    }

    @Override
    public int getItemCount() {
        // With no coupons the count is 1, not 0, so the RecyclerView still has one row to hold the
        // empty view.
        if (coupons.size() > 0) {
            return coupons.size();
        } else {
            return 1;
        }
    }

    @Override
    public int getItemViewType(int position) {
        // The type depends only on whether the list is empty, not on position: either every row is
        // a coupon or the single row is the empty view.
        if (coupons.size() > 0) {
            return couponsViewType;
        }
        return emptyViewType;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        switch (getItemViewType(position)) {
            case couponsViewType:
                bindCouponItem((CouponsHolder) holder, position);
                break;
            case emptyViewType:
                ((EmptyHolder) holder).container.setVisibility(View.VISIBLE);
                break;
            default:
        }
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        RecyclerView.ViewHolder viewHolder;
        if (viewType == couponsViewType) {
            viewHolder = new CouponsHolder(LayoutInflater.from(parent.getContext()).
                    inflate(R.layout.live_window_coupons_item, parent, false));
        } else {
            viewHolder = new EmptyHolder(LayoutInflater.from(parent.getContext()).
                    inflate(R.layout.live_window_empty_view, parent, false));
        }
        return viewHolder;
    }

    /**
     * The listener is replaced on every bind, so a recycled row always acts on the coupon at its
     * current position.
     */
    private void bindCouponItem(final CouponsHolder holder, int position) {
        final LiveCouponInfo coupon = coupons.get(position);
        holder.itemContainer.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String log = " canClick: " + coupon.canClick;
                if (!coupon.canClick) {
                    return;
                }

                holder.rightText.setText("已\n领\n取");
                holder.rightText.setBackground(activity.getResources().getDrawable(R.drawable.right_corner_round_solid_gray_bg));
                // Clearing canClick on the shared LiveCouponInfo makes later taps return early and
                // makes later binds draw the claimed state.
                coupon.canClick = false;

                Intent intent = new Intent();
                intent.setAction(LiveHelper.requestNetworkAction);
                Bundle bundle = new Bundle();
                bundle.putString(LiveHelper.typeKey,LiveHelper.receiveCouponsType);
                bundle.putLong(LiveHelper.couponIdKey, coupon.id);
                bundle.putLong(LiveHelper.storeIdKey, coupon.storeId);

                intent.putExtras(bundle);
                // A null or empty permission sends to any receiver; otherwise only receivers
                // holding that permission get the claim request.
                if (TextUtils.isEmpty(LiveHelper.getBroadcastPermission())) {
                    activity.sendBroadcast(intent);
                } else {
                    activity.sendBroadcast(intent, LiveHelper.getBroadcastPermission());
                }

            }
        });
        holder.couponName.setText(coupon.couponsName);
        holder.couponValue.setText(coupon.couponsValueStr);
        holder.couponUsage.setText(coupon.couponsValueRuleDesc);
        // Both branches set the text and the background, because a recycled holder may still carry
        // the claimed look from another coupon.
        if (coupon.canClick) {
            holder.rightText.setText(holder.defaultRightText);
            holder.rightText.setBackground(holder.defaultRightBg);
        } else {
            holder.rightText.setText("已\n领\n取");
            holder.rightText.setBackground(activity.getResources().getDrawable(R.drawable.right_corner_round_solid_gray_bg));
        }
        // The stock line is only shown when the count is known.
        if (null != coupon.leftNum) {
            holder.couponAmount.setText("剩余" + coupon.leftNum + "张");
        } else {
            holder.couponAmount.setText("");
        }
    }

    private static class EmptyHolder extends RecyclerView.ViewHolder {
        LinearLayout container;

        EmptyHolder(View itemView) {
            super(itemView);
            container = itemView.findViewById(R.id.empty_container);
        }

    }

    private static class CouponsHolder extends RecyclerView.ViewHolder {
        LinearLayout itemContainer;
        TextView couponName;  // 优惠券名称
        TextView couponAmount; // 优惠券库存
        TextView couponValue; // 优惠券面值
        TextView couponUsage; // 优惠券介绍
        TextView rightText; // 右侧文字说明
        /**
         * Captured from the freshly inflated layout before any bind changes them, so
         * bindCouponItem can restore the unclaimed look on reused rows.
         */
        CharSequence defaultRightText;
        Drawable defaultRightBg;
        CouponsHolder(View itemView) {
            super(itemView);
            itemContainer = itemView.findViewById(R.id.container);
            couponName = itemView.findViewById(R.id.coupon_name);
            couponAmount = itemView.findViewById(R.id.coupon_amount);
            couponValue = itemView.findViewById(R.id.coupon_value);
            couponUsage = itemView.findViewById(R.id.coupon_usage);
            rightText = itemView.findViewById(R.id.coupon_item_right_text);
            defaultRightText = rightText.getText();
            defaultRightBg = rightText.getBackground();
        }
    }
}
