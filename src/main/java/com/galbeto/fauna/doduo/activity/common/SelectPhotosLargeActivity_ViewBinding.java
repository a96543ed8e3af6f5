/*
 * Binds the full-size photo preview activity: a title, a view pager and three clickable views (the
 * finish button, select image and back image). All three send their clicks to OnClickListener.
 * Lookups run against the given root or the window decor view. unbind nulls the four fields,
 * detaches the three listeners, and throws if called again.
 */
package com.galbeto.fauna.doduo.activity.common;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.easemob.chat.R;

public class SelectPhotosLargeActivity_ViewBinding implements Unbinder {

  private SelectPhotosLargeActivity target;

  /**
   * Kept only so unbind can detach their click listeners.
   */
  private View finishButtonView;
  private View chooseImgView;
  private View backImgView;

  @UiThread
  public SelectPhotosLargeActivity_ViewBinding(SelectPhotosLargeActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public SelectPhotosLargeActivity_ViewBinding(final SelectPhotosLargeActivity target, View source) {
    this.target = target;

    View view;
    // title_text comes from the imported R class; the other ids come from the app's own R.
    target.titleText = Utils.findRequiredViewAsType(source, R.id.title_text, "field 'titleText'", TextView.class);
    view = Utils.findRequiredView(source, com.galbeto.fauna.doduo.R.id.finish_btn, "field 'finishBtn' and method 'OnClickListener'");
    target.finishBtn = Utils.castView(view, com.galbeto.fauna.doduo.R.id.finish_btn, "field 'finishBtn'", Button.class);
    finishButtonView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.OnClickListener(v);
      }
    });
    // The pager is bound between the two clickable views. Lookup order matters only in that the
    // first missing id is the one reported.
    target.viewPager = Utils.findRequiredViewAsType(source, com.galbeto.fauna.doduo.R.id.view_pager, "field 'viewPager'", ViewPager.class);
    view = Utils.findRequiredView(source, com.galbeto.fauna.doduo.R.id.choose_img, "field 'chooseImg' and method 'OnClickListener'");
    target.chooseImg = Utils.castView(view, com.galbeto.fauna.doduo.R.id.choose_img, "field 'chooseImg'", ImageView.class);
    chooseImgView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.OnClickListener(v);
      }
    });
    // The back image has no field; the click is its only binding.
    view = Utils.findRequiredView(source, com.galbeto.fauna.doduo.R.id.back_img, "method 'OnClickListener'");
    backImgView = view;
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
    SelectPhotosLargeActivity target = this.target;
    // A second unbind finds target null and throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.titleText = null;
    target.finishBtn = null;
    target.viewPager = null;
    target.chooseImg = null;

    // Detaching the listeners drops the anonymous classes that capture target.
    finishButtonView.setOnClickListener(null);
    finishButtonView = null;
    chooseImgView.setOnClickListener(null);
    chooseImgView = null;
    backImgView.setOnClickListener(null);
    backImgView = null;
  }
}
