package com.galbeto.fauna.loadmore;

import android.view.LayoutInflater;
import android.view.View;

/**
 * One row of a CubeRecyclerViewAdapter: makes its view once, then shows each item given to it.
 */
public abstract class ViewHolderBase<ItemDataType> {

    public abstract View createView(LayoutInflater inflater);

    public abstract void showData(int position, ItemDataType itemData);
}
