/*
 * Keeps a process-wide list of weak references to activities in the order they were added, so
 * pages can be finished together or by simple class name without the list keeping them in memory.
 * All state lives in the companion object: the list, which every method reaches through
 * getActivityList, and a collecting flag that callers set and that removeActivityByName clears
 * once no SecondaryWeexActivity remains. Entries whose activity has been collected stay in the
 * list until finishAll or clearActivities empties it.
 */
package com.galbeto.fauna.doduo.util

import android.app.Activity
import android.text.TextUtils
import com.galbeto.fauna.doduo.activity.SecondaryWeexActivity
import java.lang.ref.WeakReference

@Deprecated("use ActivityStack")
class ActivityCollector {
    companion object {
        /**
         * Ordered oldest first; the last element is treated as the top page.
         */
        private val activities = ArrayList<WeakReference<Activity>>()

        private var collecting = false

        fun isCollecting(): Boolean {
            return collecting
        }

        fun setCollecting(collecting: Boolean) {
            this.collecting = collecting
        }

        fun addActivity(activity: Activity?) {
            if (null == activity) return
            getActivityList().add(WeakReference(activity))
        }

        /**
         * 清空所有正在运行的Activity
         */
        fun finishAll() {
            val activityRef = getActivityList().iterator()
            var activity: Activity?
            while (activityRef.hasNext()) {
                activity = activityRef.next().get()
                if (null == activity) continue
                activity.finish()
            }
            // Cleared after the loop, which also drops references whose activities were already
            // collected.
            getActivityList().clear()
        }

        /**
         * 结束除指定名称外的所有Activity
         */
        fun finishActivitiesByName(activityName: String?) {
            // With no name every page is finished; there is no return, but the list is empty
            // afterwards so the steps below find nothing.
            if (activityName.isNullOrEmpty()) {
                finishAll()
            }

            // 把类型不符合的 activity 找出来
            val invalidActivities = ArrayList<WeakReference<Activity>>().apply {
                // Matches are gathered first and removed in a second loop, since removing from the
                // ArrayList while iterating it would throw ConcurrentModificationException.
                // Collected references are neither finished nor removed, and the comparison uses
                // only the simple class name.
                for (activityRef in getActivityList()) {
                    val activity = activityRef.get()
                    if (null == activity) continue
                    if (!TextUtils.equals(activity.javaClass.simpleName, activityName)) {
                        add(activityRef)
                    }
                }
            }

            for (activityRef in invalidActivities) {
                // 结束类型不符合的 activity
                activityRef.get()?.finish()
                // WeakReference does not override equals, so this removes the exact entry found
                // above.
                getActivityList().remove(activityRef)
            }
        }

        fun removeActivityByName(activityName: String?) {
            if (activityName.isNullOrEmpty()) return
            val isEmptyList = DoduoCommonUtil.getInstance().isEmptyList(getActivityList())
            if (isEmptyList) {
                return
            }
            //去除队列中最后一个满足的activity
            var targetActivityRef: WeakReference<Activity>? = null

            //从后往前找
            val iterator: ListIterator<WeakReference<Activity>> =
                getActivityList().listIterator(getActivityList().size)
            // Searching from the end removes only the most recent match, and that page is not
            // finished: [A, B, A] with "A" becomes [A, B].
            while (iterator.hasPrevious()) {
                val activityRef = iterator.previous()

                val activity = activityRef.get()
                if (null == activity) continue
                if (TextUtils.equals(activity.javaClass.simpleName, activityName)) {
                    targetActivityRef = activityRef
                    break
                }
            }

            targetActivityRef?.let { getActivityList().remove(it) }

            // Only removing a SecondaryWeexActivity can reset the collecting flag.
            if (!TextUtils.equals(activityName, SecondaryWeexActivity::class.java.simpleName)) {
                return
            }

            //判断是否还有二级分包的页面
            var hasSubWeexActivityRef: WeakReference<Activity>? = null
            for (activityRef in getActivityList()) {
                val activity = activityRef.get()
                if (null == activity) continue
                if (TextUtils.equals(
                        activity.javaClass.simpleName,
                        SecondaryWeexActivity::class.java.simpleName
                    )
                ) {
                    hasSubWeexActivityRef = activityRef
                    break
                }
            }

            //已无二级分包页面时重置标记
            if (null == hasSubWeexActivityRef) {
                setCollecting(false)
            }
        }

        fun getActivityList(): ArrayList<WeakReference<Activity>> {
            return activities
        }

        fun getTopActivity(): Activity? {
            val activities: ArrayList<WeakReference<Activity>> = getActivityList()
            return if (activities.isEmpty()) {
                null
            } else {
                // A collected top entry is not skipped, so this can return null even when the list
                // is not empty.
                activities[activities.size - 1].get()
            }
        }

        fun clearActivities() {
            getActivityList().clear()
        }
    }
}
