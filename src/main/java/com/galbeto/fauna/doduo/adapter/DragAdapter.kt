/*
 * Backs a RecyclerView grid of square image tiles that the user can drag to reorder, delete or
 * tap, and reports each action to a DraggableComponent as onSort, onDelete and onClick events.
 * Each onItemMove step reorders items at once and widens the minPos..maxPos window. A holder's
 * onDragStart and onDragEnd bracket the gesture, and the end flushes that window as one range
 * change. Binding freezes each tile's position into its click listeners, so the rebinds after
 * moves and deletes are what keep the reported imageIndex values current.
 */
package com.galbeto.fauna.doduo.adapter

import android.content.Context
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.recyclerview.widget.RecyclerView
import com.taobao.weex.WXSDKInstance
import com.galbeto.fauna.doduo.R
import com.galbeto.fauna.doduo.api.entity.WeexImageInfo
import com.galbeto.fauna.doduo.config.Constants
import com.galbeto.fauna.doduo.util.DoduoCommonUtil
import com.galbeto.fauna.doduo.util.ULog
import com.galbeto.fauna.doduo.weex.component.DraggableComponent
import com.galbeto.fauna.doduo.widget.recyclerview.OnDragVHListener
import com.galbeto.fauna.doduo.widget.recyclerview.OnItemMoveListener
import com.galbeto.fauna.util.glide.GlideUtil
import kotlin.math.max
import kotlin.math.min

