package com.galbeto.fauna.loadmore;

/**
 * Makes a new row holder for one view type.
 */
public interface ViewHolderCreator<ItemDataType> {

    ViewHolderBase<ItemDataType> createViewHolder(int position);
}
