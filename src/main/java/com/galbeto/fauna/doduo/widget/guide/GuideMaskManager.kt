/*
 * Turns guide steps marked on a Weex page into a chain of highlighted mask pages and walks the
 * user through them. startGuide checks the global switcher and whether the page-group-version
 * label was already shown. It then collects tagged components into a step-ordered TreeMap,
 * converts them with toGuideMaskInfos, merges in steps passed as JSON in params, and hands the
 * list to the WeexActivity's showGuideMask. showGuide stores content height and screen width in
 * the shared instance; buildGuidePages and bindStepView read them to place each hint card, so they
 * must be set before pages are built. Step buttons move the controller, and ending the tutorial
 * turns the switcher off and shows a hint dialog that can open the help center page.
 */
package com.galbeto.fauna.doduo.widget.guide

import android.app.Activity
import android.app.Dialog
import android.content.Context
import android.content.DialogInterface
import android.content.Intent
import android.graphics.Rect
import android.graphics.RectF
import android.graphics.drawable.Drawable
import android.os.Bundle
import android.os.SystemClock
import android.text.TextUtils
import android.text.method.ScrollingMovementMethod
import android.view.View
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.core.content.res.ResourcesCompat
import com.bumptech.glide.request.transition.Transition
import com.google.gson.Gson
import com.google.gson.reflect.TypeToken
import com.taobao.weex.WXSDKInstance
import com.taobao.weex.ui.component.WXComponent
import com.galbeto.fauna.doduo.R
import com.galbeto.fauna.doduo.activity.WeexActivity
import com.galbeto.fauna.doduo.api.entity.GuideMaskInfo
import com.galbeto.fauna.doduo.config.BuildInfo
import com.galbeto.fauna.doduo.config.Constants
import com.galbeto.fauna.doduo.config.SharedPreferencesManager
import com.galbeto.fauna.doduo.config.instance
import com.galbeto.fauna.doduo.util.ActivityStack
import com.galbeto.fauna.doduo.util.DoduoCommonUtil
import com.galbeto.fauna.doduo.util.ScreenUtil
import com.galbeto.fauna.doduo.util.ULog
import com.galbeto.fauna.doduo.util.WxUtils
import com.galbeto.fauna.doduo.widget.guide.core.Controller
import com.galbeto.fauna.doduo.widget.guide.model.GuidePage
import com.galbeto.fauna.util.MsgUtil
import com.galbeto.fauna.util.glide.BaseGlideBuilder
import com.galbeto.fauna.util.glide.GlideUtil
import com.galbeto.fauna.util.glide.SqCustomTarget
import com.galbeto.fauna.util.px
import java.lang.reflect.InvocationTargetException
import java.util.TreeMap
import kotlin.jvm.internal.Ref

class GuideMaskManager {

    /**
     * Both are set only by showGuide from Constants.displayMetrics; contentHeight leaves out the
     * status bar, and bindStepView reads both through its manager argument.
     */
    private var contentHeight = 0f
    private var screenWidth = 0f

