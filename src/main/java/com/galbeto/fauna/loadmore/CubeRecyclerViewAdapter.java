/*
 * Adapts a RecyclerView to show fixed header views, then data items, then fixed footer views, all
 * in one position space. View types encode the section: headers use 10000 plus their index,
 * footers use 20000 plus their index, and data items use getDataItemViewType. onCreateViewHolder
 * maps each data type to the ViewHolderCreator registered for it. Binding turns the adapter
 * position into a data index and stores it as a tag on the item view. It then hands that index and
 * the item to the ViewHolderBase, and the shared click listener reads the tag back for
 * OnItemClickListener.
 */
package com.galbeto.fauna.loadmore;

import android.util.SparseArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;
import java.util.List;

/**
 * RecyCleView.Adapter增强类
 */
public abstract class CubeRecyclerViewAdapter<ItemDataType> extends
        RecyclerView.Adapter<CubeRecyclerViewAdapter.InnerViewHolder> {

    /**
     * Holds the ViewHolderBase that renders a data item. Header and footer holders leave it null,
     * and onBindViewHolder skips binding for them.
     */
    static class InnerViewHolder<TT> extends RecyclerView.ViewHolder {
        ViewHolderBase<TT> viewHolderBase;

        public InnerViewHolder(View itemView) {
            super(itemView);
        }
    }

    /**
     * Data view types must stay below 10000, or onCreateViewHolder treats them as header or footer
     * types.
     */
    private final int headerTypeBase = 10000, footerTypeBase = 20000;
    /**
     * Key under which onBindViewHolder stores each view's data index for the click listener.
     */
    private final int positionTagKey = 150994944;
    protected SparseArray<ViewHolderCreator<ItemDataType>> viewHolderCreators = new SparseArray<>();
    private int lastPosition = -1;

    private List<StaticViewHolder> headerViews = new ArrayList<>();
    private List<StaticViewHolder> footerViews = new ArrayList<>();
    private List<ItemDataType> items;
    private OnItemClickListener onItemClickListener;

    private View.OnClickListener viewClickListener = new View.OnClickListener() {

        @Override
        public void onClick(View v) {
            Object positionTag = v.getTag(positionTagKey);
            // Views that were never bound carry no tag and are ignored.
            if (positionTag == null)
                return;
            // The tag holds the data index set in onBindViewHolder, not the adapter position.
            int position = (Integer) positionTag;
            if (onItemClickListener != null)
                onItemClickListener.onItemClick(v, position);
        }
    };

    /**
     * Example with 2 headers, 3 items and 1 footer: position 1 gives 10001, position 4 becomes
     * data index 2 for getDataItemViewType, and position 5 gives 20000.
     */
    private int computeViewType(int position) {
        int headersSize = this.getHeaderCount();
        int footersSize = this.getFooterCount();
        int dataSize = this.getDataCount();

        // headers
        if (headersSize > 0 && position < headersSize) {
            return position + headerTypeBase;
        }

        position -= headersSize;

        // views
        if (position < dataSize) {
            return getDataItemViewType(position);
        }

        // footers
        int footerPosition = position - dataSize;
        if (footerPosition < footersSize) {
            return footerPosition + footerTypeBase;
        }

        // 紧接在最后一项之后的位置
        if (footerPosition == 0) {
            return 0;
        }

        // The reported index already has the header count subtracted.
        throw new IndexOutOfBoundsException("Invalid index " + position
                + ", size is " + this.getDataCount());
    }

    protected abstract int getDataItemViewType(int dataPosition);

    /**
     * 转换成数据列表中的位置
     *
     * @param position 总体位置，包含显示在前的Header
     * @return 数据列表中的位置，不是数据项时返回-1
     */
    private int toDataPosition(int position) {
        // Example with 2 headers and 3 items: position 3 gives 1, and position 5 gives -1.
        int headersSize = this.getHeaderCount();
        int dataSize = this.getDataCount();

        if (headersSize > 0 && position < headersSize) {
            return -1;
        }
        position -= headersSize;

        // views
        if (position < dataSize) {
            return position;
        }
        return -1;
    }

    @Override
    public int getItemCount() {
        return this.getDataCount() + this.getHeaderCount()
                + this.getFooterCount();
    }

    @Override
    public int getItemViewType(int position) {
        return computeViewType(position);
    }

    /**
     * 添加一个尾部
     */
    public void addFooterView(View view) {
        // Adding the same View instance again is ignored, since the check compares by identity.
        // Nothing here notifies the RecyclerView.
        for (int i = 0; i < footerViews.size(); i++) {
            if (footerViews.get(i).itemView == view)
                return;
        }
        footerViews.add(new StaticViewHolder(view));
    }

    public void addHeaderView(View view) {
        for (int i = 0; i < headerViews.size(); i++) {
            if (headerViews.get(i).itemView == view)
                return;
        }
        headerViews.add(new StaticViewHolder(view));
    }

    public void onItemViewAttached(View view) {

    }

    /**
     * 返回数据项目
     */
    public ItemDataType getItem(int position) {
        // Out-of-range indexes, including -1 from toDataPosition, yield null instead of throwing.
        if (this.items == null || position < 0 || position >= items.size())
            return null;
        return items.get(position);
    }

    /**
     * 返回数据个数
     */
    public int getDataCount() {
        return this.items == null ? 0 : items.size();
    }

    public int getFooterCount() {
        return this.footerViews.size();
    }

    public int getHeaderCount() {
        return this.headerViews.size();
    }

    @Override
    public void onBindViewHolder(InnerViewHolder viewHolder, int position) {
        if (viewHolder == null)
            return;

        // Header and footer holders have no ViewHolderBase, so binding stops here for them.
        if (viewHolder.viewHolderBase == null) {
            return;
        }
        position = toDataPosition(position);
        if (viewHolder.itemView != null) {
            viewHolder.itemView.setTag(positionTagKey, position);
        }
        viewHolder.viewHolderBase.showData(position,
                this.getItem(position));
    }

    @Override
    public CubeRecyclerViewAdapter.InnerViewHolder onCreateViewHolder(
            ViewGroup viewGroup, int position) {

        // The parameter is the view type. Footer types are checked first because they are also at
        // least headerTypeBase.
        if (position >= footerTypeBase) {
            // Returns the stored holder, so each header or footer view has exactly one holder.
            return this.footerViews.get(position - footerTypeBase);
        }

        if (position >= headerTypeBase) {
            return this.headerViews.get(position - headerTypeBase);
        }

        // Each data view type must be registered through registerViewHolderType first. Otherwise
        // get returns null and this call throws.
        ViewHolderBase<ItemDataType> viewHolderBase = this.viewHolderCreators
                .get(position).createViewHolder(-1);
        LayoutInflater inflater = LayoutInflater.from(viewGroup.getContext());

        View itemView = viewHolderBase.createView(inflater);
        // The listener is attached only at creation, so holders created before
        // setOnItemClickListener never report clicks.
        if (itemView != null && this.onItemClickListener != null)
            itemView.setOnClickListener(this.viewClickListener);
        InnerViewHolder viewHolder = new InnerViewHolder(itemView);
        viewHolder.viewHolderBase = viewHolderBase;
        return viewHolder;
    }

    /**
     * 设置数据项目
     */
    public void setItems(List<ItemDataType> items) {
        // Keeps the caller's list reference without notifying. Changes show only after the caller
        // notifies the adapter.
        this.items = items;
    }

    public void setOnItemClickListener(OnItemClickListener onItemClickListener) {
        this.onItemClickListener = onItemClickListener;
    }

    public void registerViewHolderType(int viewType, final Object enclosingInstance,
                                       final Class<?> cls, final Object... params) {
        ViewHolderCreator<ItemDataType> viewHolderCreator = LazyViewHolderCreator.create(
                enclosingInstance, cls, params);
        // A second registration for the same viewType replaces the earlier creator.
        this.viewHolderCreators.put(viewType, viewHolderCreator);
    }

    public interface OnItemClickListener {
        /**
         * The second argument is the data index from the view's tag, not the adapter position.
         */
        void onItemClick(View item, int data);
    }

    /**
     * Wraps a header or footer view. Its viewHolderBase stays null, so it is never bound.
     */
    static class StaticViewHolder extends InnerViewHolder<Object> {

        public StaticViewHolder(View itemView) {
            super(itemView);
        }

    }
}
