/*
 * A Weex map component that shows an SQAMapView, moves it to coordinates given as the lat and lon
 * props, and returns the chosen point to JS. With mapType selectLocation, mapAddressSelected
 * replies at once with lat and lon. With selectAddress, it first reverse-geocodes the point
 * through AMap and replies later with the address added. mapType is read from the attributes when
 * the host view is built, and location tracking stops when the activity is destroyed.
 */
package com.galbeto.fauna.doduo.weex

import android.app.Activity
import android.content.Context
import android.view.View
import com.amap.api.maps.model.LatLng
import com.amap.api.services.core.AMapException
import com.amap.api.services.core.LatLonPoint
import com.amap.api.services.geocoder.GeocodeResult
import com.amap.api.services.geocoder.GeocodeSearch
import com.amap.api.services.geocoder.RegeocodeQuery
import com.amap.api.services.geocoder.RegeocodeResult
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

class MapViewComponentV2(
    instance: WXSDKInstance,
    parent: WXVContainer<*>,
    basicComponentData: BasicComponentData<View>
) : WXComponent<SQAMapView>(instance, parent, basicComponentData) {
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

    /**
     * Moves the map only once both halves are set, then clears them so each move needs a new pair:
     * lat "31.2" alone does nothing, and a following lon "121.4" moves the map to (31.2, 121.4).
     */
    private fun setLL() {
        if (latitude != null && longitude != null) {
            mSQMapView.setLatLng(LatLng(latitude!!, longitude!!))
            latitude = null
            longitude = null
        }
    }

    /** 返回选择位置的经纬度
     *
     */
    @JSMethod
    fun mapAddressSelected(callback: JSCallback?) {
        if (callback != null) {
            // Read before the async search starts, so the reply carries the point as it was when
            // JS asked.
            val lt = mSQMapView.getCurrentLatLng()
            when (mapType) {
                "selectAddress" -> {
//向高德获取详细地址，再回调
                    val geocodeSearch = GeocodeSearch(context)
                    // The listener runs asynchronously; on failure a log line is written and the
                    // JS callback gets the coordinates without an address.
                    geocodeSearch.setOnGeocodeSearchListener(object : GeocodeSearch.OnGeocodeSearchListener {
                        override fun onRegeocodeSearched(regeocodeResult: RegeocodeResult?, code: Int) {
                            if (code == AMapException.CODE_AMAP_SUCCESS && regeocodeResult != null) {
                                // formatAddress is the full address text from the reverse-geocode
                                // result.
                                val address = regeocodeResult.regeocodeAddress.formatAddress
                                val data: MutableMap<String, Any> = HashMap()
                                data["lat"] = lt.latitude
                                data["lon"] = lt.longitude
                                data["address"] = address
                                callback.invoke(data)
                            } else {
                                ULog.errorWithTag("AMap geocode search failed: $code")
                                val data: MutableMap<String, Any> = HashMap()
                                data["lat"] = lt.latitude
                                data["lon"] = lt.longitude
                                callback.invoke(data)
                            }
                        }

                        // Only reverse geocoding is requested, so forward geocode results are
                        // ignored.
                        override fun onGeocodeSearched(geocodeResult: GeocodeResult?, i: Int) {}
                    })
//组装反地理编码请求
                    val point = LatLonPoint(lt.latitude, lt.longitude)
                    // Searches within 200 metres of the point; "autonavi" marks the point as being
                    // in AMap's own coordinate system.
                    val query = RegeocodeQuery(point, 200f, "autonavi") // 纬度在前，经度在后
//发送请求
                    geocodeSearch.getFromLocationAsyn(query)
                }
                "selectLocation" -> {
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
        // Guards against destroy arriving before initComponentHostView has assigned the lateinit
        // view.
        if (this::mSQMapView.isInitialized) {
            //页面销毁，停止地图定位
            mSQMapView.stopLocation()
        }
    }

    @WXComponentProp(name = "lat")
    fun setLat(latS: String?) {
        ULog.wtf("MapViewComponent: lat: $latS")
        if (latS == null) return
        // Throws NumberFormatException on non-numeric text; a null prop leaves the stored half
        // unchanged.
        latitude = latS.toDouble()
        setLL()
    }

    @WXComponentProp(name = "lon")
    fun setLon(lonS: String?) {
        ULog.wtf("MapViewComponent: lon: $lonS")
        if (lonS == null) return
        // Uses the same parsing rule as setLat; whichever half of the pair arrives second triggers
        // the move.
        longitude = lonS.toDouble()
        setLL()
    }

    @WXComponentProp(name = "mapType")
    fun setMapType(mapType: String?) {
    }

    override fun initComponentHostView(context: Context): SQAMapView {
        requestStoragePermission(
            context as WeexActivity,
            "为了您正常接收系统推送的维修订单，推送的维修订单会根据门店地址进行筛选，需要您授权同意本应用使用定位权限"
        ) { }
        mSQMapView = SQAMapView(context)
        // A missing attribute becomes the text "null", which matches neither branch, so
        // mapAddressSelected then sends nothing.
        val mapType = "${basicComponentData.attrs["mapType"]}"
        this.mapType = mapType
        // Passes this component to the map view together with the hosting activity.
        mSQMapView.initialize(instance.context as Activity, null, mapType, this)
        return mSQMapView
    }
}
