/*
 * Lets a user edit a store's address and sends it to the server. The address is a
 * province/city/district and a street, each picked in a chooser screen started for a result, plus
 * a typed detail line and a map position. onFirstFocus seeds the device position from preferences,
 * sets up the map and loads the stored record. The loaded record fills the fields and places the
 * camera at the stored coordinates or the device position. The location client runs between
 * onResume and onPause and keeps currentLatLng up to date. Submitting checks the fields, sends a
 * new record carrying the loaded id, and after a confirm dialog returns the detail address and
 * finishes.
 */
package com.galbeto.fauna.doduo.activity.store;

import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.text.Editable;
import android.text.Selection;
import android.text.TextUtils;
import android.view.View;

import com.amap.api.location.AMapLocation;
import com.amap.api.location.AMapLocationClient;
import com.amap.api.location.AMapLocationClientOption;
import com.amap.api.location.AMapLocationListener;
import com.amap.api.maps.AMap;
import com.amap.api.maps.CameraUpdateFactory;
import com.amap.api.maps.model.BitmapDescriptorFactory;
import com.amap.api.maps.model.LatLng;
import com.amap.api.maps.model.Marker;
import com.amap.api.maps.model.MarkerOptions;
import com.galbeto.fauna.doduo.R;
import com.galbeto.fauna.doduo.activity.common.AddressChooseRegionActivity;
import com.galbeto.fauna.doduo.api.StoreApi;
import com.galbeto.fauna.doduo.api.base.Net;
import com.galbeto.fauna.doduo.api.entity.BuyerStoreInfo;
import com.galbeto.fauna.doduo.api.entity.RegionInfo;
import com.galbeto.fauna.doduo.api.entity.Result;
import com.galbeto.fauna.doduo.api.util.SimpleSingleObserver;
import com.galbeto.fauna.doduo.base.BaseActivity;
import com.galbeto.fauna.doduo.config.Constants;
import com.galbeto.fauna.doduo.config.SharedPreferencesManager;
import com.galbeto.fauna.doduo.databinding.ModifyStoreAddressActivityBinding;
import com.galbeto.fauna.doduo.databinding.ProgressDialogBinding;
import com.galbeto.fauna.doduo.databinding.ProgressLayoutBinding;
import com.galbeto.fauna.doduo.util.ActivityUtilKt;
import com.galbeto.fauna.doduo.util.DoduoCommonUtil;
import com.galbeto.fauna.doduo.util.ULog;
import com.galbeto.fauna.util.MsgUtil;

import org.jetbrains.annotations.NotNull;

/**
 * 类功能：修改门店地址页
 */

public class ModifyStoreAddressActivity extends BaseActivity {
    /**
     * Request codes let onActivityResult tell a region pick apart from a street pick.
     */
    private static final int REQUEST_REGION = 1;
    private static final int REQUEST_TOWN = 2;
    /**
     * Replaced by the server record in loadStoreInfo; saveStoreAddress reuses only its id.
     */
    private BuyerStoreInfo storeInfo = new BuyerStoreInfo();

    private ModifyStoreAddressActivityBinding binding;
    private ProgressLayoutBinding progressLayoutBinding;
    private ProgressDialogBinding progressDialogBinding;

    /**
     * Region and street ids stay 0 until chosen; openTownChooser treats a district id of 0 as "no
     * district chosen yet".
     */
    private int provinceId;
    private String provinceName;
    private int cityId;
    private String cityName;
    private int districtId;
    private String districtName;
    private int streetId;
    private String streetName;
    private AMap aMap;
    /**
     * Null until it is read from preferences or a good location fix arrives; moveToCurrentLocation
     * does nothing while it is null.
     */
    private LatLng currentLatLng;

    private AMapLocationClient locationClient;

    private void openProvinceChooser(View view) {
        // No arguments are passed; the result comes back under the keys "province", "city" and
        // "region".
        ActivityUtilKt.startActivityForResultTo(this, AddressChooseRegionActivity.class, null, REQUEST_REGION);
    }

