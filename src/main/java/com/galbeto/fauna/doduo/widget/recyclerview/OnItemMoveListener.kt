/*
 * Lets an adapter receive drag moves as two adapter positions.
 */
package com.galbeto.fauna.doduo.widget.recyclerview

interface OnItemMoveListener {
    /**
     * 数据交换
     */
    fun onItemMove(fromPosition: Int, targetPosition: Int)
}
