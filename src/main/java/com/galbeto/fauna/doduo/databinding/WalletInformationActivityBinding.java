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
 * Binding for the wallet_information_activity layout. It exposes the line chart, the pop-up and
 * bottom-window views, the pull-to-refresh frame and the toolbar, plus one viewModel variable.
 */
public abstract class WalletInformationActivityBinding extends ViewDataBinding {
  @NonNull
  public final LinearLayout bottomWindow;

  @NonNull
  public final TextView bottomWindowContent;

  @NonNull
  public final TextView bottomWindowTitle;

  @NonNull
  public final LineChart linechart;

  @NonNull
  public final LinearLayout linechartLayout;

  @NonNull
  public final LinearLayout popTopBg;

  @NonNull
  public final TextView popTopTitle;

  @NonNull
  public final TextView popTopContent;

  @NonNull
  public final ImageView arrow;

  @NonNull
  public final PtrClassicFrameLayout refreshLayout;

  @NonNull
  public final ImageView back;

  @NonNull
  public final CommonToolBar toolbar;

  @NonNull
  public final TextView towardsText;

  @NonNull
  public final TextView towardsValue;

  @NonNull
  public final LinearLayout typeNameLayout;

  @NonNull
  public final TextView typeValue;

  /**
   * Written only through setViewModel and read back by getViewModel. Null is allowed.
   */
  @Bindable
  protected WalletInformationViewModel mViewModel;

  /**
   * The view arguments must arrive in the same order as the fields, because each one is assigned
   * to the field with its name.
   */
  protected WalletInformationActivityBinding(Object _bindingComponent, View _root,
      int _localFieldCount, LinearLayout bottomWindow, TextView bottomWindowContent,
      TextView bottomWindowTitle, LineChart linechart, LinearLayout linechartLayout,
      LinearLayout popTopBg, TextView popTopTitle, TextView popTopContent, ImageView arrow,
      PtrClassicFrameLayout refreshLayout, ImageView back, CommonToolBar toolbar,
      TextView towardsText, TextView towardsValue, LinearLayout typeNameLayout, TextView typeValue) {
    super(_bindingComponent, _root, _localFieldCount);
    this.bottomWindow = bottomWindow;
    this.bottomWindowContent = bottomWindowContent;
    this.bottomWindowTitle = bottomWindowTitle;
    this.linechart = linechart;
    this.linechartLayout = linechartLayout;
    this.popTopBg = popTopBg;
    this.popTopTitle = popTopTitle;
    this.popTopContent = popTopContent;
    this.arrow = arrow;
    this.refreshLayout = refreshLayout;
    this.back = back;
    this.toolbar = toolbar;
    this.towardsText = towardsText;
    this.towardsValue = towardsValue;
    this.typeNameLayout = typeNameLayout;
    this.typeValue = typeValue;
  }

  @Nullable
  public WalletInformationViewModel getViewModel() {
    return mViewModel;
  }

  /**
   * Implementations store the view model and schedule a rebind. The views change on the next
   * binding pass, not during this call.
   */
  public abstract void setViewModel(@Nullable WalletInformationViewModel viewModel);

  @NonNull
  public static WalletInformationActivityBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    // Uses the app-wide default binding component. The overload taking an explicit component is
    // deprecated.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  @NonNull
  public static WalletInformationActivityBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object bindingComponent) {
    // When attachToRoot is false, root only supplies layout parameters. The caller then adds the
    // returned root view.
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
    // Inflates with no parent and does not attach. The caller must place the root view, e.g.
    // through setContentView.
    return (WalletInformationActivityBinding) ViewDataBinding.inflateInternal(inflater, R.layout.wallet_information_activity, null, false, bindingComponent);
  }

  /**
   * The view must be the root of a tree inflated from wallet_information_activity.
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
