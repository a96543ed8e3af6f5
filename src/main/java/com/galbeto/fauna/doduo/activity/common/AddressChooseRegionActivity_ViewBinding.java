/*
 * Binds the region-chooser activity's views to its fields and routes their clicks to its single
 * clickListener method. The two-argument constructor looks up each view by id in the given root
 * and stores it on the target. For each clickable view it also keeps a private reference, so
 * unbind can detach the listener later. The one-argument constructor uses the activity window's
 * decor view as the root. unbind clears fields and listeners once, and a second call throws.
 */
package com.galbeto.fauna.doduo.activity.common;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.galbeto.fauna.doduo.R;

public class AddressChooseRegionActivity_ViewBinding implements Unbinder {

    /**
     * Activity being bound. unbind sets it to null, and that is how a repeated unbind is detected.
     */
    private AddressChooseRegionActivity target;

    /**
     * Clickable views are kept here only so unbind can remove their listeners without another
     * lookup.
     */
    private View provinceView;
    private View cityView;
    private View districtView;
    private View progressView;

    @UiThread
    public AddressChooseRegionActivity_ViewBinding(AddressChooseRegionActivity target) {
        this(target, target.getWindow().getDecorView());
    }

    @UiThread
    public AddressChooseRegionActivity_ViewBinding(final AddressChooseRegionActivity target, View source) {
        this.target = target;

        View view;
        // This lookup is required: a missing id or a wrong view type makes construction fail with
        // an exception naming the field in the quoted description.
        target.mRegionListView = Utils.findRequiredViewAsType(source, R.id.choose_city_listview, "field 'mRegionListView'", RecyclerView.class);
        view = Utils.findRequiredView(source, R.id.choose_city_province, "field 'mProvinceView' and method 'clickListener'");
        target.mProvinceView = Utils.castView(view, R.id.choose_city_province, "field 'mProvinceView'", TextView.class);
        provinceView = view;
        // The debouncing wrapper drops a second click that arrives before it re-enables. It passes
        // the tapped view to clickListener, so one method can branch on the view's id.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.clickListener(v);
            }
        });
        view = Utils.findRequiredView(source, R.id.choose_city_city, "field 'mCityView' and method 'clickListener'");
        target.mCityView = Utils.castView(view, R.id.choose_city_city, "field 'mCityView'", TextView.class);
        cityView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.clickListener(v);
            }
        });
        view = Utils.findRequiredView(source, R.id.choose_city_district, "field 'mDistrictView' and method 'clickListener'");
        target.mDistrictView = Utils.castView(view, R.id.choose_city_district, "field 'mDistrictView'", TextView.class);
        districtView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.clickListener(v);
            }
        });
        target.mDistrictLine = Utils.findRequiredViewAsType(source, R.id.choose_city_district_line, "field 'mDistrictLine'", ImageView.class);
        target.mCityLine = Utils.findRequiredViewAsType(source, R.id.choose_city_city_line, "field 'mCityLine'", ImageView.class);
        target.mProvinceLine = Utils.findRequiredViewAsType(source, R.id.choose_city_province_line, "field 'mProvinceLine'", ImageView.class);
        // The progress layout gets the same listener, so taps on it also reach clickListener with
        // this view.
        view = Utils.findRequiredView(source, com.easemob.chat.R.id.progress, "field 'mProgressBar' and method 'clickListener'");
        target.mProgressBar = Utils.castView(view, com.easemob.chat.R.id.progress, "field 'mProgressBar'", LinearLayout.class);
        progressView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.clickListener(v);
            }
        });
    }

    @Override
    @CallSuper
    public void unbind() {
        AddressChooseRegionActivity target = this.target;
        // Guards against a double unbind: target is cleared below, so a second call sees null and
        // throws.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        // Nulling the fields lets the views be released with the activity, and any later use of
        // them becomes a visible null access.
        target.mRegionListView = null;
        target.mProvinceView = null;
        target.mCityView = null;
        target.mDistrictView = null;
        target.mDistrictLine = null;
        target.mCityLine = null;
        target.mProvinceLine = null;
        target.mProgressBar = null;

        // Removing the listeners drops the anonymous classes that hold the target; the saved views
        // are then released too.
        provinceView.setOnClickListener(null);
        provinceView = null;
        cityView.setOnClickListener(null);
        cityView = null;
        districtView.setOnClickListener(null);
        districtView = null;
        progressView.setOnClickListener(null);
        progressView = null;
    }
}
