/*
 * Tracks open pages in two stacks of weak references, a main one and a sub one, that together act
 * as a single stack with the sub stack on top; one instance is shared through the companion. Pages
 * are pushed into either stack, the current page is the sub stack's top if it has any entry and
 * the main stack's top otherwise, and the finishing methods pop and finish sub stack entries
 * before main ones. A third stack receives the pages finishSubStack pops, and removeTargetActivity
 * consumes one of those per call before it looks at the other two stacks. Most methods log the
 * stacks afterwards outside release builds.
 */
package com.galbeto.fauna.doduo.util

import android.app.Activity
import android.text.TextUtils
import com.galbeto.fauna.doduo.base.LoginBaseActivity
import com.galbeto.fauna.doduo.config.BuildInfo
import java.lang.ref.WeakReference
import java.util.ArrayDeque
import java.util.Stack

/**
 * 页面栈管理：分为两个栈即mainStack和subStack，主管理栈为mainStack，次要管理栈为subStack；
 * 将两个栈合起来看，可视为一个栈；
 * 另有一个临时栈，保存结束子栈时弹出的页面。
 */
class ActivityStack {

    companion object {
        const val subStackKey = "subStack"
        const val mainStackKey = "mainStack"

        /**
         * Created on first access from Holder; getInstance and getInstanceLazy both return this
         * same object, and the getter is exposed to Java as instanceLazy.
         */
        @get:JvmName("instanceLazy")
        val instance: ActivityStack by lazy { Holder.stack }

        @JvmStatic fun getInstance() = instance
        @JvmStatic fun getInstanceLazy() = instance
    }

    /**
     * Both aliases report whether the sub stack holds any entry, collected ones included.
     */
    fun isSubStackMode() = hasSubStack()

    fun isSubStack() = hasSubStack()

    /**
     * Keyed by mainStackKey and subStackKey; init fills both, so the !! lookups elsewhere rely on
     * these entries never being removed.
     */
    private val stacks = hashMapOf<String, Stack<WeakReference<Activity>>>()
    /**
     * Filled only by finishSubStack and emptied one entry at a time by removeTargetActivity or
     * entirely by clearAll.
     */
    private val tempStack = Stack<WeakReference<Activity>>()

    private object Holder {
        val stack = ActivityStack()
    }

    init {
        stacks[mainStackKey] = Stack()
        stacks[subStackKey] = Stack()
    }

    /**
     * Prints each stack bottom to top, since Stack iterates from index 0; a collected entry prints
     * as null.
     */
    private fun logStacks() {
        if (BuildInfo.isRelease()) return
        val mainStack = stacks[mainStackKey]!!
        val subStack = stacks[subStackKey]!!
        var infoSub = ""
        if (!subStack.empty()) {
            subStack.forEach {
                infoSub += "${it.get()?.javaClass?.simpleName} -> "
            }
        }
        if (!TextUtils.isEmpty(infoSub)) {
            ULog.debug("current sub stack: $infoSub")
        } else {
            ULog.debug("current sub stack is null")
        }

        var infoMain = ""
        if (!mainStack.empty()) {
            mainStack.forEach {
                infoMain += "${it.get()?.javaClass?.simpleName} -> "
            }
        }
        if (!TextUtils.isEmpty(infoMain)) {
            ULog.debug("current main stack: $infoMain")
        } else {
            ULog.debug("current main stack is null")
        }

        var infoTemp = ""
        tempStack.forEach {
            infoTemp += "${it.get()?.javaClass?.simpleName} -> "
        }
        if (!TextUtils.isEmpty(infoTemp)) {
            ULog.debug("current tmp stack: $infoTemp")
        } else {
            ULog.debug("current tmp stack is null")
        }
    }
    /**
     * 主栈是否有元素
     */
    fun hasActivities(): Boolean {
        // A main stack holding only collected references still counts as not empty, and the sub
        // stack is ignored.
        ULog.debug("activityStackNotEmpty")
        val mainStack = stacks[mainStackKey]!!
        return !mainStack.empty()
    }

    fun pushActivity(activity: Activity?, currentStack: String = mainStackKey) {
        ULog.debug("addActivity")
        if (activity == null) return
        // The push goes to whichever stack the key names; any other key is ignored without a push.
        synchronized(ActivityStack::class.java) {
            if (currentStack == mainStackKey) {
                (stacks[mainStackKey] ?: Stack<WeakReference<Activity>>())
                    .push(WeakReference(activity))
            } else if (currentStack == subStackKey) {
                (stacks[subStackKey] ?: Stack<WeakReference<Activity>>())
                    .push(WeakReference(activity))
            }
        }
        logStacks()
    }

    /**
     * 清理记录的页面栈
     */
    fun clearAll() {
        // Unlike removeAll, this also empties tempStack, so a later removeTargetActivity searches
        // the two stacks directly.
        stacks[mainStackKey]!!.clear()
        stacks[subStackKey]!!.clear()
        tempStack.clear()
    }

