/*
 * A Weex component that shows an SQAMapView and returns the selected coordinates to JS. The host
 * view is built once and reads mapType from the component attributes. mapAddressSelected replies
 * only when mapType is selectLocation. The lat and lon props are parsed into fields, and location
 * tracking stops when the activity is destroyed.
 */
package com.galbeto.fauna.doduo.weex

import android.app.Activity
import android.content.Context
import android.view.View
import com.taobao.weex.WXSDKInstance
import com.taobao.weex.annotation.JSMethod
import com.taobao.weex.bridge.JSCallback
import com.taobao.weex.ui.action.BasicComponentData
import com.taobao.weex.ui.component.WXComponent
import com.taobao.weex.ui.component.WXComponentProp
import com.taobao.weex.ui.component.WXVContainer
import com.galbeto.fauna.doduo.activity.WeexActivity
import com.galbeto.fauna.doduo.util.ULog
import com.galbeto.fauna.doduo.util.requestStoragePermission
import com.galbeto.fauna.doduo.widget.SQAMapView

class MapViewComponent(instance: WXSDKInstance, parent: WXVContainer<*>, basicComponentData: BasicComponentData<View>) : WXComponent<SQAMapView>(instance, parent, basicComponentData) {
    /**
     * 地址绘制画布以展开区域
     */
    private lateinit var mSQMapView: SQAMapView

    /**
     * 纬度
     */
    private var latitude: Double? = null

    /**
     * 经度
     */
    private var longitude: Double? = null

    /**
     * 锁定地图的类型限制使用/只显示地址/经纬度
     */
    private var mapType: String? = null

    /** 返回选择位置的经纬度
     *
     */
    @JSMethod
    fun mapAddressSelected(callback: JSCallback?) {
        // With a null callback, nothing is read or sent.
        if (callback != null) {
            val lt = mSQMapView.currentLatLng
            when (mapType) {
                "selectAddress" -> {
                }
                "selectLocation" -> {
                    // JS receives a map such as {lat: 31.2, lon: 121.4}, taken from the map's
                    // current position.
                    val data: MutableMap<String, Any?> = HashMap()
                    data["lat"] = lt.latitude
                    data["lon"] = lt.longitude
                    callback.invoke(data)
                }
            }
        }
    }

    /**
     * 页面生命周期回调
     */
    override fun onActivityDestroy() {
        super.onActivityDestroy()
        // onActivityDestroy can run before initComponentHostView, and reading an unset lateinit
        // would throw.
        if (this::mSQMapView.isInitialized) {
            //页面销毁，停止地图定位
            mSQMapView.stopLocation()
        }
    }

    @WXComponentProp(name = "lat")
    fun setLat(latS: String?) {
        ULog.wtf("MapViewComponent: lat: $latS")
        if (latS == null) return
        latitude = latS.toDouble()
        setLL()
    }

    @WXComponentProp(name = "lon")
    fun setLon(lonS: String?) {
        ULog.wtf("MapViewComponent: lon: $lonS")
        if (lonS == null) return
        longitude = lonS.toDouble()
        setLL()
    }

    @WXComponentProp(name = "mapType")
    fun setMapType(mapType: String?) {
    }

    private fun setLL() {
    }

    override fun initComponentHostView(context: Context): SQAMapView {
        requestStoragePermission(context as WeexActivity, "为了您正常接收系统推送的维修订单，推送的维修订单会根据门店地址进行筛选，需要您授权同意本应用使用定位权限") {

        }
        mSQMapView = SQAMapView(context)
        // Calling toString() on an absent attribute gives the text "null", which matches neither
        // branch in mapAddressSelected.
        val mapType = basicComponentData.attrs["mapType"].toString()
        this.mapType = mapType
        mSQMapView.initialize(instance.context as Activity, null, mapType, this)
        return mSQMapView
    }
}
