/*
 * Lets the user pick a region level by level and returns the choice to the calling activity. Each
 * tap at the current selectionLevel either fetches the tapped region's children through
 * loadRegions or finishes with a result Intent. onRegionsLoaded shows the fetched list, raises the
 * level by one and caches the list and breadcrumb for it. Normally the levels run province, city,
 * district from parent id 1. Given a districtId, the screen starts at that district's children and
 * returns a single town. When opened from WithDrawInfoApplyActivity it returns after the city.
 * Tapping a breadcrumb restores that level's cached list and hides the breadcrumbs from it
 * downwards.
 */
package com.galbeto.fauna.doduo.activity.common;

import android.app.Activity;
import android.content.Intent;
import android.text.TextUtils;
import android.view.View;

import com.galbeto.fauna.annotation.Extra;
import com.galbeto.fauna.doduo.adapter.RegionListAdapter;
import com.galbeto.fauna.doduo.api.UserAddressApi;
import com.galbeto.fauna.doduo.api.base.Net;
import com.galbeto.fauna.doduo.api.entity.RegionInfo;
import com.galbeto.fauna.doduo.api.entity.Result;
import com.galbeto.fauna.doduo.api.util.SimpleSingleObserver;
import com.galbeto.fauna.doduo.base.BaseActivity;
import com.galbeto.fauna.doduo.databinding.AddressChooseCityBinding;
import com.galbeto.fauna.doduo.databinding.ProgressLayoutBinding;
import com.galbeto.fauna.doduo.util.ActivityUtilKt;
import com.galbeto.fauna.doduo.util.DoduoCommonUtil;
import com.galbeto.fauna.doduo.util.ULog;
import com.galbeto.fauna.doduo.widget.BaseRecyclerListAdapter;
import com.galbeto.fauna.util.MsgUtil;

import java.util.List;

import org.jetbrains.annotations.NotNull;

/**
 * <br> 选择省市区
 */
public class AddressChooseRegionActivity extends BaseActivity {

    private RegionListAdapter regionAdapter;
    private AddressChooseCityBinding cityBinding;
    private ProgressLayoutBinding progressBinding;

    /**
     * Level of the list now shown: 0 before the first load, then 1 province, 2 city, 3 district
     * and 4 town; onRegionsLoaded raises it and the show methods set it back.
     */
    private int selectionLevel = 0;
    private RegionInfo province;
    private RegionInfo city;
    private RegionInfo district;

    /**
     * Cached lists for the breadcrumb taps; each is set only when a fetch for its level succeeds.
     */
    private List<RegionInfo> provinceList;   // 省列表
    private List<RegionInfo> cityList;       // 市列表
    private List<RegionInfo> districtList;   // 区列表

    @Extra
    String districtId;

    @Extra
    String from;

    @Override
    protected void onFirstFocus() {

        // A non-empty from takes precedence over districtId for the title; only
        // WithDrawInfoApplyActivity sets a title, and any other value leaves it as it was.
        if (!TextUtils.isEmpty(from)) {

            if (TextUtils.equals("WithDrawInfoApplyActivity", from)) {
                getToolBar().setTitle("选择开户省市");
            }

        }
        // 传入districtId时选择街道，否则选择省市区
        else if (TextUtils.isEmpty(districtId)) {
            getToolBar().setTitle("选择所在地区");
        } else {
            getToolBar().setTitle("选择所在街道");
        }

        regionAdapter = new RegionListAdapter();
        regionAdapter.setOnItemClickListener(new BaseRecyclerListAdapter.OnRecyclerViewItemClickListener() {
            @Override
            public void onItemClick(View view, int position) {
                // The level is raised only when a fetch succeeds, so a tap made while a fetch is
                // running is handled at the previous level.
                switch (selectionLevel) {
                    case 1:
                        province = regionAdapter.getItems().get(position);
                        loadRegions(province.id.intValue());
                        break;
                    case 2:
                        city = regionAdapter.getItems().get(position);

                        if (!TextUtils.isEmpty(from)
                                && TextUtils.equals("WithDrawInfoApplyActivity", from)) {
                            // For this caller the result stops at province and city; districts are
                            // never loaded.
                            finishWithCity();
                        } else {
                            loadRegions(city.id.intValue());
                        }
                        break;
                    case 3:
                        district = regionAdapter.getItems().get(position);
                        finishWithDistrict();
                        break;
                    case 4:
                        RegionInfo town = regionAdapter.getItems().get(position);
                        finishWithTown(town);
                        break;
                }
            }
        });
        cityBinding.listView.setAdapter(regionAdapter);

        if (TextUtils.isEmpty(districtId)) {
            // The children of region id 1 arrive at level 1 and are cached as the province list.
            loadRegions(1);
        } else {
            // Starting at 3 makes the next onRegionsLoaded move to level 4, so taps on this list
            // return a town; Integer.valueOf throws NumberFormatException for a non-numeric
            // districtId.
            selectionLevel = 3;
            loadRegions(Integer.valueOf(districtId));
        }

        // 设置状态栏颜色
        DoduoCommonUtil.getInstance().setStatusBarColor(this, null);

        cityBinding.districtText.setOnClickListener(this::showDistrictList);
        cityBinding.cityText.setOnClickListener(this::showCityList);
        cityBinding.provinceText.setOnClickListener(this::showProvinceList);
        // An empty listener makes the progress view clickable, so it consumes taps on itself while
        // shown.
        progressBinding.progress.setOnClickListener(v -> {
        });
    }

