/*
 * Binds the photo gallery activity's required banner and its back and download images, sending
 * both image clicks to OnClickListener with the tapped view. Lookups run against the given root or
 * the window decor view, and unbind reverses them once.
 */
package com.galbeto.fauna.doduo.activity.common;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.galbeto.fauna.convenientbanner.ConvenientBanner;
import com.galbeto.fauna.doduo.R;

public class PhotoGalleryActivity_ViewBinding implements Unbinder {

  private PhotoGalleryActivity target;

  private View backImgView;
  private View downloadImgView;

  @UiThread
  public PhotoGalleryActivity_ViewBinding(PhotoGalleryActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public PhotoGalleryActivity_ViewBinding(final PhotoGalleryActivity target, View source) {
    this.target = target;

    View view;
    // Unlike the goods gallery binding, this banner is required, so a missing id fails binding
    // rather than leaving the field null.
    target.convenientBanner = Utils.findRequiredViewAsType(source, R.id.convenient_banner, "field 'convenientBanner'", ConvenientBanner.class);
    view = Utils.findRequiredView(source, R.id.back_img, "method 'OnClickListener'");
    backImgView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.OnClickListener(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.download_img, "method 'OnClickListener'");
    downloadImgView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.OnClickListener(v);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    PhotoGalleryActivity target = this.target;
    // Throws on a repeat unbind, since target is nulled on the first call.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.convenientBanner = null;

    // Listeners are detached before the references are dropped, so the views no longer hold the
    // activity.
    backImgView.setOnClickListener(null);
    backImgView = null;
    downloadImgView.setOnClickListener(null);
    downloadImgView = null;
  }
}
