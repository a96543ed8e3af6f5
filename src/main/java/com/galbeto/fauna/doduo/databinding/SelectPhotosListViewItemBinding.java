/*
 * Wraps one select_photos_list_view_item layout: a LinearLayout root with a directory image, a
 * chosen-mark image, and name and count texts. Both inflate overloads end in bind, which looks up
 * directory_choosen, directory_name, directory_pic and directory_pic_num in that order. It returns
 * an instance only when all four are present and otherwise throws a NullPointerException naming
 * the first missing id.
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

import com.galbeto.fauna.doduo.R;

public final class SelectPhotosListViewItemBinding implements ViewBinding {
  /**
   * Root returned by getRoot and cast from the view passed to bind.
   */
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final ImageView directoryChoosen;

  @NonNull
  public final TextView directoryName;

  @NonNull
  public final ImageView directoryPic;

  @NonNull
  public final TextView directoryPicNum;

  private SelectPhotosListViewItemBinding(@NonNull LinearLayout rootView,
      @NonNull ImageView directoryChoosen, @NonNull TextView directoryName,
      @NonNull ImageView directoryPic, @NonNull TextView directoryPicNum) {
    this.rootView = rootView;
    this.directoryChoosen = directoryChoosen;
    this.directoryName = directoryName;
    this.directoryPic = directoryPic;
    this.directoryPicNum = directoryPicNum;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static SelectPhotosListViewItemBinding inflate(@NonNull LayoutInflater inflater) {
    // No parent is passed, so the root is detached and gets no container layout params.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static SelectPhotosListViewItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent is used only for layout params. If attachToParent is true, it must be non-null
    // for addView.
    View root = inflater.inflate(R.layout.select_photos_list_view_item, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static SelectPhotosListViewItemBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first missing view.
    int id;
    // If directory_choosen and directory_name are found but directory_pic is not, id still holds
    // R.id.directory_pic at the break, and the message names that id.
    missingId: {
      id = R.id.directory_choosen;
      ImageView directoryChoosen = rootView.findViewById(id);
      if (directoryChoosen == null) {
        break missingId;
      }

      id = R.id.directory_name;
      TextView directoryName = rootView.findViewById(id);
      if (directoryName == null) {
        break missingId;
      }

      id = R.id.directory_pic;
      ImageView directoryPic = rootView.findViewById(id);
      if (directoryPic == null) {
        break missingId;
      }

      id = R.id.directory_pic_num;
      TextView directoryPicNum = rootView.findViewById(id);
      if (directoryPicNum == null) {
        break missingId;
      }

      // Reached after all four lookups succeed. The cast requires a LinearLayout root.
      return new SelectPhotosListViewItemBinding((LinearLayout) rootView, directoryChoosen,
          directoryName, directoryPic, directoryPicNum);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