    companion object {

        /**
         * One GuideMaskManager is shared through Holder, so contentHeight and screenWidth always
         * hold the values from the most recent showGuide call.
         */
        private val instanceLazy = lazy { Holder.manager }
        val instance: GuideMaskManager by instanceLazy

        /**
         * Turns the switcher off first, so later shouldShowGuide and startGuide calls refuse every
         * guide; the mask is removed before the hint dialog opens, then the confirm dialog is
         * closed.
         */
        private fun onExitConfirm(
            controller: Controller,
            manager: GuideMaskManager,
            context: Activity,
            di: DialogInterface,
            i: Int
        ) {
            SharedPreferencesManager.instance.setShowGuideSwitcher(false)
            controller.remove()
            manager.showHintDialog(context)
            di.dismiss()
        }

        private fun onExitCancel(di: DialogInterface, i: Int) {
            di.dismiss()
        }

        private fun onJumpGuideClick(
            context: Activity,
            controller: Controller,
            manager: GuideMaskManager,
            view: View
        ) {
            // Asks whether to end the tutorial; the first lambda routes to onExitConfirm, the
            // second to onExitCancel, which only closes the dialog.
            MsgUtil.pureConfirm(
                context, "是否结束教程", "结束", "取消",
                false, "",
                { di, i -> onExitConfirm(controller, manager, context, di, i) },
                { di, i -> onExitCancel(di, i) }
            )

        }

        private fun onNextStep(
            i: Int,
            list: List<GuideMaskInfo>,
            controller: Controller,
            view: View
        ) {
            // The last index ends the guide instead of advancing; with three steps, i = 2 removes
            // the mask, while i = 0 shows page 1.
            if (i == list.size - 1) {
                controller.remove()
            } else {
                controller.showPage(i + 1)
            }
        }

        private fun onPreviousStep(controller: Controller, i: Int, view: View) {
            // bindStepView hides this button on page 0, so from the button i - 1 never goes below
            // 0.
            controller.showPage(i - 1)
        }

        /**
         * Runs when a page layout is inflated: places the hint card beside the highlighted rect,
         * picks an arrow, fills texts and background, and wires the step buttons. rect is non-null
         * because buildGuidePages fills missing rects before adding pages.
         */
        private fun bindStepView(
            guideStepInfo: GuideMaskInfo,
            manager: GuideMaskManager,
            showArrow: Ref.BooleanRef,
            context: Activity,
            i: Int,
            list: List<GuideMaskInfo>,
            view: View,
            controller: Controller
        ) {
            val layout: LinearLayout = view.findViewById(R.id.container)
            val rect: RectF = guideStepInfo.rect!!
            val isLeft: Boolean
            val isTop: Boolean
            val y: Float
            // A target ending left of the screen middle gets a left card at half the target width
            // plus 50f.px; e.g. rect 100..400 on a 1080-wide screen gives x = 150 + 50f.px.
            // Otherwise the card is right-aligned with a 50f.px margin.
            if (rect.right < (manager.screenWidth / 2)) {
                isLeft = true
                layout.x = (((rect.right - rect.left) / 2) + 50f.px)
            } else {
                isLeft = false
                layout.x = manager.screenWidth - HINT_WIDTH - 50f.px
            }

            // The card goes below the target when it fits inside contentHeight, otherwise above
            // it, and when neither fits it is centred at half of contentHeight. If HINT_HEIGHT
            // came to 400 with contentHeight 2000, a target spanning 1500..1700 gets y = 1100.
            if (rect.bottom + HINT_HEIGHT >= manager.contentHeight) {
                if (rect.top - HINT_HEIGHT <= 0) {
                    y = manager.contentHeight / 2
                    isTop = false
                } else {
                    // The card sits directly above the target's top.
                    y = rect.top - HINT_HEIGHT
                    isTop = false
                }
            } else {
                y = rect.bottom + 10f.px
                // isTop is true only when the card sits below the target, so the arrow on the card
                // points up toward it.
                isTop = true
            }
            layout.y = y

            val title: TextView = view.findViewById(R.id.data_intro)
            val preStep: TextView = view.findViewById(R.id.pre_step)
            val nextStep: TextView = view.findViewById(R.id.next_step)
            val jumpGuide: TextView = view.findViewById(R.id.jump_guide)
            val tipsTitle: TextView = view.findViewById(R.id.data_title)
            val leftIcon: ImageView = view.findViewById(R.id.left_icon)
            val rightIcon: ImageView = view.findViewById(R.id.right_icon)
            // Both arrows start hidden; at most one is shown below, and none when showArrow is
            // false (full-screen steps without a rect).
            leftIcon.visibility = View.GONE
            rightIcon.visibility = View.GONE
            if (showArrow.element) {
                if (isLeft && isTop) {
                    leftIcon.visibility = View.VISIBLE
                    leftIcon.setImageDrawable(
                        ResourcesCompat.getDrawable(
                            context.resources,
                            R.drawable.white_arrow_lt,
                            null
                        )
                    )
                } else if (isLeft && !isTop) {
                    leftIcon.visibility = View.VISIBLE
                    leftIcon.setImageDrawable(
                        ResourcesCompat.getDrawable(
                            context.resources,
                            R.drawable.white_arrow_lb,
                            null
                        )
                    )
                } else if (!isLeft && isTop) {
                    rightIcon.visibility = View.VISIBLE
                    rightIcon.setImageDrawable(
                        ResourcesCompat.getDrawable(
                            context.resources,
                            R.drawable.white_arrow_rt,
                            null
                        )
                    )
                } else if (!isLeft && !isTop) {
                    rightIcon.visibility = View.VISIBLE
                    rightIcon.setImageDrawable(
                        ResourcesCompat.getDrawable(
                            context.resources,
                            R.drawable.white_arrow_rb,
                            null
                        )
                    )
                }
            }

            // The background image loads asynchronously with Constants.imageUrlSuffix() appended;
            // guide_wrapper keeps its layout background until the drawable arrives.
            if (!TextUtils.isEmpty(guideStepInfo.guideBg)) {
                val guideWrapper: FrameLayout = view.findViewById(R.id.guide_wrapper)
                GlideUtil.instance.loadImage(
                    context,
                    guideStepInfo.guideBg + Constants.imageUrlSuffix(),
                    BaseGlideBuilder.TYPE_DRAWABLE, null,
                    object : SqCustomTarget<Drawable>() {

                        override fun onResourceReady(
                            resource: Drawable,
                            transition: Transition<in Drawable>?
                        ) {
                            guideWrapper.background = resource
                        }

                    }
                )
            }

            // With an empty title the data_title view keeps the visibility given in the layout.
            if (!TextUtils.isEmpty(guideStepInfo.guideTitle)) {
                tipsTitle.visibility = View.VISIBLE
                tipsTitle.text = guideStepInfo.guideTitle
            }

            title.text = guideStepInfo.guideContent

            // Lets long guide content scroll inside the fixed-size card.
            title.movementMethod = ScrollingMovementMethod()

            if (i == 0) {
                preStep.visibility = View.GONE
            }

            // Each listener captures this page's index i and the full list, so navigation is
            // relative to the page that was inflated.
            preStep.setOnClickListener { view -> onPreviousStep(controller, i, view) }

            nextStep.setOnClickListener { view -> onNextStep(i, list, controller, view) }

            jumpGuide.setOnClickListener { view ->
                onJumpGuideClick(context, controller, manager, view)
            }
        }

        /**
         * When the help center is enabled, opens the help center Weex page unless the current
         * WeexActivity already shows it, adding the subStack extra when ActivityStack has a sub
         * stack. The dialog is dismissed in every case.
         */
        private fun onHelperCenterClick(context: Activity, dialog: Dialog, view: View) {
            if (BuildInfo.isHelperCenterEnabled()) {
                if (context is WeexActivity
                    && TextUtils.equals(context.getPageId(), "launa/manage/helperCenter/sqlinkTeach.weex.js")
                ) {
                    //当前页面为帮助中心
                } else {
                    val bundle = Bundle()
                    bundle.putString(
                        "pageId",
                        "launa/manage/helperCenter/sqlinkTeach.weex.js"
                    )

                    val intent = Intent(context, WeexActivity::class.java)
                    intent.putExtras(bundle)
                    if (ActivityStack.instance.hasSubStack()) {
                        intent.putExtra("activityStack", "subStack")
                    }
                    context.startActivity(intent)
                    context.overridePendingTransition(
                        R.anim.slide_in_right,
                        R.anim.activity_close_enter
                    )
                }
            }
            dialog.dismiss()
        }
    }

