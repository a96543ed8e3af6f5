/*
 * Wraps the select_photos_activity layout and holds typed references to ten of its views: a grid,
 * a list, several text and layout views, and a nested SelectPhotosTitleBinding for the title
 * include. Both inflate overloads end in bind, which resolves each id in a fixed order. It either
 * returns a fully populated instance or throws a NullPointerException that names the first id it
 * could not find. The object holds no other state, and its references never change after
 * construction.
 */
package com.galbeto.fauna.doduo.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.galbeto.fauna.doduo.R;

public final class SelectPhotosActivityBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final RelativeLayout bottomLayout;

  @NonNull
  public final RelativeLayout chooseDirectoryLayout;

  @NonNull
  public final TextView chooseImageDirectoryText;

  @NonNull
  public final RelativeLayout dateLayout;

  @NonNull
  public final TextView dateText;

  @NonNull
  public final GridView gridView;

  @NonNull
  public final ListView listView;

  @NonNull
  public final TextView previewText;

  /**
   * Nested binding for the included title bar. Its back image, finish button and title text are
   * reached through it.
   */
  @NonNull
  public final SelectPhotosTitleBinding selectPhotosTitle;

  /**
   * Typed as plain View, because bind only checks that v_line exists and never casts it to a
   * narrower type.
   */
  @NonNull
  public final View vLine;

  private SelectPhotosActivityBinding(@NonNull LinearLayout rootView,
      @NonNull RelativeLayout bottomLayout, @NonNull RelativeLayout chooseDirectoryLayout,
      @NonNull TextView chooseImageDirectoryText, @NonNull RelativeLayout dateLayout,
      @NonNull TextView dateText, @NonNull GridView gridView, @NonNull ListView listView,
      @NonNull TextView previewText, @NonNull SelectPhotosTitleBinding selectPhotosTitle,
      @NonNull View vLine) {
    this.rootView = rootView;
    this.bottomLayout = bottomLayout;
    this.chooseDirectoryLayout = chooseDirectoryLayout;
    this.chooseImageDirectoryText = chooseImageDirectoryText;
    this.dateLayout = dateLayout;
    this.dateText = dateText;
    this.gridView = gridView;
    this.listView = listView;
    this.previewText = previewText;
    this.selectPhotosTitle = selectPhotosTitle;
    this.vLine = vLine;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static SelectPhotosActivityBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates with no parent, so the root is neither attached nor given a container's layout
    // params.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static SelectPhotosActivityBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent is used only to build layout params here. Attaching is done separately and needs
    // a non-null parent when attachToParent is true.
    View root = inflater.inflate(R.layout.select_photos_activity, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static SelectPhotosActivityBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first missing view.
    int id;
    // Ids are checked in field order. If bottom_layout and choose_directory_layout exist but
    // choose_image_directory_text does not, id still equals R.id.choose_image_directory_text at
    // the break, and the message names it.
    missingId: {
      id = R.id.bottom_layout;
      RelativeLayout bottomLayout = rootView.findViewById(id);
      if (bottomLayout == null) {
        break missingId;
      }

      id = R.id.choose_directory_layout;
      RelativeLayout chooseDirectoryLayout = rootView.findViewById(id);
      if (chooseDirectoryLayout == null) {
        break missingId;
      }

      id = R.id.choose_image_directory_text;
      TextView chooseImageDirectoryText = rootView.findViewById(id);
      if (chooseImageDirectoryText == null) {
        break missingId;
      }

      id = R.id.date_layout;
      RelativeLayout dateLayout = rootView.findViewById(id);
      if (dateLayout == null) {
        break missingId;
      }

      id = R.id.date_text;
      TextView dateText = rootView.findViewById(id);
      if (dateText == null) {
        break missingId;
      }

      id = R.id.grid_view;
      GridView gridView = rootView.findViewById(id);
      if (gridView == null) {
        break missingId;
      }

      id = R.id.list_view;
      ListView listView = rootView.findViewById(id);
      if (listView == null) {
        break missingId;
      }

      id = R.id.preview_text;
      TextView previewText = rootView.findViewById(id);
      if (previewText == null) {
        break missingId;
      }

      id = R.id.selectPhotosTitle;
      View selectPhotosTitle = rootView.findViewById(id);
      if (selectPhotosTitle == null) {
        break missingId;
      }
      // SelectPhotosTitleBinding.bind runs its own lookups for back_img, finish_btn and title_text
      // and casts the include root to RelativeLayout. A broken title include therefore fails here
      // with that method's own exception, before v_line is checked.
      SelectPhotosTitleBinding binding_selectPhotosTitle = SelectPhotosTitleBinding.bind(selectPhotosTitle);

      id = R.id.v_line;
      View vLine = rootView.findViewById(id);
      if (vLine == null) {
        break missingId;
      }

      // Reached only after every lookup succeeds. The cast requires the root to be a LinearLayout.
      return new SelectPhotosActivityBinding((LinearLayout) rootView, bottomLayout,
          chooseDirectoryLayout, chooseImageDirectoryText, dateLayout, dateText, gridView, listView,
          previewText, binding_selectPhotosTitle, vLine);
    }
    // The message carries the full resource name of the id that was held when the block was left.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
