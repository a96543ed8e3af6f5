/*
 * Helpers for Weex component trees that search level by level for components tagged with guide or
 * save-view attributes, and save a rendered Android view as an image. The search methods take one
 * tree level as a list, scan each component's attrs, gather the children of every container into
 * the next level's list, and then recurse or loop on that list. saveViewImage renders a view into
 * its drawing cache, saves the bitmap on an IO thread, and reports the saved path on the main
 * thread.
 */
package com.galbeto.fauna.doduo.util

import android.text.TextUtils
import android.view.View
import com.taobao.weex.bridge.JSCallback
import com.taobao.weex.ui.component.WXComponent
import com.taobao.weex.ui.component.WXVContainer
import com.galbeto.fauna.doduo.activity.WeexActivity
import com.galbeto.fauna.util.AppUtil
import com.galbeto.fauna.util.FileUtils
import com.galbeto.fauna.util.MsgUtil
import io.reactivex.rxjava3.android.schedulers.AndroidSchedulers
import io.reactivex.rxjava3.core.Observable
import io.reactivex.rxjava3.schedulers.Schedulers
import java.util.ArrayList
import java.util.HashMap
import java.util.TreeMap

class WxUtils {

    /**
     * The nested object is created only when instance is first read, so every read returns this
     * same WxUtils.
     */
    private object Holder {
        val wxUtils: WxUtils = WxUtils()
    }

    companion object {
        val instance: WxUtils by lazy {
            Holder.wxUtils
        }

        @JvmStatic
        fun collectGuideSteps(comList: ArrayList<WXComponent<*>>?, map: TreeMap<Int, WXComponent<*>>, group: String?) {
            if (comList == null || comList.isEmpty()) {
                return
            }
            if (TextUtils.isEmpty(group)) {
                return
            }
            val vDoms = ArrayList<WXComponent<*>>()
            for (component in comList) {
                if (component.basicComponentData.attrs.containsKey("guideStep") &&
                    component.basicComponentData.attrs.containsKey("guideGroup") &&
                    TextUtils.equals(group, component.basicComponentData.attrs["guideGroup"].toString())
                ) {
                    map[component.basicComponentData.attrs["guideStep"].toString().toInt()] = component
                }

                if (component is WXVContainer<*>) {
                    for (i in 0 until component.childCount) {
                        vDoms.add(component.getChild(i)!!)
                    }
                }
            }

            collectGuideSteps(vDoms, map, group)
        }

        @JvmStatic
        fun collectGuideSteps(comList: ArrayList<WXComponent<*>>?, map: HashMap<Int, WXComponent<*>>, group: String?) {
            if (comList == null || comList.isEmpty()) {
                return
            }
            if (TextUtils.isEmpty(group)) {
                return
            }
            val vDoms = ArrayList<WXComponent<*>>()
            for (component in comList) {
                if (component.basicComponentData.attrs.containsKey("guideStep") &&
                    component.basicComponentData.attrs.containsKey("guideGroup") &&
                    TextUtils.equals(group, component.basicComponentData.attrs["guideGroup"].toString())
                ) {
                    map[component.basicComponentData.attrs["guideStep"].toString().toInt()] = component
                }

                if (component is WXVContainer<*>) {
                    for (i in 0 until component.childCount) {
                        vDoms.add(component.getChild(i)!!)
                    }
                }
            }

            collectGuideSteps(vDoms, map, group)
        }

        @JvmStatic
        fun findSaveView(index: Int, comList: ArrayList<WXComponent<*>>?): WXComponent<*>? {
            if (comList.isNullOrEmpty()) {
                return null
            }
            val vDoms = ArrayList<WXComponent<*>>()
            for (component in comList) {
                if (index > -1) {
                    if (component.basicComponentData.attrs.containsKey("saveView") &&
                        component.basicComponentData.attrs["saveView"] == index
                    ) {
                        return component
                    }
                } else if (component.basicComponentData.attrs.containsKey("saveView")) {
                    return component
                }

                if (component is WXVContainer<*>) {
                    for (i in 0 until component.childCount) {
                        vDoms.add(component.getChild(i)!!)
                    }
                }
            }

            return findSaveView(index, vDoms)
        }

        @JvmStatic
        fun findSaveViewByPath(index: Int, comList: ArrayList<WXComponent<*>>?, pathList: ArrayList<Int>?): WXComponent<*>? {
            if (pathList == null || pathList.isEmpty()) {
                return findSaveView(index, comList)
            }

            if (comList == null) {
                return null
            }

            // Walks down the tree along the path, replacing comList with the children of each step
            var targetDom: WXComponent<*>? = null
            for ((i, pathIndex) in pathList.withIndex()) {
                // An out-of-range step leaves comList as it is, so the next step indexes the same
                // level. If the last step is out of range, the method returns null.
                if (pathIndex > comList.size - 1) {
                    targetDom = null
                    continue
                }
                targetDom = comList[pathIndex]
                if (i == pathList.size - 1) {
                    val lastDom = comList[pathIndex]
                    if (lastDom is WXVContainer<*>) {
                        targetDom = lastDom.getChild(0)
                        continue
                    }
                    continue
                }

                if (targetDom != null) {
                    comList.clear()
                    // Each step before the last must land on a container, or this cast throws.
                    val container = targetDom as WXVContainer<*>
                    for (j in 0 until container.childCount) {
                        comList.add(container.getChild(j))
                    }
                }
            }

            if (targetDom == null) {
                return null
            } else if (targetDom.basicComponentData.attrs.containsKey("saveView") &&
                targetDom.basicComponentData.attrs["saveView"] == index.toString()
            ) {
                return targetDom
            }
            return null
        }

        @JvmStatic
        fun saveViewImage(activity: WeexActivity, view: View?, fileName: String, callback: JSCallback?) {
            view?.let { targetView ->
                targetView.isDrawingCacheEnabled = true
                // The cache is built on the calling thread, before work moves to the IO scheduler
                // that reads it.
                targetView.buildDrawingCache()

                Observable.create<String> {
                    // A fileName of "card" is saved as "card.png". The save runs on an IO thread,
                    // and the subscriber gets the returned path on the main thread.
                    it.onNext(FileUtils.saveShareBitmap(targetView.drawingCache, "$fileName.png"))
                    it.onComplete()
                }
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe { savePath ->
                        AppUtil.scanPhoto(activity, savePath)
                        // The media scan runs before the JS callback receives the same saved path.
                        callback?.invoke(savePath)
                    }
            } ?: run {
                // A null view skips saving and shows only a short message, and the callback is
                // never invoked.
                MsgUtil.showShortMessage(activity, "保存失败")
            }
        }
    }
}
