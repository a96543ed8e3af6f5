/*
 * Shows one store on an AMap map with its details in a bottom sheet, and lets the user pass the
 * store's coordinates to an external navigation app. onCreate builds the location client and hands
 * lifecycle events to the MapView, and onFirstFocus seeds myLatLng from cached preferences, sets
 * up the map, starts the store request and wires the views. The request result fills storeInfo and
 * storeLatLng, which the info window, the store marker and the navigation dialog all read later.
 * Location updates run only between onResume and onPause, and they only refresh myLatLng; the
 * camera moves there when the my-location button is pressed. At most two markers exist at once,
 * because each draw method removes its previous marker before adding a new one.
 */
package com.galbeto.fauna.doduo.activity.store

import android.content.Context
import android.content.Intent
import android.graphics.BitmapFactory
import android.graphics.Color
import android.os.Bundle
import android.text.TextUtils
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView

import com.amap.api.location.AMapLocationClient
import com.amap.api.location.AMapLocationClientOption
import com.amap.api.location.AMapLocationListener
import com.amap.api.maps.AMap
import com.amap.api.maps.CameraUpdateFactory
import com.amap.api.maps.model.BitmapDescriptorFactory
import com.amap.api.maps.model.LatLng
import com.amap.api.maps.model.Marker
import com.amap.api.maps.model.MarkerOptions
import com.google.android.material.bottomsheet.BottomSheetBehavior
import com.galbeto.fauna.annotation.Extra
import com.galbeto.fauna.convenientbanner.holder.Holder
import com.galbeto.fauna.doduo.R
import com.galbeto.fauna.doduo.activity.WeexActivity
import com.galbeto.fauna.doduo.api.StoreApi
import com.galbeto.fauna.doduo.api.base.Net
import com.galbeto.fauna.doduo.api.entity.BuyerStoreInfo
import com.galbeto.fauna.doduo.api.entity.BuyerStorePicVO
import com.galbeto.fauna.doduo.api.entity.Result
import com.galbeto.fauna.doduo.api.util.SimpleSingleObserver
import com.galbeto.fauna.doduo.base.BaseActivity
import com.galbeto.fauna.doduo.config.Constants
import com.galbeto.fauna.doduo.config.SharedPreferencesManager
import com.galbeto.fauna.doduo.databinding.ProgressLayoutBinding
import com.galbeto.fauna.doduo.databinding.StoreNavigateActivityBinding
import com.galbeto.fauna.doduo.util.closeActivity
import com.galbeto.fauna.doduo.util.DoduoCommonUtil
import com.galbeto.fauna.doduo.util.ULog
import com.galbeto.fauna.doduo.widget.BottomListDialog
import com.galbeto.fauna.util.MsgUtil
import com.galbeto.fauna.util.glide.GlideUtil

/**
 * Map screen for the store whose id arrives in rayStoreId; the camera shows the user's position
 * first and then the store once the response arrives.
 */
class StoreNavigateActivity : BaseActivity() {
    private lateinit var viewBinding: StoreNavigateActivityBinding
    private lateinit var progressViewBinding: ProgressLayoutBinding

    /**
     * Injected from the launching intent; when it is null, loadStoreInfo sends no request and the
     * edit button stays hidden unless the user's storeId is also null.
     */
    @Extra
    var rayStoreId: Long? = null
    /**
     * 我的位置
     */
    private var myLatLng: LatLng? = null
    /**
     * 门店位置
     */
    private var storeLatLng: LatLng? = null
    /**
     * Null until initMap runs; every later use goes through a non-null assertion, so no method
     * that touches it may run before initMap.
     */
    private var aMap: AMap? = null
    /**
     * Kept so drawStoreMarker can remove the previous store marker before adding another.
     */
    private var storeMarker: Marker? = null
    /**
     * Kept so drawLocationMarker can replace or clear the user's position marker.
     */
    private var locationMarker: Marker? = null
    /**
     * Created in onCreate, started in onResume, stopped in onPause and destroyed in onDestroy.
     */
    private var locationClient: AMapLocationClient? = null
    private var bottomSheetBehavior: BottomSheetBehavior<View>? = null
    /**
     * Built lazily on the first navigate click and reused after that; its listener reads
     * storeLatLng and storeInfo at click time, so it always uses the latest loaded values.
     */
    private var listDialog: BottomListDialog? = null

