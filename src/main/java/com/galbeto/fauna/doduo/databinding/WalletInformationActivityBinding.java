/*
 * Declares the typed access point for the wallet information screen's layout, holding its views as
 * final fields and a nullable WalletInformationViewModel as the one bindable variable. Callers get
 * an instance from inflate, which creates the view tree, or from bind, which wraps an existing
 * one; each path reaches ViewDataBinding with R.layout.wallet_information_activity, and the
 * overloads without a component pass DataBindingUtil's default. A concrete subclass must supply
 * setViewModel, which is where the model reaches the views.
 */
package com.galbeto.fauna.doduo.databinding;

import android.databinding.Bindable;
import android.databinding.DataBindingUtil;
import android.databinding.ViewDataBinding;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.github.mikephil.charting.charts.LineChart;
import com.galbeto.fauna.doduo.R;
import com.galbeto.fauna.doduo.activity.wallet.viewModel.WalletInformationViewModel;
import com.galbeto.fauna.doduo.widget.CommonToolBar;
import com.galbeto.fauna.ptrview.PtrClassicFrameLayout;

/**
 * Binding for the wallet_information_activity layout. It exposes the balance and profit texts, the
 * interest chart, the pull-to-refresh frame and the toolbar, plus one viewModel variable.
 */
public abstract class WalletInformationActivityBinding extends ViewDataBinding {
  @NonNull
  public final LinearLayout allProfitLayout;

  @NonNull
  public final TextView allProfitText;

  @NonNull
  public final TextView availableText;

  /**
   * Chart view exposed as a plain reference; nothing in this class supplies its data, so callers
   * fill it through the chart's own methods.
   */
  @NonNull
  public final LineChart lineChart;

  @NonNull
  public final LinearLayout chartContainer;

  @NonNull
  public final LinearLayout filterContainer;

  @NonNull
  public final TextView overdueLoanText;

  @NonNull
  public final TextView paidText;

  @NonNull
  public final ImageView profitRuleImg;

  /**
   * Pull-to-refresh frame; this class only holds the reference and sets no refresh handler on it.
   */
  @NonNull
  public final PtrClassicFrameLayout refreshLayout;

  @NonNull
  public final ImageView settingImg;

  @NonNull
  public final CommonToolBar toolBar;

  @NonNull
  public final TextView topupText;

  @NonNull
  public final TextView unpaidText;

  @NonNull
  public final LinearLayout yesterdayProfitLayout;

  @NonNull
  public final TextView yesterdayProfitText;

  /**
   * Backing value for viewModel; it stays null until the subclass's setViewModel stores a model.
   */
  @Bindable
  protected WalletInformationViewModel mViewModel;

  protected WalletInformationActivityBinding(Object _bindingComponent, View _root,
      int _localFieldCount, LinearLayout allProfitLayout, TextView allProfitText,
      TextView availableText, LineChart lineChart, LinearLayout chartContainer,
      LinearLayout filterContainer, TextView overdueLoanText, TextView paidText, ImageView profitRuleImg,
      PtrClassicFrameLayout refreshLayout, ImageView settingImg, CommonToolBar toolBar,
      TextView topupText, TextView unpaidText, LinearLayout yesterdayProfitLayout, TextView yesterdayProfitText) {
    // Each reference is fixed once here, so the fields keep pointing at the same views for the
    // life of the binding.
    super(_bindingComponent, _root, _localFieldCount);
    this.allProfitLayout = allProfitLayout;
    this.allProfitText = allProfitText;
    this.availableText = availableText;
    this.lineChart = lineChart;
    this.chartContainer = chartContainer;
    this.filterContainer = filterContainer;
    this.overdueLoanText = overdueLoanText;
    this.paidText = paidText;
    this.profitRuleImg = profitRuleImg;
    this.refreshLayout = refreshLayout;
    this.settingImg = settingImg;
    this.toolBar = toolBar;
    this.topupText = topupText;
    this.unpaidText = unpaidText;
    this.yesterdayProfitLayout = yesterdayProfitLayout;
    this.yesterdayProfitText = yesterdayProfitText;
  }

  /**
   * Returns the model last stored through setViewModel, or null before any was set.
   */
  @Nullable
  public WalletInformationViewModel getViewModel() {
    return mViewModel;
  }

  /**
   * The subclass decides which views react to the model; passing null is allowed by the
   * annotation.
   */
  public abstract void setViewModel(@Nullable WalletInformationViewModel viewModel);

  /**
   * Inflates the layout and attaches it to root only when attachToRoot is true.
   */
  @NonNull
  public static WalletInformationActivityBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  @NonNull
  public static WalletInformationActivityBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object bindingComponent) {
    return (WalletInformationActivityBinding) ViewDataBinding.inflateInternal(inflater, R.layout.wallet_information_activity, root, attachToRoot, bindingComponent);
  }

  @NonNull
  public static WalletInformationActivityBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  @NonNull
  public static WalletInformationActivityBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object bindingComponent) {
    return (WalletInformationActivityBinding) ViewDataBinding.inflateInternal(inflater, R.layout.wallet_information_activity, null, false, bindingComponent);
  }

  /**
   * Wraps a view that was already inflated from this layout instead of creating a new tree.
   */
  public static WalletInformationActivityBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static WalletInformationActivityBinding bind(@NonNull View view,
      @Nullable Object bindingComponent) {
    return (WalletInformationActivityBinding) ViewDataBinding.bind(bindingComponent, view, R.layout.wallet_information_activity);
  }
}
