/*
 * Declares the data-binding class for guide_activity, exposing the ViewPager guide_banner and the
 * LinearLayout dot_layout as final fields filled by the constructor. The static inflate and bind
 * methods do no view work themselves. They delegate to ViewDataBinding.inflateInternal or to
 * ViewDataBinding's bind helper with R.layout.guide_activity, and the library then builds a
 * concrete subclass. The overloads without a component argument pass
 * DataBindingUtil.getDefaultComponent().
 */
package com.galbeto.fauna.doduo.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;
import androidx.viewpager.widget.ViewPager;

import com.galbeto.fauna.doduo.R;

public abstract class GuideActivityBinding extends ViewDataBinding {
  @NonNull
  public final LinearLayout dotLayout;

  @NonNull
  public final ViewPager guideBanner;

  /**
   * _localFieldCount is the number of observed local fields passed up to ViewDataBinding.
   * GuideActivityBindingImpl passes 0.
   */
  protected GuideActivityBinding(Object _bindingComponent, View _root, int _localFieldCount,
      LinearLayout dotLayout, ViewPager guideBanner) {
    super(_bindingComponent, _root, _localFieldCount);
    this.dotLayout = dotLayout;
    this.guideBanner = guideBanner;
  }

  @NonNull
  public static GuideActivityBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  public static GuideActivityBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static GuideActivityBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    // The generic argument fixes the result type. The library inflates R.layout.guide_activity
    // under root and attaches it only when attachToRoot is true.
    return ViewDataBinding.<GuideActivityBinding>inflateInternal(inflater, R.layout.guide_activity, root, attachToRoot, component);
  }

  @NonNull
  @Deprecated
  public static GuideActivityBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    return ViewDataBinding.<GuideActivityBinding>inflateInternal(inflater, R.layout.guide_activity, null, false, component);
  }

  public static GuideActivityBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static GuideActivityBinding bind(@NonNull View view, @Nullable Object component) {
    // This bind is ViewDataBinding's static helper taking a component, a view and a layout id, not
    // a recursive call. The cast assumes that layout id maps to this class.
    return (GuideActivityBinding)bind(component, view, R.layout.guide_activity);
  }
}
