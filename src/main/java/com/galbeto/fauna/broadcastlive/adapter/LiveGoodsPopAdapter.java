/*
 * Feeds a RecyclerView pop-up list of live-room goods from the one list passed to setGoodsList,
 * which also copies every item whose goodsType is "hot" into a second list. The flags hasData and
 * hasHotGoods are set there and decide both the row count and the row type at each position: a
 * header holding the hot goods, a middle bar with the total count, then one numbered row per goods
 * item, or a single empty row when there is no data. Taps on a row's buttons send broadcasts
 * through the hosting activity, carrying the goods id and the term id set by setTermId.
 */
package com.galbeto.fauna.broadcastlive.adapter;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.galbeto.fauna.broadcastlive.LiveActivity;
import com.galbeto.fauna.broadcastlive.LiveHelper;
import com.galbeto.fauna.broadcastlive.R;
import com.galbeto.fauna.broadcastlive.bean.LiveGoodsView;
import com.galbeto.fauna.util.glide.GlideUtil;
import com.galbeto.fauna.util.NumberUtil;

import java.util.ArrayList;
import java.util.List;

public class LiveGoodsPopAdapter extends RecyclerView.Adapter {

    /**
     * View type codes returned by getItemViewType and switched on by onCreateViewHolder and
     * onBindViewHolder; each code maps to one holder class and one layout.
     */
    private final int viewTypeHeader = 0;
    private final int viewTypeMiddle = 1;
    private final int viewTypeGoods = 2;
    private final int viewTypeEmpty = 3;

    private Activity activity;
    /**
     * Sent as is with replay requests; openGoodsDetail treats 0 as unset and leaves it out of its
     * bundle.
     */
    private long termId = 0;
    /**
     * Both flags start true, so before setGoodsList is first called the list has two rows: a
     * header with no hot goods and a middle bar showing 0.
     */
    private boolean hasHotGoods = true;
    private boolean hasData = true;
    /**
     * Holds only the "hot" items, which also stay in goodsList, so they appear both in the header
     * and among the numbered rows.
     */
    private List<LiveGoodsView> hotGoodsList = new ArrayList<LiveGoodsView>();
    private List<LiveGoodsView> goodsList = new ArrayList<LiveGoodsView>();

    public LiveGoodsPopAdapter(Activity activity) {
        this.activity = activity;
    }

    @Override
    public int getItemCount() {
        // One row for the middle bar, plus one for the header when there are hot goods; for
        // example, 5 goods of which 2 are hot give 1 + 1 + 5 = 7 rows, while no data gives the
        // single empty row.
        int count = 1;
        if (hasHotGoods) {
            count++;
        }
        return hasData ? count + goodsList.size() : 1;
    }