    /**
     * 清空所有正在运行的Activity
     */
    fun finishAll() {
        ULog.debug("finishAll")
        val mainStack = stacks[mainStackKey]!!
        val subStack = stacks[subStackKey]!!
        // Sub stack pages are finished first, top down, then the main stack; collected entries are
        // simply popped.
        while (!subStack.empty()) {
            val act = subStack.pop().get()
            act ?: continue
            act.finish()
        }
        while (!mainStack.empty()) {
            val act = mainStack.pop().get()
            act ?: continue
            act.finish()
        }
        ULog.debug("finishAll, mainStack.empty[${mainStack.empty()}], subStack.empty[${subStack.empty()}]")

    }

    /**
     * 结束子栈全部页面及主栈中位于指定activity之上的页面
     */
    fun finishAllExcept(activityName: String?) {
        ULog.debug("finishAllExcept: $activityName")
        if (TextUtils.isEmpty(activityName)) {
            finishAll()
            return
        }
        val mainStack = stacks[mainStackKey]!!
        val subStack = stacks[subStackKey]!!

        while (!subStack.empty()) {
            val act = subStack.pop().get()
            act ?: continue
            act.finish()
        }

        // Pops and finishes main pages until the named one is on top; if the top reference has
        // been collected the loop stops there. With [A, B, C] and "A", C and B are finished and A
        // remains; without a match the main stack is emptied.
        while (!mainStack.empty()) {
            val activity = mainStack.peek().get() //取mainStack的栈顶activity（不移除）
            activity ?: break //引用已被回收时结束循环

            if (TextUtils.equals(activity.javaClass.simpleName, activityName)) { //若该activity简单类名与传入的简单类名相同，结束循环
                break
            }
            val activity2 = mainStack.pop().get() ?: continue
            activity2.finish()//弹出activity（移除）并finish
        }
        logStacks()
    }

     /**
     * 结束两个栈中所有的LoginBaseActivity
     */
    fun finishAllLoginActivity() {
        ULog.debug("finishAllLoginActivity")
        val subStack = stacks[subStackKey]!!
        val mainStack = stacks[mainStackKey]!!

        if (subStack.empty() && mainStack.empty()) {
            return
        }

        val tempStack = Stack<WeakReference<Activity>>()
        // Every entry is popped; login pages are finished and dropped, while all others, collected
        // ones included, go to a temporary stack whose pops restore their original order.
        while (!subStack.empty()) {
            val actRef = subStack.pop()
            when (val act = actRef.get()) {
                is LoginBaseActivity -> act.finish()
                else -> tempStack.push(actRef)
            }
        }
        while (!tempStack.empty()) {
            subStack.push(tempStack.pop())
            stacks[subStackKey] = subStack
        }
        val tempStack2 = Stack<WeakReference<Activity>>()
        while (!mainStack.empty()) {
            val actRef = mainStack.pop()
            when (val act = actRef.get()) {
                is LoginBaseActivity -> act.finish()
                else -> tempStack2.push(actRef)
            }
        }
        while (!tempStack2.empty()) {
            mainStack.push(tempStack2.pop())
            stacks[mainStackKey] = mainStack
        }
        logStacks()
    }

    /**
     * 结束当前页面
     */
    fun finishCurrentActivity() {
        ULog.debug("finishCurrentActivity")
        val subActivityStack = stacks[subStackKey]!!
        if (!subActivityStack.empty()) {
            subActivityStack.pop().get()?.finish()
        } else {
            // Callers need a recorded page: with both stacks empty, Stack.pop throws
            // EmptyStackException.
            stacks[mainStackKey]!!.pop().get()?.finish()
        }
        logStacks()
    }

    /**
     * 结束当前子栈
     */
    fun finishSubStack() {
        ULog.debug("finishSubStack")
        // Popped pages go to tempStack top first, so a sub stack [X, Y, Z] leaves tempStack as [Z,
        // Y, X] and X is popped first later.
        while (!stacks[subStackKey]!!.empty()) {
            val actRef = stacks[subStackKey]!!.pop()
            tempStack.push(actRef)
            actRef.get()?.finish()
        }
        logStacks()
    }

