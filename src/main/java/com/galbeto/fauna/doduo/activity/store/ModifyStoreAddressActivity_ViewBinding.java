/*
 * Connects an address-editing activity's views to its fields and click handling through
 * ButterKnife. The constructor looks up each required view in the source tree and stores six of
 * them in the activity's fields. It also attaches a debouncing click listener to seven views, and
 * every one of them forwards to the activity's single OnClickListener(View), which has to tell
 * them apart by id. The listener views are also kept here so unbind() can detach them. unbind()
 * may run once: it clears the activity's fields and listeners, and a second call throws.
 */
package com.galbeto.fauna.doduo.activity.store;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.tencent.tencentmap.mapsdk.map.MapView;
import com.galbeto.fauna.doduo.R;

public class ModifyStoreAddressActivity_ViewBinding implements Unbinder {
    /**
     * Activity being bound; unbind() sets it to null, and that null is how a repeated unbind() is
     * detected.
     */
    private ModifyStoreAddressActivity target;

    /**
     * This field and the six below hold views only so unbind() can remove the click listener each
     * one received.
     */
    private View viewProgressView;

    private View viewProgress;

    private View viewAddressAreaLayout;

    private View viewStreetLayout;

    private View viewModifyStoreAddressBtn;

    private View viewAction;

    private View viewSetLocationBtn;

    @UiThread
    public ModifyStoreAddressActivity_ViewBinding(ModifyStoreAddressActivity target) {
        // Uses the window's decor view as the lookup root, so the activity's content view must
        // already be set.
        this(target, target.getWindow().getDecorView());
    }

    @UiThread
    public ModifyStoreAddressActivity_ViewBinding(final ModifyStoreAddressActivity target, View source) {
        this.target = target;

        View view;
        // findRequiredViewAsType throws if the id is missing or the view has another class; the
        // quoted text names the field in that error.
        target.addressAreaText = Utils.findRequiredViewAsType(source, R.id.address_area_text, "field 'addressAreaText'", TextView.class);
        target.streetText = Utils.findRequiredViewAsType(source, R.id.street_text, "field 'streetText'", TextView.class);
        target.detailAddressText = Utils.findRequiredViewAsType(source, R.id.detail_address_text, "field 'detailAddressText'", EditText.class);
        // The map view is found by a raw numeric id instead of an R constant, so it has to equal
        // the id in the inflated layout.
        target.mMapView = Utils.findRequiredViewAsType(source, 2131297206, "field 'mMapView'", MapView.class);
        // This view is both a field and a click target, so it is looked up once untyped, cast for
        // the field, and the same reference is kept for listener removal.
        view = Utils.findRequiredView(source, R.id.progressView, "field 'progressView' and method 'OnClickListener'");
        target.progressView = Utils.castView(view, R.id.progressView, "field 'progressView'", LinearLayout.class);
        viewProgressView = view;
        // DebouncingOnClickListener ignores further clicks on any debounced view until the main
        // thread runs its posted re-enable, so a burst of taps reaches OnClickListener once.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clicked) {
                target.OnClickListener(clicked);
            }
        });
        // This id comes from another library's R class; the view fills mProgressBar and shares the
        // same click handler.
        view = Utils.findRequiredView(source, com.easemob.chat.R.id.progress, "field 'mProgressBar' and method 'OnClickListener'");
        target.mProgressBar = Utils.castView(view, com.easemob.chat.R.id.progress, "field 'mProgressBar'", LinearLayout.class);
        viewProgress = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clicked) {
                target.OnClickListener(clicked);
            }
        });
        // Views bound only for clicks get no activity field, so OnClickListener must branch on
        // their ids.
        view = Utils.findRequiredView(source, R.id.address_area_layout, "method 'OnClickListener'");
        viewAddressAreaLayout = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clicked) {
                target.OnClickListener(clicked);
            }
        });
        view = Utils.findRequiredView(source, R.id.street_layout, "method 'OnClickListener'");
        viewStreetLayout = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clicked) {
                target.OnClickListener(clicked);
            }
        });
        view = Utils.findRequiredView(source, R.id.modify_store_address_btn, "method 'OnClickListener'");
        viewModifyStoreAddressBtn = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clicked) {
                target.OnClickListener(clicked);
            }
        });
        // Bound by a raw numeric id, with no activity field, only for its click.
        view = Utils.findRequiredView(source, 2131296879, "method 'OnClickListener'");
        viewAction = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clicked) {
                target.OnClickListener(clicked);
            }
        });
        view = Utils.findRequiredView(source, R.id.set_location_btn, "method 'OnClickListener'");
        viewSetLocationBtn = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clicked) {
                target.OnClickListener(clicked);
            }
        });
    }

    @Override
    @CallSuper
    public void unbind() {
        ModifyStoreAddressActivity target = this.target;
        // A second unbind() stops here before touching the view fields, which were nulled by the
        // first call.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        // Nulling the activity's fields drops its references to the view tree, so any later use of
        // them throws NullPointerException.
        target.addressAreaText = null;
        target.streetText = null;
        target.detailAddressText = null;
        target.mMapView = null;
        target.progressView = null;
        target.mProgressBar = null;

        // Listeners are removed so a click arriving after unbind cannot call back into the
        // activity.
        viewProgressView.setOnClickListener(null);
        viewProgressView = null;
        viewProgress.setOnClickListener(null);
        viewProgress = null;
        viewAddressAreaLayout.setOnClickListener(null);
        viewAddressAreaLayout = null;
        viewStreetLayout.setOnClickListener(null);
        viewStreetLayout = null;
        viewModifyStoreAddressBtn.setOnClickListener(null);
        viewModifyStoreAddressBtn = null;
        viewAction.setOnClickListener(null);
        viewAction = null;
        viewSetLocationBtn.setOnClickListener(null);
        viewSetLocationBtn = null;
    }
}
