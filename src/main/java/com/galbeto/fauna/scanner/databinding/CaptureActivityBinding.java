/*
 * Wraps the capture_activity layout and exposes its views as typed fields: two radio buttons
 * inside a radio group, four mask images, the preview surface, crop area, scan line, back and
 * flash buttons, and a tips text. inflate inflates the layout and hands the result to bind. bind
 * finds each child by ID, checking them in alphabetical order of field name, and either builds the
 * binding with all fifteen views or throws naming the first one that is missing. captureContainer
 * is the root itself, not a child found by ID.
 */
package com.galbeto.fauna.scanner.databinding;

import android.view.LayoutInflater;
import android.view.SurfaceView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.galbeto.fauna.scanner.R;

public final class CaptureActivityBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout root;

  @NonNull
  public final RadioButton barCodeBtn;

  @NonNull
  public final ImageView bottomMask;

  @NonNull
  public final RelativeLayout captureContainer;

  @NonNull
  public final RelativeLayout captureCropLayout;

  @NonNull
  public final SurfaceView capturePreview;

  @NonNull
  public final ImageView captureScanLine;

  @NonNull
  public final ImageView leftMask;

  @NonNull
  public final RadioButton qrCodeBtn;

  @NonNull
  public final ImageView rightMask;

  @NonNull
  public final Button scanBackBtn;

  @NonNull
  public final Button scanFlashBtn;

  @NonNull
  public final RadioGroup scannerTabMenu;

  @NonNull
  public final TextView tipsText;

  @NonNull
  public final ImageView topMask;

  private CaptureActivityBinding(@NonNull RelativeLayout rootView, @NonNull RadioButton barCodeBtn,
      @NonNull ImageView bottomMask, @NonNull RelativeLayout captureContainer,
      @NonNull RelativeLayout captureCropLayout, @NonNull SurfaceView capturePreview,
      @NonNull ImageView captureScanLine, @NonNull ImageView leftMask,
      @NonNull RadioButton qrCodeBtn, @NonNull ImageView rightMask, @NonNull Button scanBackBtn,
      @NonNull Button scanFlashBtn, @NonNull RadioGroup scannerTabMenu, @NonNull TextView tipsText,
      @NonNull ImageView topMask) {
    this.root = rootView;
    this.barCodeBtn = barCodeBtn;
    this.bottomMask = bottomMask;
    this.captureContainer = captureContainer;
    this.captureCropLayout = captureCropLayout;
    this.capturePreview = capturePreview;
    this.captureScanLine = captureScanLine;
    this.leftMask = leftMask;
    this.qrCodeBtn = qrCodeBtn;
    this.rightMask = rightMask;
    this.scanBackBtn = scanBackBtn;
    this.scanFlashBtn = scanFlashBtn;
    this.scannerTabMenu = scannerTabMenu;
    this.tipsText = tipsText;
    this.topMask = topMask;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return root;
  }

  @NonNull
  public static CaptureActivityBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates with no parent and without attaching, so the caller must add getRoot() to a
    // container or pass it to setContentView.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static CaptureActivityBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToParent is always false here so that adding the view happens in exactly one place,
    // the addView call below. The parent still decides the type of the layout params. A true flag
    // with a null parent makes addView throw NullPointerException.
    View root = inflater.inflate(R.layout.capture_activity, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static CaptureActivityBinding bind(@NonNull View rootView) {
    // Holds the ID of the lookup in progress. When a break leaves the labelled block, it names the
    // view that failed; for example, if both left_mask and top_mask are absent, left_mask is
    // reported because it is checked first.
    int id;
    missingId: {
      id = R.id.bar_code_btn;
      RadioButton barCodeBtn = rootView.findViewById(id);
      if (barCodeBtn == null) {
        break missingId;
      }

      id = R.id.bottom_mask;
      ImageView bottomMask = rootView.findViewById(id);
      if (bottomMask == null) {
        break missingId;
      }

      // The root is cast here, after the bar_code_btn and bottom_mask lookups. A root that is not
      // a RelativeLayout therefore passes those two lookups and then fails with ClassCastException
      // instead of the missing-view message.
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

      id = R.id.left_mask;
      ImageView leftMask = rootView.findViewById(id);
      if (leftMask == null) {
        break missingId;
      }

      id = R.id.qr_code_btn;
      RadioButton qrCodeBtn = rootView.findViewById(id);
      if (qrCodeBtn == null) {
        break missingId;
      }

      id = R.id.right_mask;
      ImageView rightMask = rootView.findViewById(id);
      if (rightMask == null) {
        break missingId;
      }

      id = R.id.scan_back_btn;
      Button scanBackBtn = rootView.findViewById(id);
      if (scanBackBtn == null) {
        break missingId;
      }

      id = R.id.scan_flash_btn;
      Button scanFlashBtn = rootView.findViewById(id);
      if (scanFlashBtn == null) {
        break missingId;
      }

      id = R.id.scanner_tab_menu;
      RadioGroup scannerTabMenu = rootView.findViewById(id);
      if (scannerTabMenu == null) {
        break missingId;
      }

      id = R.id.tips_text;
      TextView tipsText = rootView.findViewById(id);
      if (tipsText == null) {
        break missingId;
      }

      id = R.id.top_mask;
      ImageView topMask = rootView.findViewById(id);
      if (topMask == null) {
        break missingId;
      }

      // This is reached only when every lookup returned non-null, which is what makes each
      // @NonNull field hold.
      return new CaptureActivityBinding((RelativeLayout) rootView, barCodeBtn, bottomMask,
          captureContainer, captureCropLayout, capturePreview, captureScanLine, leftMask, qrCodeBtn,
          rightMask, scanBackBtn, scanFlashBtn, scannerTabMenu, tipsText, topMask);
    }
    // Turns the numeric ID into its package:id/name form so the message names the view. The
    // exception type is NullPointerException even though no null is dereferenced.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