    private object Holder {
        val manager = GuideMaskManager()
    }

    /**
     * Copies the guide attributes, layout size and component rectangle of each collected component
     * into a GuideMaskInfo. Map values come out in ascending key order, so the list follows that
     * order; an empty map yields an empty list.
     */
    fun toGuideMaskInfos(map: TreeMap<Int, WXComponent<*>>): ArrayList<GuideMaskInfo> {
        val guideMaskList = arrayListOf<GuideMaskInfo>()
        if (map.isEmpty()) {
            return guideMaskList
        }

        for (component in map.values) {
            ULog.wtf(
                """
                findDataStep result:
                guideStep: ${component.basicComponentData.attrs[KEY_GUIDE_STEP]}
                guideContent: ${component.basicComponentData.attrs[KEY_GUIDE_CONTENT]}
                guideTitle: ${component.basicComponentData.attrs[KEY_GUIDE_TITLE]}
                guideGroup: ${component.basicComponentData.attrs[KEY_GUIDE_GROUP]}
                guideBg: ${component.basicComponentData.attrs[KEY_GUIDE_BG]}
                absoluteX: ${component.absoluteX}; absoluteY: ${component.absoluteY}
                layoutWidth: ${component.layoutWidth}; layoutHeight: ${component.layoutHeight}
                componentSize: ${component.componentSize.toShortString()}
            """.trimIndent()
            )
            val guideMask = GuideMaskInfo()
            guideMask.guideContent = component.basicComponentData.attrs[KEY_GUIDE_CONTENT]?.toString() ?: ""
            // A missing or non-numeric guideStep attribute throws NumberFormatException here. A
            // missing background or group attribute becomes the text "null", which is not empty.
            guideMask.guideStep = component.basicComponentData.attrs[KEY_GUIDE_STEP].toString().toInt()
            guideMask.guideTitle = component.basicComponentData.attrs[KEY_GUIDE_TITLE]?.toString() ?: ""
            guideMask.guideBg = component.basicComponentData.attrs[KEY_GUIDE_BG].toString()
            guideMask.guideGroup = component.basicComponentData.attrs[KEY_GUIDE_GROUP].toString()
            guideMask.layoutWidth = component.layoutWidth
            guideMask.layoutHeight = component.layoutHeight
            // Copies the component's integer rectangle into a new float RectF used later as the
            // highlight area.
            guideMask.rect = RectF(component.componentSize)
            guideMaskList.add(guideMask)
        }
        return guideMaskList
    }