    private void openTownChooser(View view) {
        // The street list depends on the district, so the chooser refuses to open without one. The
        // id is passed as a string.
        if (districtId == 0) {
            showShortMessage("请先选择" + getResources().getString(R.string.address_area_string));
            return;
        }
        Bundle args = new Bundle();
        args.putString("districtId", String.valueOf(districtId));
        ActivityUtilKt.startActivityForResultTo(this, AddressChooseRegionActivity.class, args, REQUEST_TOWN);
    }

    private void onSubmitClick(View view) {
        // Saves only when isFastClick returns false, so a quick repeat tap sends nothing.
        if (!DoduoCommonUtil.getInstance().isFastClick()) {
            saveStoreAddress();
        }
    }

    private void onLocateClick(View view) {
        moveToCurrentLocation();
    }

    private void onMarkCenterClick(View view) {
        addCenterMarker();
    }

    private Marker centerMarker;

    /**
     * Removes the previous center marker so at most one exists. Pins the current screen center,
     * which saveStoreAddress prefers over the camera target.
     */
    private void addCenterMarker() {
        if (centerMarker != null) {
            centerMarker.remove();
        }
        Bitmap centerBit = BitmapFactory.decodeResource(getResources(), R.drawable.ico_dingwei_hl);
        MarkerOptions centerOption = new MarkerOptions();
        centerOption.position(aMap.getCameraPosition().target);
        centerOption.icon(BitmapDescriptorFactory.fromBitmap(centerBit));
        centerMarker = aMap.addMarker(centerOption);
    }

    private void moveToCurrentLocation() {
        if (currentLatLng != null) {
            aMap.moveCamera(CameraUpdateFactory.newLatLngZoom(currentLatLng, 18));
            // clear removes every marker, including the center marker. The reference is nulled so
            // that saving falls back to the camera target and addCenterMarker does not remove a
            // marker that is already gone.
            aMap.clear();
            centerMarker = null;
            addLocationMarker(currentLatLng);
        }
    }