    /**
     * Starts as an empty object, so the info window and navigation code can read its fields before
     * the response arrives without a null check.
     */
    private var storeInfo: BuyerStoreInfo = BuyerStoreInfo()
    /**
     * Receives a fix about every 10 seconds while locating runs. It only stores the position and
     * does not move the map, so the new value is used the next time moveToMyLocation runs.
     */
    private val mLocationListener = AMapLocationListener { location ->
        if (location != null && location.errorCode == 0) {
            // A non-zero errorCode means a failed fix; in that case the last known myLatLng,
            // possibly the cached one from preferences, stays in place.
            myLatLng = LatLng(location.latitude, location.longitude)
            ULog.errorWithTag("定位成功坐标====>纬度：" + location.latitude + "经度：" + location.longitude)
        }
    }


    /**
     * 移动地图到我的位置
     */
    private fun moveToMyLocation() {
        // Copied to a local val so the null check and the later use see the same value even if the
        // listener replaces myLatLng in between.
        val lat = myLatLng
        if (lat != null) {
            // Zoom 18 matches showStoreLocation, so switching between the two views keeps the same
            // scale.
            aMap!!.moveCamera(CameraUpdateFactory.newLatLngZoom(lat, 18f))
            drawLocationMarker(lat)
        }
    }

    /**
     * 开始定位
     */
    private fun startLocating(){
        // Uses a non-null assertion, so this is valid only after onCreate has created the client.
        locationClient!!.startLocation()
    }

    /**
     * 停止定位
     */
    private fun stopLocating(){
        locationClient!!.stopLocation()
    }

