/*
 * Exposes a draggable image list to Weex pages by wrapping a DraggableRecyclerView as the
 * component's host view. Weex creates the view through initComponentHostView, which also installs
 * a measurement hook. The canDelete, canSort and imageList props are then forwarded straight to
 * that view, so they rely on the host view existing first. When layout supplies no height, the
 * hook derives one from the enclosing RenderContainer.
 */
package com.galbeto.fauna.doduo.weex.component

import android.content.Context
import android.view.View
import android.view.ViewParent

import androidx.core.view.children

import com.google.gson.Gson
import com.taobao.weex.RenderContainer
import com.taobao.weex.WXSDKInstance
import com.taobao.weex.layout.ContentBoxMeasurement
import com.taobao.weex.ui.action.BasicComponentData
import com.taobao.weex.ui.component.WXComponent
import com.taobao.weex.ui.component.WXComponentProp
import com.taobao.weex.ui.component.WXVContainer
import com.taobao.weex.ui.view.WXFrameLayout
import com.galbeto.fauna.doduo.api.entity.WeexImageInfo
import com.galbeto.fauna.doduo.util.ULog
import com.galbeto.fauna.doduo.widget.recyclerview.DraggableRecyclerView

class DraggableComponent(instance: WXSDKInstance, parent: WXVContainer<*>, basicComponentData: BasicComponentData<View>)
    : WXComponent<DraggableRecyclerView?>(instance, parent, basicComponentData) {
    /**
     * Assigned only in initComponentHostView; every prop setter and calculateHeight read it, so
     * calling them earlier throws UninitializedPropertyAccessException.
     */
    private lateinit var draggableRecyclerView: DraggableRecyclerView

    /**
     * Walks up from the list to the first RenderContainer ancestor, remembering the view just
     * below it. It then takes the container height minus the heights of all direct children of
     * that view; for example, a 1000px container whose wrapper holds children of 200 and 300 gives
     * 500.
     */
    private fun calculateHeight(): Float {
        var card: ViewParent = draggableRecyclerView
        var bannerWrap: ViewParent? = null

        while (card !is RenderContainer) {
            bannerWrap = card
            card = card.parent
        }
        // 如果 card 已经是 RenderContainer，说明 bannerWrap 还没赋过值

        var height: Float = (card as RenderContainer).height.toFloat()

        if (bannerWrap == null) {
            return height
        }

        for (child in (bannerWrap as WXFrameLayout).children) {
            val frame: View = child
            height -= frame.height.toFloat()
        }

        ULog.wtf("DraggableComponent, measureHeight: $height")
        return height
    }

    @WXComponentProp(name = "canDelete")
    fun setCanDelete(canDelete: Boolean) {
        draggableRecyclerView.setCanDelete(canDelete)
    }

    @WXComponentProp(name = "canSort")
    fun setCanSort(canSort: Boolean) {
        draggableRecyclerView.setCanSort(canSort)
    }

    /**
     * A null list is ignored and leaves the current data in place.
     */
    @WXComponentProp(name = "imageList")
    fun setImageList(imageList: ArrayList<WeexImageInfo>?) {
        ULog.wtf("DraggableComponent, imageList: ${Gson().toJson(imageList)}")
        imageList?.let {
            draggableRecyclerView.data = it
        }
    }

    override fun initComponentHostView(context: Context): DraggableRecyclerView {
        draggableRecyclerView = DraggableRecyclerView(context, getInstance(), this)

        setContentBoxMeasurement(object : ContentBoxMeasurement() {
            override fun measureInternal(width: Float, height: Float, widthMeasureMode: Int, heightMeasureMode: Int) {
                ULog.wtf("DraggableComponent, measureInternal: width[$width], height[$height], widthMeasureMode: [$widthMeasureMode], heightMeasureMode: [$heightMeasureMode]")
                // NaN means layout gave no height, so only then does the derived value replace
                // mMeasureHeight; a definite height is left alone.
                if (height.isNaN()) {
                    mMeasureHeight = calculateHeight()
                }
            }

            override fun layoutBefore() {

            }

            override fun layoutAfter(computedWidth: Float, computedHeight: Float) {

            }
        })

        return draggableRecyclerView
    }
}
