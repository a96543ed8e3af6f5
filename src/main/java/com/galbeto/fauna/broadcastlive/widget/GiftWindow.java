/*
 * Inflates the gift panel, looks up its views and fills a four-column grid from the adapter.
 * Picking a gift clears all checked states, checks the picked one and calls selectReward on the
 * activity, so the activity passed in must be a LiveActivity. setRewardList replaces the gifts and
 * clears their checked states in the same step. onRewardRequested and onRewardFinished bracket a
 * send, and the top-up and send views share the listener from setOnButtonClickListener.
 */
package com.galbeto.fauna.broadcastlive.widget;

import android.app.Activity;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.galbeto.fauna.broadcastlive.LiveActivity;
import com.galbeto.fauna.broadcastlive.adapter.LiveGiftAdapter;
import com.galbeto.fauna.broadcastlive.bean.RewardInfo;
import com.galbeto.fauna.broadcastlive.R;

import java.util.Collections;
import java.util.List;

/**
 * The gift panel: gifts in rows of four, the coin balance, "top up" and "send". Picking a gift
 * selects it in the live room; while a gift is being sent, "send" is disabled.
 */
public class GiftWindow extends LivePopupWindow {
    private static final int COLUMNS = 4;

    public final View topUpView;
    public final View awardView;
    public final View balanceTipView;
    public boolean balanceInsufficient;

    private final TextView balanceText;
    private final LiveGiftAdapter adapter;

    public GiftWindow(final Activity activity, boolean landscape) {
        super(activity, LayoutInflater.from(activity).inflate(R.layout.live_gift_window, null), landscape);
        View content = getContentView();
        topUpView = content.findViewById(R.id.top_up_text);
        awardView = content.findViewById(R.id.award_text);
        balanceTipView = content.findViewById(R.id.balance_tip_text);
        balanceText = content.findViewById(R.id.balance_text);
        // Each cell is a quarter of the panel width: in landscape the popup's own width, which the
        // parent constructor has already set to half the screen, in portrait the screen width; a
        // 1080px portrait screen gives 270px cells.
        int width = landscape ? getWidth() : activity.getResources().getDisplayMetrics().widthPixels;
        adapter = new LiveGiftAdapter(width / COLUMNS);
        adapter.setClickListener(new LiveGiftAdapter.GiftItemClickListener() {
            @Override
            public void onItemClick(int position) {
                // A negative position is ignored before it could index checkedStates.
                if (position < 0) {
                    return;
                }
                // Single selection: every state is cleared, the picked one set, and the whole grid
                // redrawn.
                Collections.fill(adapter.checkedStates, false);
                adapter.checkedStates.set(position, true);
                adapter.notifyDataSetChanged();
                ((LiveActivity) activity).selectReward(position);
            }
        });
        RecyclerView giftList = content.findViewById(R.id.gift_list);
        giftList.setLayoutManager(new GridLayoutManager(activity, COLUMNS));
        giftList.setAdapter(adapter);
    }

    public void setOnButtonClickListener(View.OnClickListener listener) {
        topUpView.setOnClickListener(listener);
        awardView.setOnClickListener(listener);
    }

    public void setRewardList(List<RewardInfo> rewardList) {
        // Both lists are cleared before the new gifts are added, so no earlier selection survives
        // a new list.
        adapter.getRewards().clear();
        adapter.checkedStates.clear();
        adapter.addRewards(rewardList);
        adapter.notifyDataSetChanged();
    }

    public void setBalance(String balance) {
        balanceText.setText(balance);
    }

    /**
     * Send stays disabled from the request until onRewardFinished, so a second send cannot start
     * while one is pending.
     */
    public void onRewardRequested() {
        awardView.setEnabled(false);
    }

    public void onRewardFinished() {
        awardView.setEnabled(true);
    }
}
