/*
 * Drives ItemTouchHelper for drag-only reordering, with swiping and long-press drag both off
 * unless a subclass turns them on. Drag directions come from the RecyclerView's layout manager.
 * Each accepted move goes to the adapter when it implements OnItemMoveListener. View holders that
 * implement OnDragVHListener are told when a drag starts (any non-idle selection) and ends
 * (clearView).
 */
package com.galbeto.fauna.doduo.widget.recyclerview

import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.ItemTouchHelper
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.recyclerview.widget.StaggeredGridLayoutManager
import com.galbeto.fauna.doduo.util.ULog

open class ItemTouchHelperCallback : ItemTouchHelper.Callback() {

    /**
     * With false, a drag starts only through ItemTouchHelper.startDrag unless a subclass returns
     * true.
     */
    override fun isLongPressDragEnabled(): Boolean {
        return false
    }

    override fun isItemViewSwipeEnabled(): Boolean {
        return false
    }

    override fun clearView(recyclerView: RecyclerView, viewHolder: RecyclerView.ViewHolder) {
        val isNull = viewHolder == null
        val isOnDragVHListener = viewHolder is OnDragVHListener
        ULog.wtf("Draggable, clearView, viewHolder is null: $isNull, viewHolder is OnDragVHListener: $isOnDragVHListener")
        // Lets the holder undo its drag look before the default clearView resets the view.
        if (isOnDragVHListener) {
            (viewHolder as OnDragVHListener).onDragEnd()
        }
        super.clearView(recyclerView, viewHolder)
    }

    /**
     * Swiping is off, so no swipe ever reaches here.
     */
    override fun onSwiped(viewHolder: RecyclerView.ViewHolder, direction: Int) {
    }

    override fun getMovementFlags(
        recyclerView: RecyclerView,
        viewHolder: RecyclerView.ViewHolder
    ): Int {
        val layoutManager = recyclerView.layoutManager

        // The second argument, 0, grants no swipe directions.
        return makeMovementFlags(
            (if (layoutManager is GridLayoutManager || layoutManager is StaggeredGridLayoutManager) {
                ItemTouchHelper.UP or ItemTouchHelper.DOWN or ItemTouchHelper.LEFT or ItemTouchHelper.RIGHT
            } else if (layoutManager is LinearLayoutManager) {
                val linearManager = layoutManager as LinearLayoutManager
                val orientation = linearManager.orientation
                if (orientation == LinearLayoutManager.HORIZONTAL) {
                    ItemTouchHelper.LEFT or ItemTouchHelper.RIGHT
                } else {
                    ItemTouchHelper.UP or ItemTouchHelper.DOWN
                }
            } else {
                ItemTouchHelper.UP or ItemTouchHelper.DOWN
            }),
            0
        )

    }

    override fun onMove(
        recyclerView: RecyclerView,
        source: RecyclerView.ViewHolder,
        target: RecyclerView.ViewHolder
    ): Boolean {
        // Items of different view types never trade places.
        if (source.itemViewType != target.itemViewType) {
            return false
        }
        if (recyclerView.adapter is OnItemMoveListener) {
            val itemMoveListener = recyclerView.adapter as OnItemMoveListener
            // The adapter is expected to swap its data for these two positions.
            itemMoveListener.onItemMove(
                source.bindingAdapterPosition,
                target.bindingAdapterPosition
            )
        }
        // The move is reported as done even when the adapter does not listen.
        return true
    }


    override fun onSelectedChanged(viewHolder: RecyclerView.ViewHolder?, actionState: Int) {
        val isNull = viewHolder == null
        val isOnDragVHListener = viewHolder is OnDragVHListener
        ULog.wtf("Draggable, onSelectedChanged, actionState: $actionState, viewHolder is null: $isNull, viewHolder is OnDragVHListener: $isOnDragVHListener")
        // With swiping off, any non-idle state is a drag; the idle case is handled in clearView.
        if (actionState != ItemTouchHelper.ACTION_STATE_IDLE) {
            if (isOnDragVHListener) {
                (viewHolder as OnDragVHListener).onDragStart()
            }
        }
        super.onSelectedChanged(viewHolder, actionState)
    }
}