    /**
     * Wires the toolbar edit action, the bottom sheet, the navigate button and the my-location
     * button. It runs after loadStoreInfo has started, but before any response arrives.
     */
    private fun initStoreView(){
        toolBar!!.setBackgroundColor(Color.parseColor("#FFD300"))
        val preferencesManager = SharedPreferencesManager.requireInstance()
        val userInfo = preferencesManager.getUserInfo()
        // The edit action appears only when the cached user has isRay equal to "Y" and a storeId
        // equal to rayStoreId; a missing user hides it.
        if (userInfo != null && TextUtils.equals("Y", userInfo.isRay)
            && userInfo.storeId == rayStoreId){
            toolBar!!.setRightText("编辑")
            // Opens the Weex store-management page with request code 0 and a slide-in transition.
            toolBar!!.setRightLayoutClickListener {
                val bundle = Bundle()
                bundle.putString("pageId", "sqdd/manage/storeInfo.weex.js")
                val intent = Intent(this, WeexActivity::class.java)
                intent.putExtras(bundle)
                this.startActivityForResult(intent, 0)
                overridePendingTransition(R.anim.slide_in_right,
                    R.anim.activity_close_enter)
            }
        }else{
            toolBar!!.setRightLayoutVisibility(View.GONE)
        }
        // The behavior is taken from the bottomSheet view, so that view must sit in a layout that
        // supports BottomSheetBehavior, or from() throws.
        bottomSheetBehavior = BottomSheetBehavior.from(viewBinding.bottomSheet)
        bottomSheetBehavior!!
            .setBottomSheetCallback(object : BottomSheetBehavior.BottomSheetCallback(){
                override fun onStateChanged(bottomSheet: View, newState: Int) {

                }

                override fun onSlide(bottomSheet: View, slideOffset: Float) {

                }

            })
        viewBinding.navigateImg.setOnClickListener {
            // storeLatLng is set only when the response carried both coordinates, so without them
            // the button does nothing.
            if (this.storeLatLng == null)return@setOnClickListener
            if (listDialog == null){
                listDialog = BottomListDialog(this,
                    BottomListDialog.BottomListOnClickListener{ view ->
                        when (view.id) {
                            // Each map option calls a different DoduoCommonUtil helper with the
                            // store's latitude, longitude and name. Any exception from that helper
                            // is turned into a confirm dialog that asks the user to install the
                            // app.
                            R.id.baidu_map -> {
                                try {
                                    DoduoCommonUtil.getInstance().openBaiduMap(this,
                                        this.storeLatLng!!.latitude,
                                        this.storeLatLng!!.longitude,
                                        this.storeInfo.buyerStoreName, "")
                                }catch (e:Exception){
                                    MsgUtil.confirmWithoutCancel(this,
                                        "无法开启导航\n请确认手机已下载了该APP"){ dialog, which ->
                                        dialog.dismiss()
                                    }
                                }
                            }
                            R.id.gaode_map -> {
                                try {
                                    DoduoCommonUtil.getInstance().openGaodeMap(this,
                                        this.storeLatLng!!.latitude,
                                        this.storeLatLng!!.longitude,
                                        this.storeInfo.buyerStoreName)
                                }catch (e:Exception){
                                    MsgUtil.confirmWithoutCancel(this,
                                        "无法开启导航\n请确认手机已下载了该APP"){ dialog, which ->
                                        dialog.dismiss()
                                    }
                                }
                            }
                            R.id.tencent_map -> {
                                try {
                                    // This helper takes an extra empty string before the
                                    // coordinates, unlike the other two.
                                    DoduoCommonUtil.getInstance().openTencentMap(this,"",
                                        this.storeLatLng!!.latitude,
                                        this.storeLatLng!!.longitude,
                                        this.storeInfo.buyerStoreName)
                                }catch (e:Exception){
                                    MsgUtil.confirmWithoutCancel(this,
                                        "无法开启导航\n请确认手机已下载了该APP"){ dialog, which ->
                                        dialog.dismiss()
                                    }
                                }
                            }
                        }
                    }
                )
            }
            // Shows the dialog anchored to the bottom of contentLayout with zero offsets.
            listDialog!!.showAtLocation(viewBinding.contentLayout, Gravity.BOTTOM,0,0)
        }

        viewBinding.myLocationBtn.setOnClickListener {
            moveToMyLocation()
        }
        // Runs moveToMyLocation once at setup, so the camera starts on the cached position from
        // preferences when one exists. When the store response arrives later, showStoreLocation
        // moves the camera to the store.
        viewBinding.myLocationBtn.callOnClick()
    }