    /**
     * The guide is shown only while the global switcher is on and NewbieGuide.shownCount returns 0 for this
     * label.
     */
    fun shouldShowGuide(context: Context, label: String): Boolean {
        // The NewbieGuide label must use the same pageId-group-version form that buildGuidePages
        // passes to builder.label for this check to match.
        return SharedPreferencesManager.instance.isShowGuideSwitcher() && NewbieGuide.shownCount(context, label) == 0
    }

    /**
     * Entry point from a Weex page; the instance context must be a WeexActivity, or the casts
     * below throw ClassCastException.
     */
    fun startGuide(mWXSDKInstance: WXSDKInstance, params: Map<String, Any?>?) {
        ULog.wtf("weex=========================== startGuide")
        if (!SharedPreferencesManager.instance.isShowGuideSwitcher()) {
            ULog.wtf("startGuide switcher is off")
            return
        }
        ULog.wtf("findDataStep start at: ${SystemClock.uptimeMillis()}")
        // version, group and steps stay null unless containsValidKey accepts them, and a null
        // group or version shows up as "null" in the label.
        val version = if (DoduoCommonUtil.getInstance().containsValidKey(
                params,
                "version"
            )
        ) params!!["version"].toString() else null

        val group = if (DoduoCommonUtil.getInstance().containsValidKey(
                params,
                "group"
            )
        ) params!!["group"].toString() else null

        // Example: page "a.js", group "g1", version "2" gives the label "a.js-g1-2".
        val label = (mWXSDKInstance.context as WeexActivity).getPageId() + "-" + group + "-" + version
        //若本次数据引导已经展示过,直接return
        if (!instance.shouldShowGuide(mWXSDKInstance.context, label)) {
            ULog.wtf("findDataStep start at: have shown, just return")
            return
        }
        val steps = if (DoduoCommonUtil.getInstance().containsValidKey(
                params,
                "steps"
            )
        ) params!!["steps"].toString() else null

        // steps must be a JSON array of GuideMaskInfo; Gson throws JsonSyntaxException on
        // malformed text, which is not caught here.
        val guideStepInfoList: List<GuideMaskInfo>? = if (steps != null) {
            val gson = Gson()
            gson.fromJson<List<GuideMaskInfo>>(steps, object : TypeToken<List<GuideMaskInfo>>() {}.type)
        } else {
            null
        }
        ULog.wtf(
            "findDataStep startGuide params: " +
                    "version: $version; group: $group; steps: ${Gson().toJson(guideStepInfoList)}"
        )

        ULog.wtf("findDataStep, recursive file tree")
        // Keys are sorted ascending, and a - b returns 0 for equal keys, so a second component
        // with the same key replaces the first.
        val guideNodeList = TreeMap<Int, WXComponent<*>>(Comparator { a, b ->
            a - b
        })
        // Only InvocationTargetException is caught; the guide then goes on with whatever was
        // collected before the failure.
        try {
            WxUtils.collectGuideSteps(arrayListOf(mWXSDKInstance.rootComponent), guideNodeList, group)
        } catch (e: InvocationTargetException) {
            ULog.errorWithTag("findDataStep, error: ${e.message}")
        }

        ULog.wtf("findDataStep end at: ${SystemClock.uptimeMillis()}")

        var guideStepList = instance.toGuideMaskInfos(guideNodeList)
        // With no collected components the param steps are used in their given order; otherwise
        // both lists are merged and sorted by guideStep, which must be non-null in each.
        if (!guideStepInfoList.isNullOrEmpty()) {
            if (guideStepList.isEmpty()) {
                guideStepList.addAll(guideStepInfoList)
            } else {
                // This comparator never returns 0, so equal step numbers are all kept rather than
                // replaced; a param item with the same step as a collected one is placed before
                // it.
                val guideStepMap = TreeMap<Int, GuideMaskInfo>(Comparator { a, b ->
                    if (a > b) 1 else -1
                })
                for (item in guideStepList) {
                    guideStepMap[item.guideStep!!] = item
                }
                for (paramItem in guideStepInfoList) {
                    guideStepMap[paramItem.guideStep!!] = paramItem
                }
                guideStepList = arrayListOf()

                for (entry in guideStepMap.entries) {
                    guideStepList.add(entry.value)
                }
            }
        }

        (mWXSDKInstance.context as WeexActivity).showGuideMask(guideStepList, group, version)
    }

