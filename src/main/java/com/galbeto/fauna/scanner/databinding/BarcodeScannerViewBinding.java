/*
 * Wraps the barcode_scanner_view layout and exposes its camera preview surface, crop area, scan
 * line image, hint text and flash button as typed fields. Callers get an instance from inflate,
 * which inflates the layout and then calls bind, or they call bind on a view that is already
 * inflated. The private constructor is reached only through bind, and bind either returns a
 * binding with every field non-null or throws. captureContainer and root refer to the same view
 * object.
 */
package com.galbeto.fauna.scanner.databinding;

import android.view.LayoutInflater;
import android.view.SurfaceView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.galbeto.fauna.scanner.R;

public final class BarcodeScannerViewBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout root;

  @NonNull
  public final RelativeLayout captureContainer;

  @NonNull
  public final RelativeLayout captureCropLayout;

  @NonNull
  public final SurfaceView capturePreview;

  @NonNull
  public final ImageView captureScanLine;

  @NonNull
  public final TextView hint;

  @NonNull
  public final Button scanFlashBtn;

  private BarcodeScannerViewBinding(@NonNull RelativeLayout rootView,
      @NonNull RelativeLayout captureContainer, @NonNull RelativeLayout captureCropLayout,
      @NonNull SurfaceView capturePreview, @NonNull ImageView captureScanLine,
      @NonNull TextView hint, @NonNull Button scanFlashBtn) {
    this.root = rootView;
    this.captureContainer = captureContainer;
    this.captureCropLayout = captureCropLayout;
    this.capturePreview = capturePreview;
    this.captureScanLine = captureScanLine;
    this.hint = hint;
    this.scanFlashBtn = scanFlashBtn;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return root;
  }

  @NonNull
  public static BarcodeScannerViewBinding inflate(@NonNull LayoutInflater inflater) {
    // No parent is given, so the view comes back detached and its layout params are not fitted to
    // any container.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static BarcodeScannerViewBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent is passed only so the inflater can build layout params of the right type, while
    // attaching is forced off and done below. If attachToParent is true, parent must be non-null
    // or addView throws NullPointerException.
    View root = inflater.inflate(R.layout.barcode_scanner_view, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static BarcodeScannerViewBinding bind(@NonNull View rootView) {
    // id is reset before each lookup, so after a break it holds the ID of the first view that was
    // not found, and the exception below names that view.
    int id;
    missingId: {
      // This cast runs before any lookup, so a root that is not a RelativeLayout fails with
      // ClassCastException rather than the missing-view error.
      RelativeLayout captureContainer = (RelativeLayout) rootView;

      id = R.id.capture_crop_layout;
      RelativeLayout captureCropLayout = rootView.findViewById(id);
      if (captureCropLayout == null) {
        break missingId;
      }

      id = R.id.capture_preview;
      SurfaceView capturePreview = rootView.findViewById(id);
      if (capturePreview == null) {
        break missingId;
      }

      id = R.id.capture_scan_line;
      ImageView captureScanLine = rootView.findViewById(id);
      if (captureScanLine == null) {
        break missingId;
      }

      id = R.id.hint;
      TextView hint = rootView.findViewById(id);
      if (hint == null) {
        break missingId;
      }

      id = R.id.scan_flash_btn;
      Button scanFlashBtn = rootView.findViewById(id);
      if (scanFlashBtn == null) {
        break missingId;
      }

      return new BarcodeScannerViewBinding((RelativeLayout) rootView, captureContainer,
          captureCropLayout, capturePreview, captureScanLine, hint, scanFlashBtn);
    }
    // getResourceName returns the full package:id/name form. For example, a missing hint view
    // gives "Missing required view with ID: <package>:id/hint".
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
