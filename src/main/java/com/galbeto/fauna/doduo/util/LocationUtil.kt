/*
 * Runs AMap location updates and matches each successful fix to a city station saved in shared
 * preferences. startLocation checks fine-location permission, calls AMapInitializer.updatePrivacy,
 * then reuses one static client set for high-accuracy, GPS-first updates every 1000 ms. Each
 * successful fix is saved, may stop the client, and is passed to applyLocation. applyLocation
 * takes the city name, or the province when the city is empty, strips "市" and matches it against
 * the cached CityStationInfo stations. The optional JSCallback receives the coordinates and the
 * stored city station id and name.
 */
package com.galbeto.fauna.doduo.util

import android.Manifest
import android.content.Context
import android.content.pm.PackageManager
import android.text.TextUtils
import androidx.core.content.ContextCompat
import com.amap.api.location.AMapLocation
import com.amap.api.location.AMapLocationClient
import com.amap.api.location.AMapLocationClientOption
import com.amap.api.location.AMapLocationListener
import com.taobao.weex.bridge.JSCallback
import com.galbeto.fauna.doduo.api.entity.CityStationInfo
import com.galbeto.fauna.doduo.config.SharedPreferencesManager
import com.galbeto.fauna.util.Base64Util
import com.galbeto.fauna.util.CacheUtil

class LocationUtil {

    companion object {
        /**
         * One client is shared by all calls. It is created on the first startLocation with that
         * call's context.
         */
        private var client: AMapLocationClient? = null
        /**
         * The listener captures needRemoveListener and jsCallback from the call that made it.
         * Later calls without a callback reuse it, so those captured values stay in effect.
         */
        private var listener: AMapLocationListener? = null

        private fun applyLocation(location: AMapLocation, jsCallback: JSCallback?) {
            var cityName: String?
            if (TextUtils.isEmpty(location.city)) {
                cityName = location.province
            } else {
                cityName = location.city
            }
            if (!TextUtils.isEmpty(cityName)) {
                // For example, "杭州市 " becomes "杭州".
                cityName = cityName?.replace("市", "")?.trim()
            }
            // The cached station list is a Base64 string that Base64Util decodes into an object.
            var cityInfo = CacheUtil.getUrlCache(
                "cityInfo",
                CacheUtil.CacheModel.CACHE_MODEL_MEDIUM
            )
            if (!TextUtils.isEmpty(cityInfo) && !TextUtils.isEmpty(cityName)) {
                var obj = Base64Util.stringToObject(cityInfo)
                if (obj != null) {
                    // A cached object of another type throws ClassCastException here, which the
                    // listener's try block catches and logs.
                    var cityStationInfo = obj as CityStationInfo
                    if (DoduoCommonUtil.getInstance().isNotEmptyList(cityStationInfo.allStation)) {
                        // A station matches when the located name contains its cityName. Every
                        // match is written in turn, so the last matching station is the one
                        // stored.
                        cityStationInfo.allStation!!.filter { station ->
                            station.cityId != null && station.cityName != null && cityName != null && cityName.contains(
                                station.cityName!!
                            )
                        }.forEach { station ->
                            SharedPreferencesManager.requireInstance()
                                .setLocateCityId(station.cityId!!.toString())
                            SharedPreferencesManager.requireInstance().setLocateCityName(station.cityName!!)
                        }
                    }
                }
            }
            // Id and name are read back from preferences, so when no station matched, the values
            // stored earlier are sent.
            if (jsCallback != null) {
                val params = HashMap<String, Any?>()
                params["lat"] = location.latitude
                params["lon"] = location.longitude // 当前定位
                params["cityStationId"] = SharedPreferencesManager.requireInstance().getLocateCityId()
                params["cityStationName"] = SharedPreferencesManager.requireInstance().getLocateCityName()
                jsCallback.invoke(params)
            }
        }

        fun startLocation(
            mContext: Context,
            needRemoveListener: Boolean,
            jsCallback: JSCallback?
        ) {
            ULog.wtf("tencentLocation: startLocation")
            if (ContextCompat.checkSelfPermission(
                    mContext,
                    Manifest.permission.ACCESS_FINE_LOCATION
                ) != PackageManager.PERMISSION_GRANTED
            ) {
                // Without permission, preferences are cleared through DoduoCommonUtil and location
                // is never started.
                DoduoCommonUtil.getInstance().clearPreferences()
                ULog.wtf("startLocation, access_fine_location permission denied by user")
                return
            }

            AMapInitializer.updatePrivacy(mContext, true)

            if (client == null) {
                client = AMapLocationClient(mContext)
            }
            // Passing a callback forces a new listener, so this caller's callback gets the fix
            // instead of an older one.
            if (jsCallback != null) listener = null
            if (listener == null) {
                listener = AMapLocationListener { aMapLocation ->
                    if (aMapLocation != null && aMapLocation.errorCode == AMapLocation.LOCATION_SUCCESS) {
                        if (needRemoveListener) {
                            // Stopping before the fix is applied makes the request one-shot: only
                            // the first successful fix is handled.
                            stopLocation()
                        }
                        SharedPreferencesManager.requireInstance().saveLocation(aMapLocation)
                        // Exceptions from applyLocation are logged so they do not escape into the
                        // location callback.
                        try {
                            applyLocation(aMapLocation, jsCallback)
                        } catch (e: Exception) {
                            ULog.errorWithTag(e.message)
                        }
                    }
                }
            }
            var option = AMapLocationClientOption()
            // The interval is in milliseconds.
            option.interval = 1000
            option.isGpsFirst = true
            option.locationMode = AMapLocationClientOption.AMapLocationMode.Hight_Accuracy
            client!!.setLocationOption(option)
            client!!.setLocationListener(listener)
            client!!.startLocation()
        }


        /**
         * 停止定位
         */
        fun stopLocation() {
            ULog.wtf("tencentLocation: stopLocation")
            // The client is kept after stopping, so the next startLocation reuses it.
            if (client != null) {
                client!!.stopLocation()
            }
        }
    }

}
