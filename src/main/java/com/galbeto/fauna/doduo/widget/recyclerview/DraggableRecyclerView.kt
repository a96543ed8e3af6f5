/*
 * A layout that hosts a four-column grid whose items can be reordered by long-press drag, with the
 * item list held by a DragAdapter. Construction stores the Weex instance and component, then
 * builds the list, attaches an ItemTouchHelper and creates the adapter sized from the display
 * metrics. The drag callback reads canSort each time it is asked, so setCanSort takes effect on
 * the next long press. canDelete is pushed into the adapter, and dispatchEvent relays events to
 * the component.
 */
package com.galbeto.fauna.doduo.widget.recyclerview

import android.content.Context
import android.util.AttributeSet
import android.widget.RelativeLayout
import androidx.core.view.ViewCompat
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.ItemTouchHelper
import androidx.recyclerview.widget.RecyclerView
import com.taobao.weex.WXSDKInstance
import com.galbeto.fauna.doduo.adapter.DragAdapter
import com.galbeto.fauna.doduo.api.entity.WeexImageInfo
import com.galbeto.fauna.doduo.config.Constants
import com.galbeto.fauna.doduo.weex.component.DraggableComponent

class DraggableRecyclerView(
    context: Context,
    weexInstance: WXSDKInstance?,
    draggableComponent: DraggableComponent?
) : RelativeLayout(context) {

    private val weexInstance: WXSDKInstance?
    private val draggableComponent: DraggableComponent?
    private var canSort: Boolean = true
    private var canDelete: Boolean = true
    /**
     * Has no backing field, so reads and writes go straight to the adapter, which exists only
     * after initView has run.
     */
    var data: ArrayList<WeexImageInfo>
        get() = adapter.items
        set(value) {
            adapter.setItems(value)
        }

    private lateinit var adapter: DragAdapter

    init {
        this.weexInstance = weexInstance
        this.draggableComponent = draggableComponent
        // Attributes are always null here, because the view is only built in code.
        initView(context, null)
    }

    private fun initView(context: Context, attrs: AttributeSet?) {
        layoutParams = LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT)

        val recyclerView = RecyclerView(context)
        recyclerView.layoutParams = LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT)
        addView(recyclerView)
        // A GridLayoutManager makes ItemTouchHelperCallback allow dragging up, down, left and
        // right.
        recyclerView.layoutManager = GridLayoutManager(context, 4)
        val callback = object : ItemTouchHelperCallback() {
            override fun isLongPressDragEnabled(): Boolean {
                // Overrides the base callback's false, so long press starts a drag only while
                // canSort is true.
                return canSort
            }
        }
        val itemTouchHelper = ItemTouchHelper(callback)
        itemTouchHelper.attachToRecyclerView(recyclerView)
        val screenWidth = Constants.getDisplayMetrics().widthPixels
        val screenHeight = Constants.getDisplayMetrics().heightPixels
        adapter = DragAdapter(context, screenWidth, screenHeight, weexInstance, draggableComponent)
        recyclerView.adapter = adapter
        // Keeps the list out of nested scrolling with a scrolling parent.
        ViewCompat.setNestedScrollingEnabled(recyclerView, false)
        recyclerView.setHasFixedSize(true)
    }

    fun dispatchEvent(type: String, map: HashMap<String, Any>) {
        // Does nothing when no component was given.
        draggableComponent?.fireEvent(type, map)
    }

    fun setCanDelete(canDelete: Boolean) {
        this.canDelete = canDelete
        // The adapter keeps its own flag, so this must be set on it as well as here.
        adapter.canDelete = canDelete
    }

    fun setCanSort(canSort: Boolean) {
        // Only stored; the drag callback reads it on each long press.
        this.canSort = canSort
    }
}