    @Override
    public int getItemViewType(int position) {
        // With hot goods the header is at 0, the middle bar at 1 and goods start at 2; without
        // them the middle bar moves to 0 and goods start at 1. This must stay in step with
        // getItemCount and with the offsets in onBindViewHolder.
        int type = viewTypeGoods;
        if (hasData) {
            if (hasHotGoods) {
                if (position == 0) {
                    type = viewTypeHeader;
                } else if (position == 1) {
                    type = viewTypeMiddle;
                } else {
                    type = viewTypeGoods;
                }
            } else {
                if (position == 0) {
                    type = viewTypeMiddle;
                } else {
                    type = viewTypeGoods;
                }
            }
        } else {
            type = viewTypeEmpty;
        }
        return type;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // The type is worked out again from the position, so the casts below rely on
        // onCreateViewHolder having built the holder for that same type.
        int type = getItemViewType(position);
        switch (type) {
            case viewTypeHeader:
                bindHeaderHolder((HeaderHolder) holder);
                break;
            case viewTypeMiddle:
                bindMiddleHolder((MiddleHolder) holder);
                break;
            case viewTypeGoods:
                GoodsHolder goodsHolder = (GoodsHolder) holder;
                // Turns the adapter position into an index into goodsList by skipping the rows
                // above the goods: with hot goods, position 2 becomes index 0; without them,
                // position 1 does.
                if (hasHotGoods) {
                    position = position - 2;
                    bindGoodsHolder(goodsHolder, position);
                } else {
                    position = position - 1;
                    bindGoodsHolder(goodsHolder, position);
                }
                break;
            case viewTypeEmpty:
                ((EmptyHolder) holder).emptyContainer.setVisibility(View.VISIBLE);
                break;
            default:
                break;
        }
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Each type inflates its own layout without attaching it to the parent, because
        // RecyclerView adds item views itself.
        switch (viewType) {
            case viewTypeHeader:
                View headerView = LayoutInflater.from(parent.getContext()).inflate(R.layout.live_window_header_view, parent, false);
                return new HeaderHolder(headerView);
            case viewTypeMiddle:
                View middleView = LayoutInflater.from(parent.getContext()).inflate(R.layout.live_window_middle_tip_layout, parent, false);
                return new MiddleHolder(middleView);
            case viewTypeGoods:
                View goodsView = LayoutInflater.from(parent.getContext()).inflate(R.layout.live_window_goods_item, parent, false);
                return new GoodsHolder(goodsView);
            case viewTypeEmpty:
                View emptyView = LayoutInflater.from(parent.getContext()).inflate(R.layout.live_window_empty_view, parent, false);
                return new EmptyHolder(emptyView);
            default:
                break;
        }
        // Reached only for a type outside the four that getItemViewType returns.
        return null;
    }

    /**
     * Both lists are rebuilt from scratch on each call, so repeated calls do not pile up items.
     */
    public void setGoodsList(List<LiveGoodsView> goodsList) {
        if (hotGoodsList.size() > 0) {
            hotGoodsList.clear();
        }

        if (this.goodsList.size() > 0) {
            this.goodsList.clear();
        }
        // A null or empty list sets hasData false, which shrinks the list to the empty row;
        // hasHotGoods keeps its old value, but getItemCount and getItemViewType ignore it while
        // hasData is false.
        if (goodsList != null && goodsList.size() > 0) {
            this.hasData = true;
            for (LiveGoodsView goods : goodsList) {
                if (goods != null && !TextUtils.isEmpty(goods.goodsType) && TextUtils.equals(goods.goodsType, "hot")) {
                    // 热门单品
                    hotGoodsList.add(goods);
                }
            }
            if (hotGoodsList.size() > 0) {
                hasHotGoods = true;
            } else {
                hasHotGoods = false;
            }
            // The whole list, hot items included, is copied into the adapter's own list, so later
            // changes to the caller's list do not reach it. Nothing here calls a notify method, so
            // the RecyclerView shows the new rows only after the adapter is refreshed.
            this.goodsList.addAll(goodsList);
        } else {
            this.hasData = false;
        }
    }

    /**
     * The click listeners read this field when tapped, not when bound, so a value set after
     * binding is still the one sent.
     */
    public void setTermId(Long termId) {
        this.termId = termId;
    }

