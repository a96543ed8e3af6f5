/*
 * Wraps a plate-recognition camera view as a Weex component and reports each recognized plate
 * number to the page as a "scanResult" event. Building the host view with camera permission
 * registers a broadcast receiver for the plate scan action, then sets up the view. The receiver
 * turns a broadcast into an event and then calls stopScanning. stopScanning tears the view down
 * and unregisters the receiver, so one registration delivers one result.
 */
package com.galbeto.fauna.doduo.weex

import android.app.Activity
import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.view.View
import android.view.ViewGroup
import com.google.gson.Gson
import com.kernal.plateid.CoreSetup
import com.taobao.weex.WXSDKInstance
import com.taobao.weex.annotation.JSMethod
import com.taobao.weex.ui.action.BasicComponentData
import com.taobao.weex.ui.component.WXComponent
import com.taobao.weex.ui.component.WXVContainer
import com.galbeto.fauna.doduo.activity.WeexActivity
import com.galbeto.fauna.doduo.base.BaseActivity
import com.galbeto.fauna.doduo.config.Constants
import com.galbeto.fauna.doduo.util.DoduoCommonUtil
import com.galbeto.fauna.doduo.util.ULog
import com.galbeto.fauna.util.CommonSharedPreferenceManager
import com.galbeto.fauna.util.MsgUtil
import com.galbeto.fauna.vincode.ChoosePhotoInterface
import com.galbeto.fauna.vincode.PlateView
import com.galbeto.fauna.vincode.VinUtil

/**
 * 车牌识别
 */

@Suppress("unused")
class PlateComponent(
        instance: WXSDKInstance,
        parent: WXVContainer<*>,
        basicComponentData: BasicComponentData<View>
) : WXComponent<PlateView>(instance, parent, basicComponentData) {

    /**
     * Set only on the path where camera permission is granted. When a bare placeholder view is
     * returned it stays null, so stopScanning skips the view teardown.
     */
    private var plateView: PlateView? = null

    /**
     * Non-null while a registration is in place. stopScanning clears it after unregistering, so a
     * second stop call does nothing more.
     */
    private var receiver: BroadcastReceiver? = null

    private fun initReceiver(context: Context) {
        if (receiver == null) {
            receiver = object : BroadcastReceiver() {
                override fun onReceive(context: Context?, intent: Intent?) {
                    if (intent == null) return
                    val result = intent.getStringArrayExtra("recogResult")
                    ULog.wtf("recogResult: ${Gson().toJson(result)}")
                    var processedResult = ""
                    // Only the first recognition result is used, so ["A1", "B2"] becomes "A1". A
                    // null or empty array falls back to an empty string.
                    if (result?.isNotEmpty() ?: false) {
                        processedResult = result?.getOrNull(0) ?: ""
                    }
                    val params = mutableMapOf<String, Any>()
                    params["scanType"] = "plateNumber"
                    params["plateNumber"] = DoduoCommonUtil.getInstance().transformScanResult(processedResult)
                    fireEvent("scanResult", params)
                    // Stopping right after the event means later broadcasts are not received until
                    // the host view is built again.
                    stopScanning()
                }
            }
        }
        context.registerReceiver(
            receiver,
            IntentFilter(VinUtil.instance.PLATE_SCAN_ACTION),
            Constants.receiverFlags,
            null
        )
    }

    /**
     * Only logs. Scanning is started by initComponentHostView, not by this method.
     */
    @JSMethod
    fun startScanning() {
        ULog.wtf("=============Plate.startScanning")
    }

    @JSMethod
    fun stopScanning() {
        ULog.wtf("=============Plate.stopScanning")
        plateView?.onDestroy()
        if (null != receiver) {
            context?.unregisterReceiver(receiver)
            receiver = null
        }
    }

    /**
     * Without camera permission it shows the "camera permission refused" message if the user was
     * already asked, or asks through the host WeexActivity if not. It then returns a PlateView
     * with no receiver and no init call.
     */
    override fun initComponentHostView(context: Context): PlateView {
        if (!DoduoCommonUtil.getInstance().checkCameraPermission(context, false)) {
            if (CommonSharedPreferenceManager.getInstance().haveNoticedCameraPermission) {
                MsgUtil.showLongMessage(context, "您拒绝授予本应用摄像头权限")
            } else {
                (context as WeexActivity).requestCameraPermission {
                    context.onCameraPermissionResult()
                }
            }
            return PlateView(context)
        }
        // The receiver is registered on this same context, and stopScanning later unregisters it
        // through the component's context.
        initReceiver(context)
        plateView = PlateView(context)
        plateView!!.layoutParams = ViewGroup.LayoutParams(
            ViewGroup.LayoutParams.MATCH_PARENT,
            ViewGroup.LayoutParams.WRAP_CONTENT
        )
        val setup = CoreSetup()
        setup.takePicMode = false
        // The photo chooser stays null unless the Weex instance runs inside a WeexActivity.
        var cpi: ChoosePhotoInterface? = null
        if (instance.context is WeexActivity) {
            val activity = instance.context as WeexActivity
            cpi = activity.getChoosePhotoInterface()
        }
        plateView!!.init(
            instance.context as Activity,
            setup,
            cpi
        )
        // Registering with a BaseActivity host lets that activity reach this component later.
        // Other hosts get no such link.
        if (instance.context is BaseActivity) {
            (instance.context as BaseActivity).addPlateComponent(this)
        }
        return plateView!!
    }

}