    /**
     * 查询门店信息
     */
    private fun loadStoreInfo(){
        // With no rayStoreId, the method returns before building a request.
        val storeId = rayStoreId?:return
        Net.subscribeSimpleSingle(Net.createService(StoreApi::class.java, true, "fauna").queryByRayStoreId(storeId),
            object : SimpleSingleObserver<Result<BuyerStoreInfo>>(){
                override fun onResult(result: Result<BuyerStoreInfo>) {
                    super.onResult(result)
                    // A failed result or a null data field leaves the current storeInfo and views
                    // unchanged; the only effect is hiding the progress view below.
                    if (result.success && result.data != null){
                        this@StoreNavigateActivity.storeInfo = result.data!!

                        val storeLat = this@StoreNavigateActivity.storeInfo.buyerLat
                        val storeLon = this@StoreNavigateActivity.storeInfo.buyerLon
                        // Both coordinates must be present, or storeLatLng keeps its old value and
                        // navigation stays disabled.
                        if (storeLat != null && storeLon != null) {
                            this@StoreNavigateActivity.storeLatLng = LatLng(storeLat.toDouble(),
                                storeLon.toDouble())

                            // showStoreLocation draws this marker again at the end of this
                            // callback; drawStoreMarker removes the earlier one, so only one store
                            // marker remains.
                            this@StoreNavigateActivity.drawStoreMarker(this@StoreNavigateActivity.storeLatLng!!)
                        }

                        viewBinding.storeName.text = this@StoreNavigateActivity.storeInfo.buyerStoreName
                        viewBinding.storeAddressText.text = DoduoCommonUtil.getInstance().formatAddress(this@StoreNavigateActivity.storeInfo.buyerStoreProvinceName,
                            this@StoreNavigateActivity.storeInfo.buyerStoreCityName,
                            this@StoreNavigateActivity.storeInfo.buyerStoreDistrictName,
                            this@StoreNavigateActivity.storeInfo.buyerStoreStreetName,
                            this@StoreNavigateActivity.storeInfo.buyerStoreAddress, true)
                        // formatAddress may return an empty string when all parts are missing, and
                        // then the address line is hidden.
                        if (viewBinding.storeAddressText.text.isNotEmpty()){
                            viewBinding.storeAddressText.visibility = View.VISIBLE
                        }else{
                            viewBinding.storeAddressText.visibility = View.GONE
                        }
                        // The contact block is shown when at least one of the contact name and the
                        // mobile number is non-empty.
                        var hasConsignee = false
                        if (!TextUtils.isEmpty(this@StoreNavigateActivity.storeInfo.buyerContactName)){
                            viewBinding.consigneeText.text = "联系人：${this@StoreNavigateActivity.storeInfo.buyerContactName}"
                            viewBinding.consigneeText.visibility = View.VISIBLE
                            hasConsignee = true
                        } else {
                            viewBinding.consigneeText.visibility = View.GONE
                        }
                        if (!TextUtils.isEmpty(this@StoreNavigateActivity.storeInfo.buyerContactMobile)){
                            // A long press anywhere on the contact block copies the mobile number.
                            // Returning false leaves the long click unconsumed.
                            viewBinding.storeInfoInnerWrap.setOnLongClickListener {
                                DoduoCommonUtil.getInstance().copyToClipboard(this@StoreNavigateActivity,this@StoreNavigateActivity.storeInfo.buyerContactMobile)
                                this@StoreNavigateActivity.showShortMessage("复制成功")
                                false
                            }
                            viewBinding.consigneeMobile.text = "电话号码：${this@StoreNavigateActivity.storeInfo.buyerContactMobile}"
                            viewBinding.consigneeMobile.visibility = View.VISIBLE
                            hasConsignee = true
                        }else{
                            viewBinding.consigneeMobile.visibility = View.GONE
                        }
                        if (hasConsignee){
                            viewBinding.storeInfoInnerWrap.visibility = View.VISIBLE
                        }else{
                            viewBinding.storeInfoInnerWrap.visibility = View.GONE
                        }

                        // hasStore becomes true if any of business hours, checked categories, car
                        // types or a positive station count is present. It controls the shared
                        // header and divider.
                        var hasStore = false
                        if (!TextUtils.isEmpty(this@StoreNavigateActivity.storeInfo.businessHours)){
                            viewBinding.businessTimeText.text = "营业时间：${this@StoreNavigateActivity.storeInfo.businessHours}"
                            viewBinding.businessTimeText.visibility = View.VISIBLE
                            hasStore = true
                        }else {
                            viewBinding.businessTimeText.visibility = View.GONE
                        }
                        var hasCategory = false
                        if (DoduoCommonUtil.getInstance().isNotEmptyList(this@StoreNavigateActivity.storeInfo.buyerStoreBizCategoryList)){
                            // Only checked categories are appended, each followed by "、". For
                            // example, A and B checked gives "主营品类：A、B、", and the substring below
                            // drops the last character to give "主营品类：A、B".
                            val productText = StringBuilder("主营品类：")
                            for (category in this@StoreNavigateActivity.storeInfo.buyerStoreBizCategoryList!!){
                                if (category.checked){
                                    productText.append(category.catValue).append("、")
                                    hasCategory = true
                                }
                            }
                            // When the list is non-empty but nothing is checked, this cuts the
                            // last character of the bare prefix. That text is never seen, because
                            // hasCategory stays false and the view is hidden below.
                            viewBinding.brandText.text = productText.toString().substring(0,productText.length-1)
                        }
                        if (hasCategory){
                            viewBinding.brandText.visibility = View.VISIBLE
                            hasStore = true
                        }else{
                            viewBinding.brandText.visibility = View.GONE
                        }

                        if (DoduoCommonUtil.getInstance().isNotEmptyList(this@StoreNavigateActivity.storeInfo.storeFixCarVOList)){
                            hasStore = true
                            // Every car in the list is appended, whether or not it is checked, and
                            // the trailing "、" is trimmed as for the categories.
                            val typeText = StringBuilder("主修车型：")
                            for (car in this@StoreNavigateActivity.storeInfo.storeFixCarVOList!!){
                                typeText.append(car.carBrandName).append("、")
                            }
                            viewBinding.carTypeText.text = typeText.toString().substring(0,typeText.length-1)
                            viewBinding.carTypeText.visibility = View.VISIBLE
                        }else{
                            viewBinding.carTypeText.visibility = View.GONE
                        }
                        // A null count, or one that converts to 0 or less, hides the station line.
                        if (this@StoreNavigateActivity.storeInfo.storeStationNum != null && this@StoreNavigateActivity.storeInfo.storeStationNum!!.toInt() > 0){
                            hasStore = true
                            viewBinding.staffNumText.text = "工位数：${this@StoreNavigateActivity.storeInfo.storeStationNum}"
                            viewBinding.staffNumText.visibility = View.VISIBLE
                        }else{
                            viewBinding.staffNumText.visibility = View.GONE
                        }
                        if(hasStore){
                            viewBinding.storeInfoTip.visibility = View.VISIBLE
                            viewBinding.storeInfoTipDivider.visibility = View.VISIBLE
                        }else{
                            viewBinding.storeInfoTip.visibility = View.GONE
                            viewBinding.storeInfoTipDivider.visibility = View.GONE
                        }
                        //门店展示
                        if(DoduoCommonUtil.getInstance().isNotEmptyList(this@StoreNavigateActivity.storeInfo.buyerStorePicVOList)){
                            // The factory lambda creates a new NetworkImageHolderView for each
                            // page; the two drawables are the indicator's two dot states.
                            viewBinding.storeBanner.setPages({NetworkImageHolderView()},this@StoreNavigateActivity.storeInfo.buyerStorePicVOList).setPageIndicator(intArrayOf(R.drawable.ico_2spots_half_white,R.drawable.ico_1spots_white))
                            // With exactly one photo, the dots are hidden and both manual paging
                            // and auto-turning are off. With more photos, the banner pages
                            // automatically every 5000 ms.
                            if (this@StoreNavigateActivity.storeInfo.buyerStorePicVOList.size == 1){
                                viewBinding.storeBanner.setPointViewVisible(false)
                                viewBinding.storeBanner.setManualPageable(false)
                                viewBinding.storeBanner.stopTurning()
                            }else {
                                viewBinding.storeBanner.setPointViewVisible(true)
                                viewBinding.storeBanner.setManualPageable(true)
                                viewBinding.storeBanner.startTurning(5000)
                            }
                            viewBinding.storePhotoWrap.visibility = View.VISIBLE
                        }else{
                            viewBinding.storePhotoWrap.visibility = View.GONE
                        }
                        // Moves the camera to the store. If the response had no coordinates, it
                        // falls back to the user's position.
                        this@StoreNavigateActivity.showStoreLocation()
                    }
                    // Runs for every result, whether it succeeded or not, so the progress view
                    // never stays up after a response.
                    progressViewBinding.progress.visibility = View.GONE
                }

                override fun onError(e: Throwable) {
                    super.onError(e)
                    // The retry action calls loadStoreInfo again with the same rayStoreId. Each
                    // retry shows the progress state only through this callback and the next
                    // onResult.
                    showLongSnack(this@StoreNavigateActivity.getFormattedString(R.string.network_error_string),"重试"){
                        loadStoreInfo()
                    }
                    progressViewBinding.progress.visibility = View.GONE
                }
            })
    }

