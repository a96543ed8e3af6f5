/*
 * Tells view holders when a drag on them starts and ends.
 */
package com.galbeto.fauna.doduo.widget.recyclerview

interface OnDragVHListener {
    /**
     * Item被选中时调用
     */
    fun onDragStart()

    /**
     * Item放手后调用
     */
    fun onDragEnd()
}
