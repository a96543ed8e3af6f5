/*
 * Hosts a camera barcode scanner as a Weex component and reports each decoded result to JS as a
 * "scanResult" event carrying {"result": value}. The scanner view is created in
 * initComponentHostView only when camera permission is already granted. Otherwise that method
 * returns null and either shows a message or asks the WeexActivity for permission. JS methods,
 * props and activity pause/resume callbacks all share the one nullable view through safe calls, so
 * they do nothing when no view was created.
 */
package com.galbeto.fauna.doduo.weex

import android.app.Activity
import android.content.Context
import android.view.View
import android.view.ViewGroup
import com.taobao.weex.WXSDKInstance
import com.taobao.weex.annotation.JSMethod
import com.taobao.weex.ui.action.BasicComponentData
import com.taobao.weex.ui.component.WXComponent
import com.taobao.weex.ui.component.WXComponentProp
import com.taobao.weex.ui.component.WXVContainer
import com.galbeto.fauna.doduo.activity.WeexActivity
import com.galbeto.fauna.doduo.base.BaseActivity
import com.galbeto.fauna.doduo.util.DoduoCommonUtil
import com.galbeto.fauna.doduo.util.ULog
import com.galbeto.fauna.scanner.BarcodeScannerView
import com.galbeto.fauna.util.CommonSharedPreferenceManager
import com.galbeto.fauna.util.MsgUtil

class BarcodeScannerComponent(instance: WXSDKInstance, parent: WXVContainer<*>, basicComponentData: BasicComponentData<View>) : WXComponent<BarcodeScannerView>(instance, parent, basicComponentData) {

    /**
     * Set only by initComponentHostView after the permission check passes; it stays null for the
     * component's life if permission was missing at creation time.
     */
    private var barcodeScannerView: BarcodeScannerView? = null

    @JSMethod
    fun continueScanning() {
        ULog.info("BarcodeScannerComponent, continueScanning")
        barcodeScannerView?.restartPreview()
    }

    override fun onActivityPause() {
        super.onActivityPause()
        barcodeScannerView?.releaseResources()
    }

    override fun onActivityResume() {
        super.onActivityResume()
        barcodeScannerView?.startScanning()
    }

    @WXComponentProp(name = "hint")
    fun setHint(hint: String?) {
        // A null hint is ignored, leaving whatever hint the view already shows.
        if (hint != null) {
            barcodeScannerView?.setHint(hint)
        }
    }

    @WXComponentProp(name = "zoom")
    fun setZoom(zoom: Int) {
        barcodeScannerView?.setZoom(zoom)
    }

    @JSMethod
    fun stopScanning() {
        ULog.info("BarcodeScannerComponent, stopScanning")
        // While the hosting Activity is still alive, the scanner's resources are released; a
        // finishing Activity or a non-Activity context gets only onPause.
        if (instance.context is Activity) {
            if ((instance.context as Activity).isFinishing) {
                barcodeScannerView?.onPause()
            } else {
                barcodeScannerView?.releaseResources()
            }
        } else {
            barcodeScannerView?.onPause()
        }
    }

    override fun initComponentHostView(context: Context): BarcodeScannerView? {
        // Without permission no view is built and null is returned, so every later call on
        // barcodeScannerView is skipped.
        if (!DoduoCommonUtil.getInstance().checkCameraPermission(context, false)) {
            // When the flag is set, only a message is shown; otherwise permission is requested and
            // the result is routed to WeexActivity.onCameraPermissionResult.
            if (CommonSharedPreferenceManager.getInstance().haveNoticedCameraPermission) {
                // 用户拒绝过权限
                MsgUtil.showLongMessage(context, "您拒绝授予本应用摄像头权限")
            } else {
                // 请求打开摄像头权限
                (context as WeexActivity).requestCameraPermission { (context as WeexActivity).onCameraPermissionResult() }
            }
            return null
        }
        barcodeScannerView = BarcodeScannerView(context)
        barcodeScannerView!!.layoutParams = ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT)
        // The scanner is initialised with the instance context cast to Activity, not with the
        // context argument.
        barcodeScannerView!!.init(instance.context as Activity)
        barcodeScannerView!!.setOnScanResultListener { result ->
            val params = HashMap<String, Any>()
            params["result"] = result
            // Each scan fires one event; scanning resumes only when JS calls continueScanning.
            fireEvent("scanResult", params)
        }
        // 将 BarcodeScannerComponent 的引用交给 BaseActivity
        if (instance.context is BaseActivity) {
            (instance.context as BaseActivity).addBarcodeScannerComponent(this)
        }
        return barcodeScannerView
    }
}