    /**
     * Must run before any marker is drawn. It turns on the scale control, installs the custom info
     * window and takes over marker clicks.
     */
    private fun initMap(){
        aMap = viewBinding.amapMapView.map
        aMap!!.uiSettings.isScaleControlsEnabled = true
        aMap!!.setInfoWindowAdapter(object : AMap.InfoWindowAdapter{
            // Returns an empty View; the whole window is built in getInfoWindow.
            override fun getInfoContents(p0: Marker): View {
                return View(this@StoreNavigateActivity)
            }

            // Builds a new view each time it is called and reads storeInfo then, so it shows the
            // latest loaded name and address.
            override fun getInfoWindow(marker: Marker): View {
                val infoWindow =  LayoutInflater.from(this@StoreNavigateActivity).inflate(R.layout.store_address_map_popview, null)
                val storeNameText = infoWindow.findViewById<TextView>(R.id.store_name_text)
                val addressText = infoWindow.findViewById<TextView>(R.id.address_text)
                storeNameText.text = this@StoreNavigateActivity.storeInfo.buyerStoreName
                addressText.text = DoduoCommonUtil.getInstance().formatAddress(this@StoreNavigateActivity.storeInfo.buyerStoreProvinceName,
                    this@StoreNavigateActivity.storeInfo.buyerStoreCityName,
                    this@StoreNavigateActivity.storeInfo.buyerStoreDistrictName,
                    this@StoreNavigateActivity.storeInfo.buyerStoreStreetName,
                    this@StoreNavigateActivity.storeInfo.buyerStoreAddress, true)
                return infoWindow
            }
        })

        // Returning true marks every marker click as handled, so the map's default click handling
        // does not run. The store's info window is opened in code by drawStoreMarker instead.
        aMap!!.setOnMarkerClickListener {
            return@setOnMarkerClickListener true
        }
    }

