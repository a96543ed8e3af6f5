/*
 * Binds each RegionInfo in the inherited items list to a row inflated from the region list layout,
 * and shows only its regionName. The base class builds rows with createItemViewHolder and fills
 * them with bindItemViewHolder.
 */
package com.galbeto.fauna.doduo.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.galbeto.fauna.doduo.R;
import com.galbeto.fauna.doduo.api.entity.RegionInfo;
import com.galbeto.fauna.doduo.widget.BaseRecyclerListAdapter;

public class RegionListAdapter extends BaseRecyclerListAdapter<RegionInfo, RegionListAdapter.ViewHolder> {

    @Override
    protected void bindItemViewHolder(ViewHolder holder, int position) {
        RegionInfo info = items.get(position);

        // A null entry leaves the row's text unchanged, so a recycled row can still show the
        // previous region's name.
        if (info != null) {
            holder.textView.setText(info.regionName);
        }
    }

    class ViewHolder extends RecyclerView.ViewHolder {
        public final TextView textView;

        public ViewHolder(View view) {
            super(view);
            textView = view.findViewById(R.id.region_list_item_text);
        }
    }

    @Override
    protected ViewHolder createItemViewHolder(ViewGroup parent) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.region_list_item, parent, false);
        return new ViewHolder(view);
    }
}