    /**
     * Going back to provinces hides every breadcrumb; the province and city fields keep their old
     * values until the next tap overwrites them.
     */
    private void showProvinceList(View view) {
        // 重置需要展示的地址级别
        regionAdapter.setItems(provinceList);

        cityBinding.provinceText.setVisibility(View.GONE);
        cityBinding.provinceLine.setVisibility(View.GONE);
        cityBinding.cityText.setVisibility(View.GONE);
        cityBinding.cityLine.setVisibility(View.GONE);
        cityBinding.districtText.setVisibility(View.GONE);
        cityBinding.districtLine.setVisibility(View.GONE);

        selectionLevel = 1;

    }

    private void showCityList(View view) {
        // 重置需要展示的地址级别
        regionAdapter.setItems(cityList);

        cityBinding.districtText.setVisibility(View.GONE);
        cityBinding.districtLine.setVisibility(View.GONE);
        cityBinding.cityText.setVisibility(View.GONE);
        cityBinding.cityLine.setVisibility(View.GONE);

        selectionLevel = 2;

    }

    private void showDistrictList(View view) {
        // 重置需要展示的地址级别
        regionAdapter.setItems(districtList);

        cityBinding.districtText.setVisibility(View.GONE);
        cityBinding.districtLine.setVisibility(View.GONE);

        selectionLevel = 3;
    }


    private void loadRegions(final int pid) {

        // Widens the int id to the Long that getSonsOfRegion takes, e.g. 1 becomes 1L.
        Long parentId = Long.parseLong(String.valueOf(pid));

        if (progressBinding.progress.getVisibility() == View.GONE) {
            progressBinding.progress.setVisibility(View.VISIBLE);
        }

        Net.Companion.subscribeSimpleSingle(
                Net.Companion.createService(UserAddressApi.class, true, "fauna", null)
                        .getSonsOfRegion(parentId), new SimpleSingleObserver<Result<List<RegionInfo>>>(this) {
                    @Override
                    public void onResult(@NotNull Result<List<RegionInfo>> listResult) {
                        super.onResult(listResult);

                        hideProgress();
                        if (listResult.getSuccess()) {
                            onRegionsLoaded(listResult.getData());
                        } else {
                            // A failed result shows its error message and leaves the list and
                            // level unchanged, so the user can tap again.
                            MsgUtil.netErrorDialog(AddressChooseRegionActivity.this.context, listResult.getErrorMsg());
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        hideProgress();

                        ULog.Companion.errorWithTag(e.getMessage());

                        MsgUtil.netErrorDialog(AddressChooseRegionActivity.this.context,
                                AddressChooseRegionActivity.this.getResources()
                                        .getString(com.galbeto.fauna.doduo.R.string.network_error_string));
                    }
                });
    }

    private void onRegionsLoaded(List<RegionInfo> extend) {

        try {
            regionAdapter.setItems(extend);
            cityBinding.listView.smoothScrollToPosition(0);

            // Pre-increment: the level is raised before the switch, so a load started at level 0
            // caches provinces under case 1. At level 4 only the shown list changes, with no cache
            // or breadcrumb.
            switch (++selectionLevel) {
                case 1:
                    provinceList = extend;
                    break;
                case 2:
                    cityList = extend;
                    cityBinding.provinceText.setText(province.regionName);
                    cityBinding.provinceText.setVisibility(View.VISIBLE);
                    cityBinding.provinceLine.setVisibility(View.VISIBLE);
                    break;
                case 3:
                    districtList = extend;
                    cityBinding.cityText.setText(city.regionName);
                    cityBinding.cityText.setVisibility(View.VISIBLE);
                    cityBinding.cityLine.setVisibility(View.VISIBLE);
                    break;

                default:
                    break;
            }
        } catch (NullPointerException e) {
            e.printStackTrace();
        }
    }

    /**
     * Returns province, city and district under the keys province, city and region, then closes
     * the screen.
     */
    private void finishWithDistrict() {

        Intent i = new Intent();
        i.putExtra("province", this.province);
        i.putExtra("city", this.city);
        i.putExtra("region", this.district);
        setResult(Activity.RESULT_OK, i);
        ActivityUtilKt.finishActivity(this, true);
    }


    private void finishWithCity() {

        Intent i = new Intent();
        i.putExtra("province", this.province);
        i.putExtra("city", this.city);
        setResult(Activity.RESULT_OK, i);
        ActivityUtilKt.finishActivity(this, true);
    }

    /**
     * On the town path only the town is returned; province and city were never chosen on this
     * screen.
     */
    private void finishWithTown(RegionInfo town) {
        Intent i = new Intent();
        i.putExtra("town", town);
        setResult(Activity.RESULT_OK, i);
        ActivityUtilKt.finishActivity(this, true);
    }

    private void hideProgress() {
        if (progressBinding.progress.getVisibility() == View.VISIBLE) {
            progressBinding.progress.setVisibility(View.GONE);
        }
    }


    @Override
    protected View getContentView() {
        // Creates the bindings that onFirstFocus, loadRegions and hideProgress use;
        // progressBinding is the included progress layout within the same view tree.
        cityBinding = AddressChooseCityBinding.inflate(inflater);
        progressBinding = cityBinding.progressLayout;
        return cityBinding.getRoot();
    }

    @Override
    protected void onLogin() {

    }

    @Override
    protected void onLogout() {

    }
}