    override fun onFirstFocus() {
        progressViewBinding.progress.visibility = View.VISIBLE
        if (!TextUtils.isEmpty(SharedPreferencesManager.requireInstance().getLatitude())&&!TextUtils.isEmpty(SharedPreferencesManager.requireInstance().getLongitude())){
            myLatLng = LatLng(SharedPreferencesManager.requireInstance().getLatitude().toDouble(),
                            SharedPreferencesManager.requireInstance().getLongitude().toDouble())
        }
        // initMap must run before loadStoreInfo and initStoreView, because both reach aMap through a
        // non-null assertion. myLatLng is seeded first so the initial my-location click in
        // initStoreView can center on the cached position.
        initMap()
        loadStoreInfo()
        initStoreView()
    }

    override fun onLogout() {
        // Logging out closes this screen.
        closeActivity()
    }

    override fun getContentView(): View {
        // The progress binding is taken from the included progressLayout of the same root, so both
        // bindings exist once this method returns.
        viewBinding = StoreNavigateActivityBinding.inflate(this.inflater)
        progressViewBinding = this.viewBinding.progressLayout
        return viewBinding.root
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // The MapView needs each activity lifecycle event forwarded. It receives
        // savedInstanceState here and onResume, onPause and onDestroy below, and viewBinding must
        // already be set by getContentView at this point.
        viewBinding.amapMapView.onCreate(savedInstanceState)
        // Configured for high-accuracy fixes every 10000 ms, or 10 seconds, but not started here;
        // onResume starts it.
        locationClient = AMapLocationClient(this)
        val option = AMapLocationClientOption()
        option.setInterval(10000L)
        option.setLocationMode(AMapLocationClientOption.AMapLocationMode.Hight_Accuracy)
        locationClient!!.setLocationOption(option)
        locationClient!!.setLocationListener(mLocationListener)
    }

    override fun onDestroy() {
        // Safe call, so teardown still runs even if the client was never created.
        locationClient?.onDestroy()
        viewBinding.amapMapView.onDestroy()
        super.onDestroy()
    }

