/*
 * Wraps the select_photos_large_activity layout: a LinearLayout root with a choose image, a choose
 * text, a ViewPager and a nested SelectPhotosTitleBinding for the title include. Both inflate
 * overloads end in bind. bind checks choose_img, choose_text, selectPhotosTitle and view_pager in
 * that order and returns an instance only if all four are found. Otherwise it throws a
 * NullPointerException that names the first missing id.
 */
package com.galbeto.fauna.doduo.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewpager.widget.ViewPager;

import com.galbeto.fauna.doduo.R;

public final class SelectPhotosLargeActivityBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final ImageView chooseImg;

  @NonNull
  public final TextView chooseText;

  /**
   * Nested title binding, reached through its own fields rather than as a raw view.
   */
  @NonNull
  public final SelectPhotosTitleBinding selectPhotosTitle;

  @NonNull
  public final ViewPager viewPager;

  private SelectPhotosLargeActivityBinding(@NonNull LinearLayout rootView,
      @NonNull ImageView chooseImg, @NonNull TextView chooseText,
      @NonNull SelectPhotosTitleBinding selectPhotosTitle, @NonNull ViewPager viewPager) {
    this.rootView = rootView;
    this.chooseImg = chooseImg;
    this.chooseText = chooseText;
    this.selectPhotosTitle = selectPhotosTitle;
    this.viewPager = viewPager;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static SelectPhotosLargeActivityBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static SelectPhotosLargeActivityBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent is used only for layout params. Attaching happens below and needs a non-null
    // parent.
    View root = inflater.inflate(R.layout.select_photos_large_activity, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static SelectPhotosLargeActivityBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first missing view.
    int id;
    // If choose_img and choose_text exist but the title include does not, id is
    // R.id.selectPhotosTitle at the break.
    missingId: {
      id = R.id.choose_img;
      ImageView chooseImg = rootView.findViewById(id);
      if (chooseImg == null) {
        break missingId;
      }

      id = R.id.choose_text;
      TextView chooseText = rootView.findViewById(id);
      if (chooseText == null) {
        break missingId;
      }

      id = R.id.selectPhotosTitle;
      View selectPhotosTitle = rootView.findViewById(id);
      if (selectPhotosTitle == null) {
        break missingId;
      }
      // The nested bind does its own lookups and cast to RelativeLayout, and throws if back_img,
      // finish_btn or title_text is absent. Such a failure comes before view_pager is checked.
      SelectPhotosTitleBinding binding_selectPhotosTitle = SelectPhotosTitleBinding.bind(selectPhotosTitle);

      id = R.id.view_pager;
      ViewPager viewPager = rootView.findViewById(id);
      if (viewPager == null) {
        break missingId;
      }

      // The cast requires a LinearLayout root.
      return new SelectPhotosLargeActivityBinding((LinearLayout) rootView, chooseImg, chooseText,
          binding_selectPhotosTitle, viewPager);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