    /**
     * Validates the fields, then sends the address. Coordinates come from the center marker if one
     * exists, otherwise from the camera target.
     */
    private void saveStoreAddress() {
        String strAddress = binding.addressAreaText.getText().toString();
        // The area text shows its placeholder string when nothing is chosen, so matching it counts
        // as empty.
        if (TextUtils.isEmpty(strAddress) || getResources().getString(R.string.address_area_string).equals(strAddress)) {
            showShortMessage("请选择" + getResources().getString(R.string.address_area_string));
            return;
        }
        String detailAddress = binding.detailAddressText.getText().toString();
        if (TextUtils.isEmpty(detailAddress)) {
            showShortMessage("请输入详细地址");
            return;
        }
        progressLayoutBinding.progress.setVisibility(View.VISIBLE);
        // A fresh object is sent, so only the id, the region ids, the address, the coordinates and
        // the navigation flag go to the server.
        BuyerStoreInfo storeInfo = new BuyerStoreInfo();
        storeInfo.id = this.storeInfo.id;
        // Widens each int id to long through a string. For example, an unchosen street sends 0L.
        storeInfo.buyerStoreProvinceId = Long.parseLong(String.valueOf(provinceId));
        storeInfo.buyerStoreCityId = Long.parseLong(String.valueOf(cityId));
        storeInfo.buyerStoreDistrictId = Long.parseLong(String.valueOf(districtId));
        storeInfo.buyerStoreStreetId = Long.parseLong(String.valueOf(streetId));
        storeInfo.buyerStoreAddress = detailAddress;
        LatLng latLng = null;
        if (centerMarker != null) {
            latLng = centerMarker.getPosition();
        } else {
            latLng = aMap.getCameraPosition().target;
        }
        if (latLng != null) {
            storeInfo.buyerLat = latLng.latitude;
            storeInfo.buyerLon = latLng.longitude;
        }
        storeInfo.isOpenNavigation = "Y";
        Net.Companion.subscribeSimpleSingle(
                Net.Companion.createService(StoreApi.class, true, "fauna", null).modifyBuyerStore(storeInfo),
                new SimpleSingleObserver<Result>(this) {
                    // Dismisses the dialog, returns the detail address under "address" with the
                    // success result code, then finishes.
                    private void onConfirmClick(final String address, DialogInterface dialog, int id) {
                        dialog.dismiss();
                        Intent data = new Intent();
                        data.putExtra("address", address);
                        setResult(Constants.companion.getResultCodeSuccess(), data);
                        ActivityUtilKt.finishActivity(ModifyStoreAddressActivity.this, true);
                    }

                    @Override
                    public void onResult(@NotNull Result result) {
                        super.onResult(result);
                        // The progress overlay is hidden on every outcome, success, failure or
                        // error.
                        hideProgress();
                        if (result.getSuccess()) {
                            showShortMessage("地址修改成功");
                            // The screen closes only after the user confirms this dialog, which
                            // has no cancel choice.
                            MsgUtil.confirmWithoutCancel(context, "定位成功", "系统已自动为您开通门店导航功能",
                                    (dialog, id) -> onConfirmClick(detailAddress, dialog, id));
                        } else {
                            MsgUtil.netErrorDialog(context, result.getErrorMsg());
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        super.onError(e);
                        hideProgress();
                        MsgUtil.netErrorDialog(context, getResources().getString(R.string.network_error_string));
                    }
                });
    }

    private void startLocating() {
        locationClient.startLocation();
    }

    private void stopLocating() {
        locationClient.stopLocation();
    }

    /**
     * Ignores null fixes and fixes with a non-zero error code, so the last good position is kept.
     * It only updates the field; the camera moves only when the user taps locate.
     */
    private AMapLocationListener locationListener = new AMapLocationListener() {
        @Override
        public void onLocationChanged(AMapLocation aMapLocation) {
            if (aMapLocation != null && aMapLocation.getErrorCode() == 0) {
                currentLatLng = new LatLng(aMapLocation.getLatitude(), aMapLocation.getLongitude());
                ULog.Companion.errorWithTag("定位成功坐标====>纬度：" + aMapLocation.getLatitude() + "经度：" + aMapLocation.getLongitude());
            }
        }
    };

    /**
     * The 0.5/0.5 anchor centers the icon on the coordinate. A null position adds nothing.
     */
    private void addLocationMarker(LatLng latLng) {
        if (latLng != null) {
            Bitmap locationBit = BitmapFactory.decodeResource(getResources(), R.drawable.mark_location);
            MarkerOptions locationOption = new MarkerOptions();
            locationOption.position(latLng);
            locationOption.anchor(0.5f, 0.5f);
            locationOption.icon(BitmapDescriptorFactory.fromBitmap(locationBit));
            aMap.addMarker(locationOption);
        }
    }

    /**
     * A new district makes the old street invalid, so the street id is reset to 0 and the street
     * label goes back to its placeholder. The area label shows its placeholder when the formatted
     * address is empty.
     */
    private void applyRegion(String provinceName, String cityName, String districtName, int provinceId, int cityId, int districtId) {
        this.provinceId = provinceId;
        this.cityId = cityId;
        this.districtId = districtId;
        this.provinceName = provinceName;
        this.cityName = cityName;
        this.districtName = districtName;
        streetId = 0;
        streetName = "";
        binding.streetText.setText(getResources().getString(R.string.street_string));
        String address = DoduoCommonUtil.getInstance().formatAddress(this.provinceName, this.cityName, this.districtName,
                streetName, null, false);
        if (TextUtils.isEmpty(address)) {
            binding.addressAreaText.setText(getResources().getString(R.string.address_area_string));
        } else {
            binding.addressAreaText.setText(address);
        }
    }

    /**
     * Stores the chosen street; an empty name shows the street placeholder.
     */
    private void applyStreet(String streetName, int streetId) {
        this.streetId = streetId;
        this.streetName = streetName;
        if (TextUtils.isEmpty(streetName)) {
            binding.streetText.setText(getResources().getString(R.string.street_string));
        } else {
            binding.streetText.setText(streetName);
        }
    }

    private void restoreStoredPosition() {
        // Both stored coordinates are needed; otherwise the camera falls back to the device
        // position, if one is known.
        if (storeInfo.buyerLon != null && storeInfo.buyerLat != null) {
            LatLng preLatLng = new LatLng(storeInfo.buyerLat, storeInfo.buyerLon);
            aMap.moveCamera(CameraUpdateFactory.newLatLngZoom(preLatLng, 18));
            aMap.clear();
            addLocationMarker(preLatLng);
        } else {
            moveToCurrentLocation();
        }
        // Hides the loading overlay shown in onFirstFocus. Because this runs only on a successful
        // load, the overlay stays up after a failed load.
        progressDialogBinding.progressView.setVisibility(View.GONE);
    }

    /**
     * Fetches the store record and fills the screen from it. On failure or error, a snackbar
     * offers a retry that calls this method again.
     */
    private void loadStoreInfo() {
        Net.Companion.subscribeSimpleSingle(
                Net.Companion.createService(StoreApi.class, true, "fauna", null).queryBuyerStore(),
                new SimpleSingleObserver<Result<BuyerStoreInfo>>() {

                    private void onRetryClick(View view) {
                        loadStoreInfo();
                    }

                    @Override
                    public void onResult(@NotNull Result<BuyerStoreInfo> result) {
                        super.onResult(result);
                        // A success without data is handled as a failure.
                        if (result.getSuccess() && result.getData() != null) {
                            storeInfo = result.getData();
                            // The region is applied only when all three names are present; the
                            // street only when its id is present.
                            if (storeInfo.buyerStoreProvinceName != null && storeInfo.buyerStoreCityName != null &&
                                    storeInfo.buyerStoreDistrictName != null) {
                                applyRegion(storeInfo.buyerStoreProvinceName, storeInfo.buyerStoreCityName, storeInfo.buyerStoreDistrictName,
                                        storeInfo.buyerStoreProvinceId.intValue(), storeInfo.buyerStoreCityId.intValue(), storeInfo.buyerStoreDistrictId.intValue());
                            }
                            if (storeInfo.buyerStoreStreetId != null) {
                                applyStreet(storeInfo.buyerStoreStreetName, storeInfo.buyerStoreStreetId.intValue());
                            }
                            binding.detailAddressText.setText(storeInfo.buyerStoreAddress);
                            Editable editable = binding.detailAddressText.getText();
                            // Puts the cursor at the end of the loaded detail text.
                            Selection.setSelection(editable, editable.length());

                            restoreStoredPosition();
                        } else {
                            showLongSnack(getFormattedString(R.string.network_error_string),
                                    "重试", view -> onRetryClick(view));
                        }
                    }

                    @Override
                    public void onError(@NotNull Throwable e) {
                        super.onError(e);
                        showLongSnack(getFormattedString(R.string.network_error_string),
                                "重试", view -> onRetryClick(view));
                    }
                });
    }

    private void initMap() {
        // Must run before anything touches aMap, because the marker and camera methods all use it.
        aMap = binding.amapMapView.getMap();
        aMap.setLoadOfflineData(true);
        //设置不显示比例尺
        aMap.getUiSettings().setScaleControlsEnabled(false);
    }

    @Override
    protected void onFirstFocus() {
        // Shown until restoreStoredPosition places the map after a successful load.
        progressDialogBinding.progressView.setVisibility(View.VISIBLE);
        // Preferences hold the coordinates as strings; both must be non-empty before they are
        // parsed into the starting device position.
        if (!TextUtils.isEmpty(SharedPreferencesManager.requireInstance().getLatitude()) &&
                !TextUtils.isEmpty(SharedPreferencesManager.requireInstance().getLongitude())) {
            Double lat = Double.parseDouble(SharedPreferencesManager.requireInstance().getLatitude());
            Double lng = Double.parseDouble(SharedPreferencesManager.requireInstance().getLongitude());
            currentLatLng = new LatLng(lat, lng);
        }

        initMap();
        loadStoreInfo();

        binding.addressAreaLayout.setOnClickListener(view -> openProvinceChooser(view));
        binding.streetLayout.setOnClickListener(view -> openTownChooser(view));
        binding.modifyStoreAddressBtn.setOnClickListener(view -> onSubmitClick(view));
        binding.myLocationBtn.setOnClickListener(view -> onLocateClick(view));
        binding.setLocationBtn.setOnClickListener(view -> onMarkCenterClick(view));
        // The empty click listeners consume taps on the overlays, so views under them get no
        // clicks while they show.
        progressDialogBinding.progressView.setOnClickListener(v -> {
        });
        progressLayoutBinding.progress.setOnClickListener(v -> {
        });
    }

    @Override
    protected void onLogin() {

    }

    @Override
    protected void onLogout() {

    }

    @Override
    protected View getContentView() {
        // The only place binding is assigned, so onCreate's use of binding depends on this method
        // having run first.
        binding = ModifyStoreAddressActivityBinding.inflate(inflater);
        progressLayoutBinding = binding.progressLayout;
        progressDialogBinding = binding.progressDialog;
        return binding.getRoot();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Each branch acts only on RESULT_OK with non-null data; other results leave the fields as
        // they were.
        switch (requestCode) {
            case REQUEST_REGION:
                if (resultCode == RESULT_OK && data != null) {
                    RegionInfo province = (RegionInfo) data.getSerializableExtra("province");
                    RegionInfo city = (RegionInfo) data.getSerializableExtra("city");
                    // The district arrives under the key "region", not "district".
                    RegionInfo district = (RegionInfo) data.getSerializableExtra("region");
                    applyRegion(province.regionName, city.regionName, district.regionName,
                            province.id.intValue(), city.id.intValue(), district.id.intValue());
                }
                break;
            case REQUEST_TOWN:
                if (resultCode == RESULT_OK && data != null) {
                    RegionInfo town = (RegionInfo) data.getSerializableExtra("town");
                    // A town without an id is ignored, keeping the current street.
                    if (town.id != null) {
                        applyStreet(town.regionName, town.id.intValue());
                    }
                }
                break;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        //在activity执行onCreate时执行mapView.onCreate(bundle),创建地图
        binding.amapMapView.onCreate(savedInstanceState);
        try {
            locationClient = new AMapLocationClient(ModifyStoreAddressActivity.this);
            locationClient.setLocationListener(locationListener);
            AMapLocationClientOption clientOption = new AMapLocationClientOption();
            // Fix interval in milliseconds: 10 * 1000 = 10 seconds, in high-accuracy mode.
            clientOption.setInterval(10 * 1000);
            clientOption.setLocationMode(AMapLocationClientOption.AMapLocationMode.Hight_Accuracy);
            locationClient.setLocationOption(clientOption);
        } catch (Exception e) {
            // A failure while building the client is rethrown unchecked, so onCreate fails instead
            // of leaving locationClient null for later calls.
            throw new RuntimeException(e);
        }
    }

    @Override
    protected void onDestroy() {
        //在activity执行onDestroy时执行mapView.onDestroy()，销毁地图
        binding.amapMapView.onDestroy();
        // Releases the location client after the map view is destroyed and before the base class
        // runs its own teardown.
        locationClient.onDestroy();
        super.onDestroy();
    }

    @Override
    protected void onPause() {
        // Location updates stop whenever the screen pauses and restart in onResume, so fixes
        // arrive only while it is in the foreground.
        stopLocating();
        //在activity执行onPause时执行mapView.onPause ()，暂停地图的绘制
        binding.amapMapView.onPause();
        super.onPause();
    }

    @Override
    protected void onResume() {
        //在activity执行onResume时执行mapView.
        // onResume ()，重新绘制加载地图
        binding.amapMapView.onResume();
        startLocating();
        super.onResume();
    }

    @Override
    protected void onStop() {
        super.onStop();
    }

    /**
     * Hides the submit progress overlay only when it is showing.
     */
    public void hideProgress() {
        if (progressLayoutBinding.progress.getVisibility() == View.VISIBLE) {
            progressLayoutBinding.progress.setVisibility(View.GONE);
        }
    }

}
