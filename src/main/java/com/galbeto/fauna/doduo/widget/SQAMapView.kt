/*
 * Wraps an AMap MapView, inflated from a view binding, together with an AMapLocationClient that
 * sends location fixes every ten seconds. Nothing works until initialize has stored the activity,
 * an optional target point and a mapType string; it then inflates the layout, sets up the map and
 * starts location updates. The mapType is compared with showLocationAction and
 * showLocationRmAction to decide which controls are hidden and whether markers are drawn. The
 * camera sits at zoom 15 on either the given target or the first location fix. Location and map
 * resources are released on detach, but only once the activity is destroyed.
 */
package com.galbeto.fauna.doduo.widget

import android.app.Activity
import android.content.Context
import android.graphics.BitmapFactory
import android.util.AttributeSet
import android.view.MotionEvent
import android.view.View
import android.widget.LinearLayout
import com.amap.api.location.AMapLocationClient
import com.amap.api.location.AMapLocationClientOption
import com.amap.api.location.AMapLocationListener
import com.amap.api.maps.AMap
import com.amap.api.maps.CameraUpdateFactory
import com.amap.api.maps.model.BitmapDescriptorFactory
import com.amap.api.maps.model.LatLng
import com.amap.api.maps.model.Marker
import com.amap.api.maps.model.MarkerOptions
import com.taobao.weex.ui.component.WXComponent
import com.galbeto.fauna.doduo.R
import com.galbeto.fauna.doduo.databinding.SqAmapViewBinding
import com.galbeto.fauna.doduo.util.ULog

class SQAMapView: LinearLayout {
    private lateinit var mActivity: Activity
    private var latLng: LatLng? = null
    private var currentLocation: LatLng? = null
    private lateinit var viewBinding: SqAmapViewBinding
    private lateinit var amap: AMap
    private var locationClient: AMapLocationClient? = null
    private var mapType: String? = null
    private var wxComponent: WXComponent<*>? = null
    private var locationMarker: Marker? = null

    /**
     * Called for each fix; a null fix or a nonzero errorCode is only logged. The camera jumps only
     * on the first good fix, and only if no target latLng was set; every later fix just refreshes
     * currentLocation, which the location button uses.
     */
    private val locationListener = AMapLocationListener { location ->
        if (location != null && location.errorCode == 0) {
            if (currentLocation == null && latLng == null) {
                currentLocation = LatLng(location.latitude, location.longitude)
                amap.moveCamera(CameraUpdateFactory
                    .newLatLngZoom(currentLocation, 15f))
                // In showLocationRM mode the first fix also draws the own-position marker.
                if(showLocationRmAction == mapType) {
                    updateLocationMarker(currentLocation)
                }
            } else {
                currentLocation = LatLng(location.latitude, location.longitude)
            }
        } else {
            ULog.errorWithTag("AMap定位失败")
        }
    }

    constructor(context: Context) : super(context)

    constructor(context: Context, attrs: AttributeSet) : super(context, attrs)

    constructor(context: Context, attrs: AttributeSet, defStyleAttr: Int) : super(context, attrs, defStyleAttr)

    /**
     * For every event except ACTION_UP the parent is told not to intercept, so a scrolling
     * container does not take map drags away. Returning false still lets the events reach the map
     * child.
     */
    override fun onInterceptTouchEvent(ev: MotionEvent): Boolean {
        if (ev.action === MotionEvent.ACTION_UP) {
            parent.requestDisallowInterceptTouchEvent(false)
        } else {
            parent.requestDisallowInterceptTouchEvent(true)
        }
        return false
    }

    /**
     * Consumes any touch that reaches this layout itself, so it is not passed on to the parent.
     */
    override fun onTouchEvent(event: MotionEvent?): Boolean {
        return true
    }

    /**
     * Adds a marker at [latLng]; [selfLocation] selects the own-position icon instead of the customer icon.
     */
    private fun addMarkerAt(latLng: LatLng?, selfLocation: Boolean) {
        if (latLng == null) return
        val markerIconRes = if (selfLocation) R.drawable.map_point_mine else R.drawable.map_point_customer
        val bitmap = BitmapFactory.decodeResource(resources, markerIconRes)
        // The 0.5/0.5 anchor centres the icon on the point. The marker is not kept in a field, so
        // only amap.clear removes it.
        amap.addMarker(MarkerOptions().position(latLng).anchor(0.5f, 0.5f)
            .icon(BitmapDescriptorFactory.fromBitmap(bitmap)))
    }

