/*
 * Connects the goods photo gallery activity to its layout: an optional banner field plus four
 * buttons whose clicks all go to onClickListener. The two-argument constructor does the lookups
 * against a given root, and the one-argument form uses the window's decor view. Each clicked view
 * is kept privately so unbind can detach it. unbind then clears the banner field, and it works
 * only once.
 */
package com.galbeto.fauna.doduo.activity.common;

import android.support.annotation.UiThread;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.galbeto.fauna.convenientbanner.ConvenientBanner;
import com.galbeto.fauna.doduo.R;

public final class GoodsPhotoGalleryActivity_ViewBinding implements Unbinder {
    private GoodsPhotoGalleryActivity target;

    private View backBtnView;
    private View shareBtnView;
    private View closeBtnView;
    private View downloadBtnView;

    @UiThread
    public GoodsPhotoGalleryActivity_ViewBinding(GoodsPhotoGalleryActivity target) {
        this(target, target.getWindow().getDecorView());
    }

    @UiThread
    public GoodsPhotoGalleryActivity_ViewBinding(final GoodsPhotoGalleryActivity target, View source) {
        this.target = target;

        View view;
        // Optional lookup: if the banner id is absent, the field is set to null instead of
        // failing, so the activity must handle a null banner.
        target.convenientBanner = Utils.findOptionalViewAsType(source, R.id.convenientBanner, "field 'convenientBanner'", ConvenientBanner.class);
        // The buttons have no fields on the target and only the click is bound. A missing button
        // id still fails construction.
        view = Utils.findRequiredView(source, R.id.back_btn, "method 'onClickListener'");
        backBtnView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClickListener(v);
            }
        });
        view = Utils.findRequiredView(source, R.id.share_btn, "method 'onClickListener'");
        shareBtnView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClickListener(v);
            }
        });
        view = Utils.findRequiredView(source, R.id.close_btn, "method 'onClickListener'");
        closeBtnView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClickListener(v);
            }
        });
        view = Utils.findRequiredView(source, R.id.download_btn, "method 'onClickListener'");
        downloadBtnView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClickListener(v);
            }
        });
    }

    @Override
    public void unbind() {
        GoodsPhotoGalleryActivity target = this.target;
        // A second call finds target already null and throws, so callers must unbind exactly once.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.convenientBanner = null;

        // These fields are non-null here because the constructor either set all four or threw.
        backBtnView.setOnClickListener(null);
        backBtnView = null;
        shareBtnView.setOnClickListener(null);
        shareBtnView = null;
        closeBtnView.setOnClickListener(null);
        closeBtnView = null;
        downloadBtnView.setOnClickListener(null);
        downloadBtnView = null;
    }
}
