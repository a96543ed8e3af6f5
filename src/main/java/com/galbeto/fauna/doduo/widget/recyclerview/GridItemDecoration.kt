package com.galbeto.fauna.doduo.widget.recyclerview

import android.graphics.Rect
import android.view.View
import androidx.recyclerview.widget.RecyclerView

/**
 * Splits spacing between horizontal neighbours so every column gives up the same width, and adds
 * spacing above each row after the first.
 */
class GridItemDecoration : RecyclerView.ItemDecoration {
    private val spacing: Int
    private val spanCount: Int //列数目
    private var needLeft = false

    constructor(spacing: Int, spanCount: Int) {
        this.spacing = spacing
        this.spanCount = spanCount
    }

    override fun getItemOffsets(outRect: Rect, view: View, parent: RecyclerView, state: RecyclerView.State) {
        val recyclerViewWidth = parent.width.toFloat()

        val averageOfWidth =
            (recyclerViewWidth - (spanCount - 1) * spacing.toFloat()) / spanCount.toFloat()
        // Example: width 1000, spanCount 4, spacing 20 gives average 235 and diff 15. Positions 0
        // to 3 then get left/right of 0/15, 5/10, 10/5 and 15/0, so each item loses 15.
        val diff = parent.width / spanCount - averageOfWidth.toInt()

        val itemPosition: Int =
            (view.layoutParams as RecyclerView.LayoutParams).bindingAdapterPosition
        outRect.top = if (itemPosition < spanCount) 0 else spacing

        //整体计算方式，先让所有 item 的宽相等，且 item 之间没有间隙，
        //然后，根据列数，为每个 item 设置一个不大于 spacing 的值（通过设置左右间隙且让其相加等于 spacing 来实现），
        //从而让 item 间的间隙大致相等：
        if (itemPosition % spanCount == 0) {
            //left为0代表这个item处于一个行的第一个，如果上一个的right为0了那么就给自身的left赋上一个适当大小的数值
            //第一个item
            outRect.left = 0
            outRect.right = diff
            // needLeft is set when a row starts; the second column itself is found from its
            // position, so its offsets do not depend on which position was measured before it.
            needLeft = true
        } else if ((itemPosition + 1) % spanCount == 0) {
            //right为0，代表最右边的那一个
            //最后一个item
            needLeft = false
            outRect.right = 0
            outRect.left = diff
        } else if (itemPosition % spanCount == 1) {
            //第一个item之后的item
            needLeft = false
            outRect.left = spacing - diff
            if ((itemPosition + 2) % spanCount == 0) {
                outRect.right = spacing - diff
            } else {
                outRect.right = spacing / 2
            }
        } else {
            //最后一个item之前的item
            if ((itemPosition + 2) % spanCount == 0) {
                needLeft = false
                outRect.left = spacing / 2
                outRect.right = spacing - diff
            } else {
                needLeft = false
                outRect.left = spacing / 2
                outRect.right = spacing / 2
            }
        }
        outRect.bottom = 0
    }

}
