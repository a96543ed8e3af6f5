/*
 * Shows the goods in a vertical list inside the shared panel. The public constructor creates the
 * adapter and passes it through the private one, so the same instance feeds the list built for the
 * super call and the field.
 */
package com.galbeto.fauna.broadcastlive.widget;

import android.app.Activity;

import com.galbeto.fauna.broadcastlive.adapter.LiveGoodsPopAdapter;
import com.galbeto.fauna.broadcastlive.bean.LiveGoodsView;

import java.util.List;

/**
 * The goods panel of the live room.
 */
public class LiveGoodsWindow extends LivePopupWindow {
    private final LiveGoodsPopAdapter adapter;

    public LiveGoodsWindow(Activity activity, boolean landscape) {
        this(activity, landscape, new LiveGoodsPopAdapter(activity));
    }

    private LiveGoodsWindow(Activity activity, boolean landscape, LiveGoodsPopAdapter adapter) {
        super(activity, list(activity, adapter), landscape);
        this.adapter = adapter;
    }

    public void setGoodsList(List<LiveGoodsView> goodsList) {
        adapter.setGoodsList(goodsList);
        adapter.notifyDataSetChanged();
    }

    /**
     * Unlike setGoodsList, this does not call notifyDataSetChanged.
     */
    public void setTermId(Long termId) {
        adapter.setTermId(termId);
    }
}