    override fun onPause() {
        // Locating stops before the MapView pauses, so no fixes arrive while the screen is in the
        // background.
        stopLocating()
        viewBinding.amapMapView.onPause()
        super.onPause()
    }

    override fun onResume() {
        // The MapView resumes before locating starts, mirroring the order in onPause.
        viewBinding.amapMapView.onResume()
        startLocating()
        super.onResume()
    }

    override fun onStop() {
        super.onStop()
    }

    override fun onLogin() {
    }

    /**
     * 展示门店地址
     */
    private fun showStoreLocation(){
        // Uses storeInfo's coordinates directly rather than storeLatLng; both come from the same
        // response fields.
        if(this.storeInfo.buyerLon != null && this.storeInfo.buyerLat != null){
            val latLng = LatLng(this.storeInfo.buyerLat!!.toDouble(),this.storeInfo.buyerLon!!.toDouble())
            aMap!!.moveCamera(CameraUpdateFactory.newLatLngZoom(latLng, 18f))
            drawStoreMarker(latLng)
        }else{
            this.moveToMyLocation()
        }

        // Hides the progress view here as well, since this method also ends the success path of
        // loadStoreInfo.
        progressViewBinding.progress.visibility = View.GONE
    }

    /**
     * 绘制门店圆点
     */
    private fun drawStoreMarker(latLng: LatLng){
        // Removing first keeps a single store marker on the map when this is called more than
        // once.
        if (storeMarker != null) {
            storeMarker!!.remove()
        }
        // Decodes the icon on every call; the 0.5/0.5 anchor centers the icon on the coordinate
        // instead of placing its bottom edge there.
        val bitmap = BitmapFactory.decodeResource(resources, R.drawable.ico_dingwei_hl)
        val options = MarkerOptions()
        options.position(latLng)

        options.icon(BitmapDescriptorFactory.fromBitmap(bitmap))
            .title(storeInfo.buyerStoreName)
            .anchor(0.5F,0.5F)
        storeMarker = aMap!!.addMarker(options)
        storeMarker!!.isVisible = true
        // Opens the info window built by getInfoWindow straight away, because the marker click
        // listener does not open it.
        storeMarker!!.showInfoWindow()
    }

    /**
     * A null latLng still removes the old marker, so passing null clears the user's marker from
     * the map.
     */
    private fun drawLocationMarker(latLng: LatLng?){
        if (locationMarker != null ){
            locationMarker!!.remove()
        }
        latLng?:return
        val bitmap = BitmapFactory.decodeResource(resources, R.drawable.mark_location)
        val options = MarkerOptions()
        options.position(latLng).anchor(0.5F,0.5F)
            .icon(BitmapDescriptorFactory.fromBitmap(bitmap))
        locationMarker = aMap!!.addMarker(options)
    }

    /**
     * Banner page holder. createView must run before UpdateUI, because UpdateUI loads into the
     * imageView that createView stores.
     */
    inner class NetworkImageHolderView : Holder<BuyerStorePicVO>{
        private var imageView : ImageView?=null
        override fun createView(context: Context?): View {
            imageView = ImageView(context)
            // Each page is a square of side screenWidth; FIT_CENTER scales the whole image to fit
            // inside it.
            imageView!!.layoutParams = ViewGroup.LayoutParams(screenWidth,screenWidth)
            imageView!!.scaleType = ImageView.ScaleType.FIT_CENTER
            return imageView!!
        }

        override fun UpdateUI(context: Context?,position: Int, data: BuyerStorePicVO ) {
            // The request URL is the picture's imgUrl followed by Constants.imageUrlSuffix(),
            // loaded with the shared cubeImageOptions.
            GlideUtil.instance.loadImage(this@StoreNavigateActivity,data.imgUrl+Constants.imageUrlSuffix(),imageView!!,DoduoCommonUtil.getInstance().cubeImageOptions)
        }

    }


}
