/*
 * Wraps a VIN-recognition camera view as a Weex component and reports each recognized VIN to the
 * page as a "scanResult" event. The flow matches the plate component: with camera permission, the
 * host-view build registers a receiver for the VIN scan action and sets up the view. The first
 * broadcast fires the event and calls stopScanning, which finishes the view and unregisters the
 * receiver.
 */
package com.galbeto.fauna.doduo.weex

import android.app.Activity
import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.view.View
import android.view.ViewGroup
import com.taobao.weex.WXSDKInstance
import com.taobao.weex.annotation.JSMethod
import com.taobao.weex.ui.action.BasicComponentData
import com.taobao.weex.ui.component.WXComponent
import com.taobao.weex.ui.component.WXVContainer
import com.taobao.weex.utils.WXViewUtils
import com.galbeto.fauna.doduo.activity.WeexActivity
import com.galbeto.fauna.doduo.base.BaseActivity
import com.galbeto.fauna.doduo.config.Constants
import com.galbeto.fauna.doduo.util.DoduoCommonUtil
import com.galbeto.fauna.doduo.util.ULog
import com.galbeto.fauna.util.CommonSharedPreferenceManager
import com.galbeto.fauna.util.MsgUtil
import com.galbeto.fauna.vincode.ChoosePhotoInterface
import com.galbeto.fauna.vincode.VinCodeView
import com.galbeto.fauna.vincode.VinUtil

/**
 * VIN Code识别
 */

@Suppress("unused")
class VinCodeComponent(
        instance: WXSDKInstance,
        parent: WXVContainer<*>,
        basicComponentData: BasicComponentData<View>
) : WXComponent<VinCodeView>(instance, parent, basicComponentData) {

    /**
     * Assigned only when permission is granted. Otherwise it stays null and stopScanning does not
     * finish a view.
     */
    private var vinCodeView: VinCodeView? = null

    /**
     * Non-null while registered, and reset to null after unregistering so repeated stop calls are
     * harmless.
     */
    private var receiver: BroadcastReceiver? = null

    private fun initReceiver(context: Context) {
        if (receiver == null) {
            receiver = object : BroadcastReceiver() {
                override fun onReceive(context: Context?, intent: Intent?) {
                    if (intent == null) return
                    // Unlike the plate scanner, the result comes as a single string. It may be
                    // null if the extra is absent, and is passed to transformScanResult as is.
                    val result = intent.getStringExtra("recogResult")
                    ULog.wtf("recogResult: $result")
                    val params = mutableMapOf<String, Any>()
                    params["scanType"] = "vinCode"
                    params["vinCode"] = DoduoCommonUtil.getInstance().transformScanResult(result)
                    fireEvent("scanResult", params)
                    // Unregistering right after the first result limits each registration to one
                    // reported VIN.
                    stopScanning()
                }
            }
        }
        context.registerReceiver(
            receiver,
            IntentFilter(VinUtil.instance.VIN_CODE_SCAN_ACTION),
            Constants.receiverFlags,
            null
        )
    }

    /**
     * Only logs. The receiver and view are prepared in initComponentHostView.
     */
    @JSMethod
    fun startScanning() {
        ULog.wtf("=============Vin.startScanning")
    }

    @JSMethod
    fun stopScanning() {
        ULog.wtf("=============Vin.stopScanning")
        // finishView is used here, where the plate component calls onDestroy on its view.
        vinCodeView?.finishView()
        if (null != receiver) {
            context?.unregisterReceiver(receiver)
            receiver = null
        }
    }

    /**
     * Without camera permission it shows the refusal message or asks for permission through the
     * host WeexActivity. It then returns an unregistered VinCodeView that is never handed an
     * activity.
     */
    override fun initComponentHostView(context: Context): VinCodeView {
        if (!DoduoCommonUtil.getInstance().checkCameraPermission(context, false)) {
            if (CommonSharedPreferenceManager.getInstance().haveNoticedCameraPermission) {
                MsgUtil.showLongMessage(context, "您拒绝授予本应用摄像头权限")
            } else {
                (context as WeexActivity).requestCameraPermission {
                    context.onCameraPermissionResult()
                }
            }
            return VinCodeView(context)
        }
        initReceiver(context)
        vinCodeView = VinCodeView(context)
        vinCodeView!!.layoutParams = ViewGroup.LayoutParams(
            ViewGroup.LayoutParams.MATCH_PARENT,
            ViewGroup.LayoutParams.WRAP_CONTENT
        )
        // Stays null when the Weex instance is not hosted by a WeexActivity.
        var cpi: ChoosePhotoInterface? = null
        if (instance.context is WeexActivity) {
            val activity = instance.context as WeexActivity
            cpi = activity.getChoosePhotoInterface()
        }
        // The view is shifted up only on the scanRecognize page, by 150 Weex width units converted
        // to real pixels. Any exception, such as the host not being a WeexActivity, falls back to
        // 0.
        val shiftUp = try {
            if ("launa/manage/scanRecognize.weex.js" == (instance.context as WeexActivity).getPagePath()) {
                WXViewUtils.getRealPxByWidth(150f).toFloat()
            } else {
                0f
            }
        } catch (e: Exception) {
            0f
        }
        vinCodeView!!.setActivity(instance.context as Activity, cpi, shiftUp)
        // Only a BaseActivity host records this component through addVinCodeComponent.
        if (instance.context is BaseActivity) {
            (instance.context as BaseActivity).addVinCodeComponent(this)
        }
        return vinCodeView!!
    }

}