    /**
     * The dialog cannot be dismissed by back or outside touch; its only exit is the i_know button.
     * Its width is 85% of the display width, e.g. 918 px on a 1080 px screen.
     */
    fun showHintDialog(context: Activity) {
        val hintDialog = Dialog(context)
        val hintContentView = View.inflate(context, R.layout.guide_mask_hint_dialog, null)
        hintDialog.setContentView(hintContentView)

        hintDialog.setCancelable(false)
        hintDialog.setCanceledOnTouchOutside(false)
        // 调整dialog背景大小
        val display = context.windowManager.defaultDisplay
        val javaDialogWindow = hintDialog.window
        if (javaDialogWindow != null) {
            val lp = javaDialogWindow.attributes
            lp.width = (0.85 * display.width).toInt()
            javaDialogWindow.attributes = lp
        }
        val iKnow: TextView = hintContentView.findViewById(R.id.i_know)
        iKnow.setOnClickListener { view -> onHelperCenterClick(context, hintDialog, view) }

        hintDialog.show()
    }

    fun showGuide(
        context: Activity,
        guideStepList: List<GuideMaskInfo>?,
        group: String?, version: String?,
        pageId: String?
    ) {
        // Returns before touching contentHeight and screenWidth, so an empty list keeps the
        // previous values.
        if (guideStepList.isNullOrEmpty()) {
            return
        }

        val r = Rect()
        /** 窗口门限大小 */
        context.window.decorView.getWindowVisibleDisplayFrame(r)
        // 内容显示区域
        val dm = Constants.displayMetrics
        // Example: a 2340 px tall display with an 80 px status bar gives contentHeight 2260.
        contentHeight = (dm.heightPixels - ScreenUtil.getStatusBarHeight(context)).toFloat()
        screenWidth = dm.widthPixels.toFloat()
        buildGuidePages(context, guideStepList, group, version, pageId)
    }

    private fun buildGuidePages(
        context: Activity,
        guideStepList: List<GuideMaskInfo>?,
        group: String?,
        version: String?,
        pageId: String?
    ) {
        // Nothing is shown when group or version is empty, even with steps present.
        if (guideStepList == null) return
        if (TextUtils.isEmpty(group) || TextUtils.isEmpty(version)) return

        val builder = NewbieGuide.builder(context)
        for ((i, info) in guideStepList.withIndex()) {
            // A step without rect highlights the whole content area and gets no arrow; this writes
            // the rect into the caller's GuideMaskInfo object.
            val showArrow = Ref.BooleanRef().apply { element = true }
            if (info.rect == null) {
                showArrow.element = false
                info.rect = RectF(0f, 0f, screenWidth, contentHeight)
            }
            // The same label is set on every pass; it is the key shouldShowGuide checks through
            // NewbieGuide.shownCount.
            builder.label(pageId + "-" + group + "-" + version)
                .addPage(
                    GuidePage.create()
                        .highlight(info.rect)
                        .backgroundColor(
                            ResourcesCompat.getColor(
                                context.resources,
                                R.color.mask_bg,
                                null
                            )
                        )
                        .everywhereCancelable(false)
                        .layout(R.layout.guide_mask_step_view)
                        .onLayoutInflated { view, controller -> bindStepView(info, this@GuideMaskManager, showArrow, context, i, guideStepList, view, controller) }
                )
        }
        // Pages are shown in list order, and index i passed to bindStepView matches the page index
        // that showPage uses.
        builder.show()
    }
}
