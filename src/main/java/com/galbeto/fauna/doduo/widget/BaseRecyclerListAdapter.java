/*
 * Base for RecyclerView adapters backed by one list: the subclass creates the holder and fills a
 * position, while this class owns the list, the item count and row clicks. setItems replaces the
 * list and redraws every row. Each bind installs a fresh click listener that reports the holder's
 * position at click time.
 */
package com.galbeto.fauna.doduo.widget;

import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;
import java.util.List;

/**
 * A RecyclerView adapter over a list of items: subclasses build and fill the rows, a click on a
 * row reports its position.
 */
public abstract class BaseRecyclerListAdapter<T, VH extends RecyclerView.ViewHolder> extends RecyclerView.Adapter<VH> {

    /**
     * The list given to setItems is kept as is, so changes made through getItems appear only after
     * a notify call.
     */
    protected List<T> items = new ArrayList<>();
    private OnRecyclerViewItemClickListener onItemClickListener;

    public interface OnRecyclerViewItemClickListener {
        void onItemClick(View view, int position);
    }

    protected abstract VH createItemViewHolder(ViewGroup parent);

    protected abstract void bindItemViewHolder(VH holder, int position);

    public List<T> getItems() {
        return items;
    }

    /** A null list shows no rows. */
    public void setItems(List<T> items) {
        this.items = items == null ? new ArrayList<>() : items;
        notifyDataSetChanged();
    }

    public void setOnItemClickListener(OnRecyclerViewItemClickListener listener) {
        this.onItemClickListener = listener;
    }

    @NonNull
    @Override
    public VH onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // viewType is ignored, so every row uses the same holder type.
        return createItemViewHolder(parent);
    }

    @Override
    public void onBindViewHolder(@NonNull VH holder, int position) {
        bindItemViewHolder(holder, position);
        holder.itemView.setOnClickListener(v -> {
            if (onItemClickListener != null) {
                // getAdapterPosition is read at click time, so the position follows moves since
                // binding; it is RecyclerView.NO_POSITION while the row is being removed.
                onItemClickListener.onItemClick(v, holder.getAdapterPosition());
            }
        });
    }

    @Override
    public int getItemCount() {
        return items.size();
    }
}