    // Replaces the previous own-position marker with one at latLng
    private fun updateLocationMarker(latLng: LatLng?) {
        if(latLng == null) return

        val markerIconRes = R.drawable.map_point_mine
        val bitmap = BitmapFactory.decodeResource(resources, markerIconRes)

        locationMarker?.remove()

        // Keeping the reference lets the next call remove this marker, so at most one marker
        // tracked by this field exists at a time.
        locationMarker = amap.addMarker(MarkerOptions().position(latLng).anchor(0.5f, 0.5f)
            .icon(BitmapDescriptorFactory.fromBitmap(bitmap)))
    }

    /**
     * The MapView's onCreate is called here with no saved state. startLocation runs before any
     * camera move, so fixes may begin arriving right away.
     */
    private fun initMap() {
        amap = viewBinding.amapMapView.map
        amap.uiSettings.isScaleControlsEnabled = false
        amap.uiSettings.isZoomControlsEnabled = false
        viewBinding.amapMapView.onCreate(null)

        startLocation()

        latLng?.let {
            amap.moveCamera(
                CameraUpdateFactory
                    .newLatLngZoom(it, 15f))
            // Clear removes every marker and overlay that is already on the map.
            amap.clear()
        }
    }

    /**
     * Inflates with the activity's inflater, so mActivity must already be set. With
     * showLocationRM, both myLocationBtn and sqMapCenter are hidden; with showLocation, only the
     * button is hidden. Any other mapType, null included, wires the button to
     * moveToCurrentLocation.
     */
    private fun initView() {
        viewBinding = SqAmapViewBinding.inflate(mActivity.layoutInflater)
        addView(viewBinding.root)
        initMap()
        ULog.wtf("MapViewComponent, mapType: $mapType")
        if(showLocationRmAction == mapType) {
            viewBinding.myLocationBtn.visibility = View.GONE
            viewBinding.sqMapCenter.visibility = View.GONE
        } else if(showLocationAction == mapType) {
            viewBinding.myLocationBtn.visibility = View.GONE
        } else {
            viewBinding.myLocationBtn.setOnClickListener {
                moveToCurrentLocation()
            }
        }
    }

    private fun moveToCurrentLocation() {
        // Does nothing until the listener has stored a first fix.
        if (currentLocation == null) return

        amap.moveCamera(CameraUpdateFactory
            .newLatLngZoom(currentLocation, 15f))
        // Clearing also removes any markers, so the own-position marker does not survive this
        // move.
        amap.clear()
    }

    /**
     * The client is built and configured only once and reused afterwards; every call then restarts
     * its updates. The interval is in milliseconds, so 10000 means a fix every 10 s, in
     * high-accuracy mode.
     */
    private fun startLocation() {
        if (locationClient == null) {
            locationClient = AMapLocationClient(mActivity)
            val locationOptions = AMapLocationClientOption()
            locationOptions.interval = 10000
            locationOptions.locationMode = AMapLocationClientOption.AMapLocationMode.Hight_Accuracy
            locationClient!!.setLocationOption(locationOptions)
            locationClient!!.setLocationListener(locationListener)
        }
        locationClient!!.startLocation()
    }

    /**
     * Pauses updates but keeps the client, so startLocation can resume it without building a new
     * one.
     */
    fun stopLocation() {
        locationClient?.stopLocation()
    }

    override fun onDetachedFromWindow() {
        super.onDetachedFromWindow()
        // A view that is only taken off and put back keeps its map; all is released once its
        // screen is destroyed.
        if (!::mActivity.isInitialized || !mActivity.isDestroyed) return
        locationClient?.stopLocation()
        locationClient?.onDestroy()
        locationClient = null
        if (::viewBinding.isInitialized) {
            viewBinding.amapMapView.onDestroy()
        }
    }

    /**
     * Returns the point at the centre of the camera, which follows user drags; it is neither
     * latLng nor currentLocation. Needs initialize to have run, because amap is lateinit.
     */
    public fun getCurrentLatLng(): LatLng {
        return amap.cameraPosition.target
    }

    /**
     * Besides moving the camera, storing a non-null target keeps the listener from moving the
     * camera on a later first fix. Because clear runs first, in showLocationRM mode the customer
     * marker at the target is the only marker left.
     */
    fun setLatLng(latLng: LatLng) {
        this.latLng = latLng
        this.latLng?.let {
            amap.moveCamera(CameraUpdateFactory
                .newLatLngZoom(it, 15f))
            amap.clear()
            if(showLocationRmAction == mapType) {
                addMarkerAt(this.latLng, false)
            }
        }
    }

    /**
     * Must be called before setLatLng or getCurrentLatLng, which both use the lateinit amap.
     * Location callbacks only begin from here, through initMap.
     */
    fun initialize(activity: Activity, latLng: LatLng? = null, mapType: String? = null,
                   wxComponent: WXComponent<*>?) {
        this.mActivity = activity
        this.latLng = latLng
        this.mapType = mapType
        this.wxComponent = wxComponent
        initView()
    }
}
