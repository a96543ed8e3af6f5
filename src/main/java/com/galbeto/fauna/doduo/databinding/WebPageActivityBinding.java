/*
 * Binds the web_page_activity layout: a FrameLayout root holding a container, a toolbar, a
 * full-screen video container, a BridgeWebView, a progress bar and an included loading layout.
 * inflate builds the tree and hands it to bind, which looks up six children in order, binds the
 * loading layout through WebLoadingLayoutBinding.bind and builds the instance. A missing child
 * stops binding with a NullPointerException naming its id.
 */
package com.galbeto.fauna.doduo.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.ProgressBar;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.galbeto.fauna.doduo.R;
import com.galbeto.fauna.doduo.widget.CommonToolBar;
import com.galbeto.fauna.jsbridge.BridgeWebView;

public final class WebPageActivityBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final LinearLayout container;

  @NonNull
  public final CommonToolBar toolbar;

  @NonNull
  public final FrameLayout videoFullScreenContainer;

  @NonNull
  public final BridgeWebView webContent;

  /**
   * Nested binding for the loading layout, so its root and animation image are reached as
   * webLoadingLayout.loadingAnimLayout and webLoadingLayout.loadingAnimation.
   */
  @NonNull
  public final WebLoadingLayoutBinding webLoadingLayout;

  @NonNull
  public final ProgressBar webviewProgress;

  private WebPageActivityBinding(@NonNull FrameLayout rootView, @NonNull LinearLayout container,
      @NonNull CommonToolBar toolbar, @NonNull FrameLayout videoFullScreenContainer,
      @NonNull BridgeWebView webContent, @NonNull WebLoadingLayoutBinding webLoadingLayout,
      @NonNull ProgressBar webviewProgress) {
    this.rootView = rootView;
    this.container = container;
    this.toolbar = toolbar;
    this.videoFullScreenContainer = videoFullScreenContainer;
    this.webContent = webContent;
    this.webLoadingLayout = webLoadingLayout;
    this.webviewProgress = webviewProgress;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static WebPageActivityBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static WebPageActivityBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflates without attaching so the FrameLayout root is returned. If a parent is given, it
    // only supplies layout params until the root is added below.
    View root = inflater.inflate(R.layout.web_page_activity, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static WebPageActivityBinding bind(@NonNull View rootView) {
    // Looks up each required child view; on a miss, id holds the one not found.
    int id;
    missingId: {
      id = R.id.container;
      LinearLayout container = rootView.findViewById(id);
      if (container == null) {
        break missingId;
      }

      id = R.id.toolbar;
      CommonToolBar toolbar = rootView.findViewById(id);
      if (toolbar == null) {
        break missingId;
      }

      id = R.id.video_full_screen_container;
      FrameLayout videoFullScreenContainer = rootView.findViewById(id);
      if (videoFullScreenContainer == null) {
        break missingId;
      }

      id = R.id.web_content;
      BridgeWebView webContent = rootView.findViewById(id);
      if (webContent == null) {
        break missingId;
      }

      // Fetched as a plain View because the nested binding handles its inner structure.
      id = R.id.webLoadingLayout;
      View webLoadingLayout;
      webLoadingLayout = rootView.findViewById(id);
      if (webLoadingLayout == null) {
        break missingId;
      }
      // Runs before webview_progress is checked. If this view is not a LinearLayout or lacks
      // loading_animation, the nested bind throws its own error and the outer lookups stop there.
      WebLoadingLayoutBinding binding_webLoadingLayout = WebLoadingLayoutBinding.bind(webLoadingLayout);

      id = R.id.webview_progress;
      ProgressBar webviewProgress = rootView.findViewById(id);
      if (webviewProgress == null) {
        break missingId;
      }

      // The root must be a FrameLayout or this cast throws ClassCastException.
      return new WebPageActivityBinding((FrameLayout) rootView, container, toolbar,
          videoFullScreenContainer, webContent, binding_webLoadingLayout, webviewProgress);
    }
    // Names the first missing id in lookup order. For example, it names R.id.web_content when only
    // the web view is absent.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
