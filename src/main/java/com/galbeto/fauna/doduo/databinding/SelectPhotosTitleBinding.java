/*
 * Wraps the select_photos_title layout: a RelativeLayout root with a back image, a finish button
 * and a title text. Both SelectPhotosActivityBinding and SelectPhotosLargeActivityBinding pass
 * their included title view to bind. bind looks up back_img, finish_btn and title_text and throws
 * a NullPointerException naming the first that is missing. The rlContent field is the root itself,
 * not a separate child.
 */
package com.galbeto.fauna.doduo.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.galbeto.fauna.doduo.R;

public final class SelectPhotosTitleBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final ImageView backImg;

  @NonNull
  public final Button finishBtn;

  /**
   * Same object as rootView, because bind fills both from the view it receives.
   */
  @NonNull
  public final RelativeLayout rlContent;

  @NonNull
  public final TextView titleText;

  private SelectPhotosTitleBinding(@NonNull RelativeLayout rootView, @NonNull ImageView backImg,
      @NonNull Button finishBtn, @NonNull RelativeLayout rlContent, @NonNull TextView titleText) {
    this.rootView = rootView;
    this.backImg = backImg;
    this.finishBtn = finishBtn;
    this.rlContent = rlContent;
    this.titleText = titleText;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static SelectPhotosTitleBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static SelectPhotosTitleBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent gives layout params only. Attaching with a null parent fails in addView.
    View root = inflater.inflate(R.layout.select_photos_title, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static SelectPhotosTitleBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first missing view.
    int id;
    // If back_img is found but finish_btn is not, id is R.id.finish_btn at the break, and the
    // message names it.
    missingId: {
      id = R.id.back_img;
      ImageView backImg = rootView.findViewById(id);
      if (backImg == null) {
        break missingId;
      }

      id = R.id.finish_btn;
      Button finishBtn = rootView.findViewById(id);
      if (finishBtn == null) {
        break missingId;
      }

      // No lookup happens here. The root doubles as rlContent, and id is reassigned before the
      // next break, so an error never refers to this step. The cast throws ClassCastException
      // before title_text is searched if the root is not a RelativeLayout.
      RelativeLayout rlContent = (RelativeLayout) rootView;

      id = R.id.title_text;
      TextView titleText = rootView.findViewById(id);
      if (titleText == null) {
        break missingId;
      }

      // rootView and rlContent receive the same reference.
      return new SelectPhotosTitleBinding((RelativeLayout) rootView, backImg, finishBtn, rlContent,
          titleText);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
