/*
 * Lists reward gifts in a RecyclerView, with a parallel checkedStates list holding each row's
 * selected flag at the same index as rewards. addRewards grows both lists together; callers set
 * checkedStates entries and notify the adapter themselves. Every row gets the width given to the
 * constructor and a square image two thirds of that width. A row tap is passed to the registered
 * GiftItemClickListener with the row's adapter position.
 */
package com.galbeto.fauna.broadcastlive.adapter;

import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.galbeto.fauna.broadcastlive.LiveHelper;
import com.galbeto.fauna.broadcastlive.R;
import com.galbeto.fauna.broadcastlive.bean.RewardInfo;
import com.galbeto.fauna.util.AppUtil;
import com.galbeto.fauna.util.glide.GlideUtil;

import java.util.ArrayList;
import java.util.List;

public class LiveGiftAdapter extends RecyclerView.Adapter {

    private List<RewardInfo> rewards;

    /**
     * Public so callers can change the selection. It must stay the same length as rewards, because
     * onBindViewHolder reads checkedStates.get(i) for each reward index.
     */
    public List<Boolean> checkedStates;

    private LinearLayout.LayoutParams itemLayoutParams;

    private LinearLayout.LayoutParams imageLayoutParams;

    private GiftItemClickListener clickListener;

    public LiveGiftAdapter(int itemWidth) {
        rewards = new ArrayList<>();
        checkedStates = new ArrayList<>();
        // 高度需要自适应
        this.itemLayoutParams = new LinearLayout.LayoutParams(itemWidth, LinearLayout.LayoutParams.WRAP_CONTENT);
        // 图片宽高为item宽度的2/3
        int imageWidth = itemWidth * 2 / 3;
        this.imageLayoutParams = new LinearLayout.LayoutParams(imageWidth, imageWidth);
        imageLayoutParams.topMargin = AppUtil.dp2px(3.0F);
    }

    public List<RewardInfo> getRewards() {
        return rewards;
    }

    public RewardInfo getReward(int position) {
        return rewards.get(position);
    }

    public interface GiftItemClickListener {
        void onItemClick(int position);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int viewType) {
        RecyclerView.ViewHolder holder = new LiveGiftAdapter.ViewHolder(LayoutInflater.from(viewGroup.getContext()).
                inflate(R.layout.gift_item_view, viewGroup, false));
        return holder;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder viewHolder, int i) {
        ViewHolder holder = (ViewHolder) viewHolder;

        RewardInfo rewardInfo = rewards.get(i);
        holder.moneyText.setText(rewardInfo.dispPrice);

        holder.giftName.setText(rewardInfo.rewardName);
        // "!M" is appended to the image url before loading, which uses LiveHelper's shared image
        // options.
        GlideUtil.getInstance().loadImage(holder.itemView.getContext(), rewardInfo.img + "!M", holder.giftImage, LiveHelper.getImageOptions());    // 加载图片

        // Both LayoutParams objects are shared by every row, so all items get the sizes fixed in
        // the constructor.
        holder.itemContainer.setLayoutParams(itemLayoutParams);
        holder.giftImage.setLayoutParams(imageLayoutParams);

        // Selected rows get the gift item drawable as background; unselected rows are reset to
        // white, which also clears a selection left on a recycled holder.
        if (checkedStates.get(i)) {
            holder.giftItemContainer.setBackgroundDrawable(holder.itemView.getContext().getResources().getDrawable(R.drawable.live_gift_item_bg));
        } else {
            holder.giftItemContainer.setBackgroundColor(holder.itemView.getContext().getResources().getColor(R.color.white_color));
        }
    }

    @Override
    public int getItemCount() {
        return rewards.size();
    }

    public void setClickListener(GiftItemClickListener clickListener) {
        // A null listener is ignored, so any earlier listener stays in place.
        if (null == clickListener) {
            return;
        }
        this.clickListener = clickListener;
    }

    /**
     * list must not be null. Appending false grows checkedStates by list.size(), and existing
     * entries keep their positions. It does not notify.
     */
    public void addRewards(List<RewardInfo> list) {
        for (int i = 0; i < list.size(); ++i) {
            checkedStates.add(false);
        }
        rewards.addAll(list);
    }

    /**
     * Non-static so that the row click can reach the adapter's clickListener; getAdapterPosition
     * gives the row's current index in the adapter's data.
     */
    class ViewHolder extends RecyclerView.ViewHolder {

        LinearLayout itemContainer; // 整项布局

        RelativeLayout giftItemContainer; // 单个item布局

        ImageView giftImage; // 小礼物图片

        TextView giftName; // 名称

        TextView moneyText; // 价格

        public ViewHolder(View itemView) {
            super(itemView);
            giftImage = itemView.findViewById(R.id.gift_item_img);
            giftName = itemView.findViewById(R.id.gift_name);
            moneyText = itemView.findViewById(R.id.money_text);
            giftItemContainer = itemView.findViewById(R.id.gift_item_container);
            itemContainer = itemView.findViewById(R.id.item_container);
            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    clickListener.onItemClick(getAdapterPosition());
                }
            });
        }
    }
}