class DragAdapter(
    private val context: Context,
    screenWidth: Int,
    screenHeight: Int,
    private var instance: WXSDKInstance?,
    private var component: DraggableComponent?
) : RecyclerView.Adapter<RecyclerView.ViewHolder>(), OnItemMoveListener {
    /**
     * Public backing list; moves and deletes change it in place, and setItems replaces its
     * contents.
     */
    val items: ArrayList<WeexImageInfo> = arrayListOf()

    private val inflater = LayoutInflater.from(context)
    /**
     * One flag shared by all holders: any holder's onDragStart sets it, and onDragEnd flushes the
     * changed range only when it is set.
     */
    private var dragging = false

    /**
     * Tiles are square and a quarter of the screen width, e.g. a 1080 px screen gives 270 x 270
     * tiles.
     */
    private val itemWidth: Int = screenWidth / 4
    private val itemHeight: Int = itemWidth

    /**
     * Read only while binding, so a change shows only on tiles bound afterwards.
     */
    var canDelete = true

    /**
     * MAX_VALUE and MIN_VALUE here mean no move since the last flush; notifyChangedRange checks
     * for them and restores them.
     */
    private var minPos = Int.MAX_VALUE // 发生变化的最小下标
    private var maxPos = Int.MIN_VALUE // 发生变化的最大下标

    override fun onItemMove(fromPosition: Int, toPosition: Int) {
        ULog.debug("Draggable, onItemMove, fromPosition: $fromPosition, toPosition: $toPosition")
        // Records the span this step touched, whichever way it runs; moving 5 to 2 gives minPos 2
        // and maxPos 5, so positions 2 through 5 are rebound later.
        if (fromPosition > toPosition) {
            minPos = min(minPos, toPosition)
            maxPos = max(maxPos, fromPosition)
        } else {
            minPos = min(minPos, fromPosition)
            maxPos = max(maxPos, toPosition)
        }

        /**
         * 事件回调
         * type: sort
         */

        val rendData = HashMap<String, Any>()
        rendData["fromIndex"] = fromPosition
        rendData["toIndex"] = toPosition
        // The event goes out before the list changes and carries the indices of this single step,
        // not of the whole drag.
        component?.fireEvent("onSort", rendData)

        // Remove-then-insert shifts every item between the two indices by one, matching what
        // notifyItemMoved animates.
        val item = items[fromPosition]
        items.removeAt(fromPosition)
        items.add(toPosition, item)

        // Only a move is announced here, so bound listeners keep their old positions until
        // notifyChangedRange rebinds the window.
        notifyItemMoved(fromPosition, toPosition)
    }

    private fun notifyChangedRange() {
        ULog.debug("Draggable, minPos: $minPos, maxPos: $maxPos")
        // Skips the notify when no move was recorded, otherwise rebinds minPos..maxPos inclusive
        // (2 and 5 give a count of 4), then resets both for the next drag.
        if (minPos != Int.MAX_VALUE && maxPos != Int.MIN_VALUE)
            notifyItemRangeChanged(minPos, maxPos - minPos + 1)
        minPos = Int.MAX_VALUE
        maxPos = Int.MIN_VALUE
    }

    /**
     * Null gives an empty string and non-blob paths come back unchanged. After the blob: prefix is
     * dropped, a path with three or more dot-separated pieces loses its first two pieces and their
     * dots: blob:a.b.c.jpg becomes c.jpg, while blob:x.jpg stays x.jpg.
     */
    private fun stripBlobPrefix(path: String?): String {
        path ?: return ""
        if (!path.startsWith("blob:")) return path
        var tmpPath: String = path.substring("blob:".length)
        val prStr = tmpPath.split(".")
        if (prStr.size > 2) {
            val lengthPstr = prStr[0].length + prStr[1].length + 2
            tmpPath = tmpPath.substring(lengthPstr)
        }
        return tmpPath
    }

    private fun onDeleteClick(position: Int, rendData: HashMap<String, Any>, view: View) {
        // The captured position may be past the end; removal is then skipped, and the notifies
        // below still run. Rebinding from position onward lets later tiles capture their shifted
        // indices, e.g. deleting index 1 of 5 rebinds indices 1 through 3.
        if (position < items.size)
            items.removeAt(position)

        notifyItemRemoved(position)
        notifyItemRangeChanged(position, (items.size - position))

        /**
         * 事件回调
         * type: delete
         * */
        component?.fireEvent("onDelete", rendData)
    }

    private fun onItemClick(rendData: HashMap<String, Any>, view: View) {
        /**
         * 事件回调
         * type: click
         * */
        component?.fireEvent("onClick", rendData)
    }

    // 未带已知图片后缀时追加默认后缀
    private fun resolveUrl(url: String): String {
        // URLs that end in any of the three known suffixes are returned as they are, and the
        // default suffix is appended otherwise; blob paths never reach here.
        if (url.endsWith(Constants.imageSuffix) ||
            url.endsWith(Constants.defaultImageSuffix) ||
            url.endsWith(Constants.altImageSuffix)
        ) {
            return url
        }
        return url + Constants.defaultImageSuffix
    }

    override fun getItemCount(): Int {
        return items.size
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        val view = inflater.inflate(R.layout.recyclerview_drag_item, parent, false)
        // Reuses the inflated params object when there is one, so its type is kept, and only
        // overrides the size.
        view.layoutParams = view.layoutParams?.apply {
            width = itemWidth
            height = itemHeight
        } ?: ViewGroup.LayoutParams(itemWidth, itemHeight)
        return DragViewHolder(view)
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        val item: WeexImageInfo = items[position]
        // A tile with no URL has its image and listeners cleared, because a recycled holder may
        // still hold them from an earlier item.
        if (TextUtils.isEmpty(item.imageUrl)) {
            (holder as DragViewHolder).imageView.setImageDrawable(null)
            holder.deleteImg.setOnClickListener(null)
            holder.container.setOnClickListener(null)
            return
        }

        // Blob paths are only stripped; every other URL goes through the suffix check in
        // resolveUrl.
        val imgUrl: String = if (item.imageUrl!!.startsWith("blob:")) {
            stripBlobPrefix(item.imageUrl)
        } else {
            resolveUrl(item.imageUrl!!)
        }

        val vh: DragViewHolder = holder as DragViewHolder

        GlideUtil.instance
            .loadImage(
                context,
                imgUrl,
                vh.imageView,
                DoduoCommonUtil.getInstance().placeholderImageOptions
            )

        val rendData = HashMap<String, Any>()
        // The position is frozen into this map and into both listeners at bind time, and it stays
        // correct only because moves and deletes trigger rebinds.
        rendData["imageIndex"] = position

        // Visibility is set in both branches so a recycled holder never keeps the other state.
        if (canDelete) {
            vh.deleteImg.visibility = View.VISIBLE
            vh.deleteImg.setOnClickListener { view ->
                onDeleteClick(position, rendData, view)
            }
        } else {
            vh.deleteImg.visibility = View.GONE
        }

        vh.container.setOnClickListener { view ->
            onItemClick(rendData, view)
        }
    }

    /**
     * Copies the given elements into the adapter's own list, so later changes to the caller's list
     * are not seen, then redraws every tile.
     */
    fun setItems(imgs: ArrayList<WeexImageInfo>) {
        items.clear()
        items.addAll(imgs)

        this.notifyDataSetChanged()
    }

    inner class DragViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView),
        OnDragVHListener {
        val imageView: ImageView = itemView.findViewById(R.id.imageView)
        val deleteImg: ImageView = itemView.findViewById(R.id.deleteImg)
        val container: ConstraintLayout = itemView.findViewById(R.id.container)

        /**
         * Flushes the window only when onDragStart ran first; otherwise the window stays and keeps
         * growing into the next drag.
         */
        override fun onDragEnd() {
            if (dragging) {
                this@DragAdapter.notifyChangedRange()
                dragging = false
            }
        }

        override fun onDragStart() {
            dragging = true
        }
    }
}
