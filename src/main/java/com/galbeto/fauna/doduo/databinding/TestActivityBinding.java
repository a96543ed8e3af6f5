/*
 * Binds the test_activity layout, whose LinearLayout root holds a BridgeWebView, a FaunaEditText,
 * an SQAMapView, a RecyclerView, a CommonToolBar and several buttons, images, texts and a
 * FrameLayout. The inflate overloads create the view tree and pass it to bind. bind resolves 16
 * ids in field order, reuses the root as container, and only then calls the private constructor.
 * The first missing id stops the lookups and turns into a NullPointerException carrying that id's
 * resource name.
 */
package com.galbeto.fauna.doduo.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;

import com.galbeto.fauna.doduo.R;
import com.galbeto.fauna.doduo.widget.CommonToolBar;
import com.galbeto.fauna.doduo.widget.SQAMapView;
import com.galbeto.fauna.jsbridge.BridgeWebView;
import com.galbeto.fauna.widget.FaunaEditText;

public final class TestActivityBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final BridgeWebView bridgeWebView;

  @NonNull
  public final Button chooseVideo;

  /**
   * Filled with the root view itself rather than by id, so it is always the same object as
   * rootView.
   */
  @NonNull
  public final LinearLayout container;

  /**
   * Filled from the view with id edittext through the constructor parameter edittext; only the
   * field name differs in case.
   */
  @NonNull
  public final FaunaEditText editText;

  @NonNull
  public final TextView fontText;

  @NonNull
  public final TextView fontTextColorful;

  /**
   * Its id is frame_layout, unlike the camelCase ids used for most other fields here, so renaming
   * either the id or the field means editing bind.
   */
  @NonNull
  public final FrameLayout frameLayout;

  @NonNull
  public final TextView fullWidthText;

  @NonNull
  public final TextView halfWidthText;

  @NonNull
  public final ImageView image;

  /**
   * Typed as SQAMapView, so the view under id mapView must be that class or a subclass, or the
   * assignment in bind fails with ClassCastException.
   */
  @NonNull
  public final SQAMapView mapView;

  @NonNull
  public final RecyclerView recyclerView;

  @NonNull
  public final Button testHttp;

  @NonNull
  public final ImageView testImage;

  @NonNull
  public final TextView textView;

  @NonNull
  public final CommonToolBar toolbar;

  @NonNull
  public final TextView transformText;

  /**
   * Private, so every instance comes through bind after each view has been found.
   */
  private TestActivityBinding(@NonNull LinearLayout rootView, @NonNull BridgeWebView bridgeWebView,
      @NonNull Button chooseVideo, @NonNull LinearLayout container,
      @NonNull FaunaEditText edittext, @NonNull TextView fontText,
      @NonNull TextView fontTextColorful, @NonNull FrameLayout frameLayout,
      @NonNull TextView fullWidthText, @NonNull TextView halfWidthText, @NonNull ImageView image,
      @NonNull SQAMapView mapView, @NonNull RecyclerView recyclerView, @NonNull Button testHttp,
      @NonNull ImageView testImage, @NonNull TextView textView, @NonNull CommonToolBar toolbar,
      @NonNull TextView transformText) {
    this.rootView = rootView;
    this.bridgeWebView = bridgeWebView;
    this.chooseVideo = chooseVideo;
    this.container = container;
    this.editText = edittext;
    this.fontText = fontText;
    this.fontTextColorful = fontTextColorful;
    this.frameLayout = frameLayout;
    this.fullWidthText = fullWidthText;
    this.halfWidthText = halfWidthText;
    this.image = image;
    this.mapView = mapView;
    this.recyclerView = recyclerView;
    this.testHttp = testHttp;
    this.testImage = testImage;
    this.textView = textView;
    this.toolbar = toolbar;
    this.transformText = transformText;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static TestActivityBinding inflate(@NonNull LayoutInflater inflater) {
    // Produces a detached root with no parent LayoutParams, so its layout_* attributes take effect
    // only once it is added to a container.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static TestActivityBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Attaching is never left to the inflater; parent is passed only for LayoutParams, and addView
    // below throws if parent is null while attachToParent is true.
    View root = inflater.inflate(R.layout.test_activity, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * Only the first absent id is reported; for example, with both chooseVideo and transformText
   * missing, the message names chooseVideo.
   */
  @NonNull
  public static TestActivityBinding bind(@NonNull View rootView) {
    // id holds the first required view that could not be found.
    int id;
    missingId: {
      BridgeWebView bridgeWebView = rootView.findViewById(R.id.bridgeWebView);
      if (bridgeWebView == null) {
        id = R.id.bridgeWebView;
        break missingId;
      }

      Button chooseVideo = rootView.findViewById(R.id.chooseVideo);
      if (chooseVideo == null) {
        id = R.id.chooseVideo;
        break missingId;
      }

      // The cast runs after the bridgeWebView and chooseVideo lookups, so a root that is not a
      // LinearLayout fails here with ClassCastException once those two succeed.
      LinearLayout container = (LinearLayout) rootView;

      FaunaEditText edittext = rootView.findViewById(R.id.edittext);
      if (edittext == null) {
        id = R.id.edittext;
        break missingId;
      }

      TextView fontText = rootView.findViewById(R.id.fontText);
      if (fontText == null) {
        id = R.id.fontText;
        break missingId;
      }

      TextView fontTextColorful = rootView.findViewById(R.id.fontTextColorful);
      if (fontTextColorful == null) {
        id = R.id.fontTextColorful;
        break missingId;
      }

      FrameLayout frameLayout = rootView.findViewById(R.id.frame_layout);
      if (frameLayout == null) {
        id = R.id.frame_layout;
        break missingId;
      }

      TextView fullWidthText = rootView.findViewById(R.id.fullWidthText);
      if (fullWidthText == null) {
        id = R.id.fullWidthText;
        break missingId;
      }

      TextView halfWidthText = rootView.findViewById(R.id.halfWidthText);
      if (halfWidthText == null) {
        id = R.id.halfWidthText;
        break missingId;
      }

      ImageView image = rootView.findViewById(R.id.image);
      if (image == null) {
        id = R.id.image;
        break missingId;
      }

      // findViewById infers SQAMapView from the variable type, so a different view class under
      // this id throws ClassCastException instead of giving null.
      SQAMapView mapView = rootView.findViewById(R.id.mapView);
      if (mapView == null) {
        id = R.id.mapView;
        break missingId;
      }

      RecyclerView recyclerView = rootView.findViewById(R.id.recyclerView);
      if (recyclerView == null) {
        id = R.id.recyclerView;
        break missingId;
      }

      Button testHttp = rootView.findViewById(R.id.testHttp);
      if (testHttp == null) {
        id = R.id.testHttp;
        break missingId;
      }

      ImageView testImage = rootView.findViewById(R.id.testImage);
      if (testImage == null) {
        id = R.id.testImage;
        break missingId;
      }

      TextView textView = rootView.findViewById(R.id.textView);
      if (textView == null) {
        id = R.id.textView;
        break missingId;
      }

      CommonToolBar toolbar = rootView.findViewById(R.id.toolbar);
      if (toolbar == null) {
        id = R.id.toolbar;
        break missingId;
      }

      TextView transformText = rootView.findViewById(R.id.transformText);
      if (transformText == null) {
        id = R.id.transformText;
        break missingId;
      }

      // Arguments follow the constructor's parameter order; many are TextView, ImageView or
      // Button, so a reordering here would compile and still bind the wrong views.
      return new TestActivityBinding((LinearLayout) rootView, bridgeWebView, chooseVideo, container,
          edittext, fontText, fontTextColorful, frameLayout, fullWidthText, halfWidthText, image,
          mapView, recyclerView, testHttp, testImage, textView, toolbar, transformText);
    }
    // For example, a missing toolbar gives "Missing required view with ID:
    // com.galbeto.fauna.doduo:id/toolbar".
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