    /**
     * 获取所有activity，拼贴成队列
     */
    fun getAllActivities(): ArrayList<WeakReference<Activity>> {
        ULog.debug("getAllActivities")
        val mainStack = stacks[mainStackKey]!!
        val subStack = stacks[subStackKey]!!
        // Popping a stack and adding each entry at the deque's front rebuilds bottom-to-top order,
        // so main [A, B] and sub [X, Y] give A, B, X, Y. Each stack is then refilled from a
        // temporary stack so both end unchanged.
        val allActList = ArrayDeque<WeakReference<Activity>>()

        // 先解决小栈, 逆序进入队列
        if (!subStack.empty()) {
            val tempStack = Stack<WeakReference<Activity>>()
            while (!subStack.empty()) {
                tempStack.push(subStack.pop())
                allActList.offerFirst(tempStack.peek())
            }
            while (!tempStack.empty()) {
                subStack.push(tempStack.pop())
            }
        }

        // 再解决大栈
        if (!mainStack.empty()) {
            val tempStack = Stack<WeakReference<Activity>>()
            while (!mainStack.empty()) {
                tempStack.push(mainStack.pop())
                allActList.offerFirst(tempStack.peek())
            }
            while (!tempStack.empty()) {
                mainStack.push(tempStack.pop())
            }
        }

        val resultList = ArrayList<WeakReference<Activity>>()
        while (allActList.isNotEmpty()) {
            resultList.add(allActList.pollFirst())
        }
        if (BuildInfo.isDebug()) {
            var stackInfo = ""
            resultList.forEach {
                stackInfo += " -> ${it.get()?.javaClass?.simpleName}"
            }
            ULog.debug("allActivities: $stackInfo")
        }
        return resultList
    }

    /**
     * 获取当前页面
     */
    fun getCurrentActivity(): Activity? {
        ULog.debug("getCurrentActivity")
        val subActivityStack = stacks[subStackKey]!!
        if (!subActivityStack.empty()) {
            return stacks[subStackKey]!!.peek().get() //不移除栈顶activity
        }
        // This returns null when both stacks are empty or when the top reference has been
        // collected.
        return stacks[mainStackKey]!!.lastOrNull()?.get()
    }

    /**
     * 是否有子栈
     */
    fun hasSubStack(): Boolean {
        ULog.debug("onSubStack")
        return !stacks[subStackKey]!!.empty()
    }

    /**
     * 判断当前activity栈是否只有传入的activity
     */
    fun onlyHaveActivity(activityName: String?): Boolean {
        ULog.debug("onlyHaveThisActivity, $activityName")
        if (TextUtils.isEmpty(activityName)) {
            return false
        }

        val subActivityStack = stacks[subStackKey]!!
        if (!subActivityStack.empty()) {
            return false
        }

        var hasOnly = true
        // Collected entries are skipped, so an empty main stack or one holding only collected
        // references returns true.
        stacks[mainStackKey]!!.forEach {
            val act = (it.get() ?: return@forEach)
            if (TextUtils.equals(act.javaClass.simpleName, activityName)) {

            } else {
                hasOnly = false
            }
        }
        return hasOnly
    }

    /**
     * 删除所有
     */
    fun removeAll() {
        ULog.debug("removeAll")
        stacks[mainStackKey]!!.clear()
        stacks[subStackKey]!!.clear()
        logStacks()
    }

    /**
     * 删除目标activity
     */
    fun removeTargetActivity(activityName: String?) {
        ULog.debug("removeTargetActivity, $activityName")

        if (TextUtils.isEmpty(activityName)) return
        // An entry left by finishSubStack is consumed first, whatever the name, and the stacks are
        // not searched in that call.
        if (!tempStack.empty()) {
            tempStack.pop()
            logStacks()
            return
        }
        val subStack = stacks[subStackKey]!!
        val mainStack = stacks[mainStackKey]!!
        if (subStack.empty() && mainStack.empty()) return
        var findTarget = false
        //先走小房间
        if (!subStack.empty()) {
            val tempStack = Stack<WeakReference<Activity>>() //为安全移除子栈中的当前页面，使用tempStack保存pop出来的页面
            // The topmost matching entry is popped and, because the loop breaks before pushing it,
            // not restored; entries above it are put back in order. Nothing is finished here.
            while (!subStack.empty()) {
                val actRef = subStack.pop()
                val act = actRef.get()
                if (null != act && TextUtils.equals(act.javaClass.simpleName, activityName)) {
                    findTarget = true
                    break
                }
                tempStack.push(actRef)
            }
            while (!tempStack.empty()) { //将tempStack中的元素重新入栈
                subStack.push(tempStack.pop())
            }
        }
        if (findTarget) {
            ULog.info("removeTargetActivity solved in sub stack")
            logStacks()
            return
        }

        // Same search in the main stack when the sub stack has no match: [A, B, C] with "B"
        // becomes [A, C], and without a match all entries are restored.
        val tempStack = Stack<WeakReference<Activity>>()
        while (!mainStack.empty()) {
            val actRef = mainStack.pop()
            val act = actRef.get()
            if (null != act && TextUtils.equals(act.javaClass.simpleName, activityName)) {
                break
            }
            tempStack.push(actRef)
        }
        while (!tempStack.empty()) {
            mainStack.push(tempStack.pop())
        }
        logStacks()
    }
}