    /**
     * Here position is already the index into goodsList, not the adapter position.
     */
    private void bindGoodsHolder(GoodsHolder goodsHolder, int position) {
        final LiveGoodsView goods = goodsList.get(position);
        // Rows are numbered from 1, so index 0 shows "1".
        goodsHolder.goodsPosition.setText((position+1) + "");
        GlideUtil.getInstance().loadImage(activity, goods.spuImg+"!S", goodsHolder.goodsImg, LiveHelper.getImageOptions());
        goodsHolder.goodsName.setText(goods.goodsName);
        // The amount is split into two parts that are shown as the first part plus a dot and the
        // second part; for example, parts "12" and "5" display as "12" and ".5".
        String[] price = NumberUtil.splitAmount(goods.goodsPrice);
        goodsHolder.priceInteger.setText(price[0]);
        goodsHolder.priceDecimal.setText("." + price[1]);
        goodsHolder.goodsUnit.setText("/" + goods.unit);
        // Only the exact value "Y" shows the replay button, and any other value, null included,
        // hides it. Because holders are recycled, the GONE branch is needed to hide a button left
        // visible by an earlier item.
        if (TextUtils.equals(goods.showExplain, "Y")) {
            goodsHolder.replayText.setVisibility(View.VISIBLE);
            goodsHolder.replayText.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // Asks by broadcast for this item's replay URL; the bundle always carries
                    // termId, even when it is 0.
                    Intent intent = new Intent();
                    intent.setAction("com.galbeto.fauna.requestNetworkAction");
                    Bundle bundle = new Bundle();
                    bundle.putString("type", "queryLiveGoodsReplayUrl");
                    bundle.putLong("spuId", goods.id);
                    bundle.putLong("termId", termId);
                    intent.putExtras(bundle);
                    // With no permission configured, the broadcast goes to any registered
                    // receiver; otherwise only receivers holding that permission get it.
                    if (TextUtils.isEmpty(LiveHelper.getBroadcastPermission())) {
                        activity.sendBroadcast(intent);
                    } else {
                        activity.sendBroadcast(intent, LiveHelper.getBroadcastPermission());
                    }
                }
            });
        } else {
            goodsHolder.replayText.setVisibility(View.GONE);
        }

        // Set on every bind, which replaces the listener left by an earlier item in this recycled
        // holder.
        goodsHolder.addCartText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                openGoodsDetail(goods.id);
            }
        });
    }

    /**
     * 设置中间提示栏的值
     * @param middleHolder
     */
    private void bindMiddleHolder(MiddleHolder middleHolder) {
        // Shows the size of goodsList, which counts hot items too.
        if (goodsList != null) {
            middleHolder.goodsNum.setText(goodsList.size()+"");
        } else {
            middleHolder.goodsNum.setText("0");
        }
    }

    private void bindHeaderHolder(HeaderHolder headerHolder) {
        // The header is rebuilt on each bind, so it is cleared first; otherwise every rebind would
        // add the hot rows again.
        headerHolder.hotGoodsContainer.removeAllViews();
        for (int i = 0; i < hotGoodsList.size(); i++) {
            final LiveGoodsView goods = hotGoodsList.get(i);
            // Builds each hot row from the same layout as a goods row, but looks up its views
            // directly instead of using a holder.
            View hotGoodsView = LayoutInflater.from(activity).inflate(R.layout.live_window_goods_item, null, false);
            LinearLayout container = (LinearLayout) hotGoodsView.findViewById(R.id.container);
            ViewGroup.LayoutParams layoutParams = container.getLayoutParams();
            // Inflated with no parent, so a container without layout params gets full width and
            // wrapped height.
            if (layoutParams == null) {
                layoutParams = new ViewGroup.LayoutParams(
                        ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            }
            container.setLayoutParams(layoutParams);
            ImageView goodsImg = (ImageView) hotGoodsView.findViewById(R.id.goods_img);
            // 隐藏热门商品的序号tag
            hotGoodsView.findViewById(R.id.goods_position).setVisibility(View.GONE);
            TextView priceInteger = (TextView) hotGoodsView.findViewById(R.id.goods_price_integer);
            TextView priceDecimal = (TextView) hotGoodsView.findViewById(R.id.goods_price_decimal);
            ImageView replayText = (ImageView) hotGoodsView.findViewById(R.id.replay_text);
            TextView addCartText = (TextView) hotGoodsView.findViewById(R.id.add_cart_text);
            TextView goodsUnit = (TextView) hotGoodsView.findViewById(R.id.goods_unit);
            TextView goodsName = (TextView) hotGoodsView.findViewById(R.id.goods_name);
            GlideUtil.getInstance().loadImage(activity, goods.spuImg+"!S", goodsImg, LiveHelper.getImageOptions());
            String[] price = NumberUtil.splitAmount(goods.goodsPrice);
            priceInteger.setText(price[0]);
            priceDecimal.setText("." + price[1]);
            goodsUnit.setText("/" + goods.unit);
            goodsName.setText(goods.goodsName);
            addCartText.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    openGoodsDetail(goods.id);
                }
            });
            // Follows the same replay rule and broadcast as bindGoodsHolder.
            if (TextUtils.equals(goods.showExplain, "Y")) {
                replayText.setVisibility(View.VISIBLE);
                replayText.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        Intent intent = new Intent();
                        intent.setAction("com.galbeto.fauna.requestNetworkAction");
                        Bundle bundle = new Bundle();
                        bundle.putString("type", "queryLiveGoodsReplayUrl");
                        bundle.putLong("spuId", goods.id);
                        bundle.putLong("termId", termId);
                        intent.putExtras(bundle);
                        if (TextUtils.isEmpty(LiveHelper.getBroadcastPermission())) {
                            activity.sendBroadcast(intent);
                        } else {
                            activity.sendBroadcast(intent, LiveHelper.getBroadcastPermission());
                        }
                    }
                });
            } else {
                replayText.setVisibility(View.GONE);
            }
            // Hot rows are added to the header in the order of hotGoodsList.
            headerHolder.hotGoodsContainer.addView(hotGoodsView);
        }
    }

    /**
     * 打开商品详情
     * @param spuId 要打开的商品的spuId
     */
    private void openGoodsDetail(Long spuId) {
        // Requires the activity passed to the constructor to be a LiveActivity, since after the
        // broadcast it is cast in order to call notifyUserOnBuy(true).
        Bundle bundle = new Bundle();
        // A null id is left out of the bundle rather than unboxed.
        if (spuId != null) {
            bundle.putLong("spuId", spuId);
        }
        // 0 means no term id has been set, so none is sent.
        if (termId != 0) {
            bundle.putLong("termId", termId);
        }
        Intent intent = new Intent();
        intent.setAction("com.galbeto.fauna.pushToGoodsDetail");
        intent.putExtras(bundle);
        if (TextUtils.isEmpty(LiveHelper.getBroadcastPermission())) {
            activity.sendBroadcast(intent);
        } else {
            activity.sendBroadcast(intent, LiveHelper.getBroadcastPermission());
        }
        ((LiveActivity) activity).notifyUserOnBuy(true);
    }

    /**
     * Looks up the views of a goods row once per holder, so binding does not search the layout
     * again.
     */
    private class GoodsHolder extends RecyclerView.ViewHolder {
        TextView goodsPosition;
        ImageView goodsImg;
        TextView goodsName;
        TextView priceInteger;
        TextView priceDecimal;
        TextView goodsUnit;
        LinearLayout container;
        ImageView replayText;
        TextView addCartText;

        GoodsHolder(View itemView) {
            super(itemView);
            goodsPosition = (TextView) itemView.findViewById(R.id.goods_position);
            goodsImg = (ImageView) itemView.findViewById(R.id.goods_img);
            goodsName = (TextView) itemView.findViewById(R.id.goods_name);
            priceInteger = (TextView) itemView.findViewById(R.id.goods_price_integer);
            priceDecimal = (TextView) itemView.findViewById(R.id.goods_price_decimal);
            goodsUnit = (TextView) itemView.findViewById(R.id.goods_unit);
            container = (LinearLayout) itemView.findViewById(R.id.container);
            replayText = (ImageView) itemView.findViewById(R.id.replay_text);
            addCartText = (TextView) itemView.findViewById(R.id.add_cart_text);
        }
    }

    private class MiddleHolder extends RecyclerView.ViewHolder {
        TextView goodsNum;

        MiddleHolder(View itemView) {
            super(itemView);
            goodsNum = (TextView) itemView.findViewById(R.id.goods_num);
        }
    }

    /**
     * Static, unlike the other holders, since it needs no adapter instance.
     */
    static class HeaderHolder extends RecyclerView.ViewHolder {
        LinearLayout hotGoodsContainer;

        public HeaderHolder(View itemView) {
            super(itemView);
            hotGoodsContainer = (LinearLayout) itemView.findViewById(R.id.hot_goods_container);
        }
    }

    /**
     * Its container is made visible each time the empty row is bound.
     */
    private class EmptyHolder extends RecyclerView.ViewHolder {
        LinearLayout emptyContainer;

        EmptyHolder(View itemView) {
            super(itemView);
            emptyContainer = (LinearLayout) itemView.findViewById(R.id.empty_container);
        }
    }
}
