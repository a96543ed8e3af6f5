/*
 * Binds the photo picker activity's views and routes their events. Clicks on the directory
 * chooser, directory text, preview, finish, back and clear-selection views all go to
 * OnClickListener. Taps on list rows go to OnItemClickListener with only the row position. Lookups
 * use the given root, or the window decor view in the one-argument constructor. Each view with a
 * listener is kept privately so unbind can remove it; unbind clears the target's fields and may
 * run only once.
 */
package com.galbeto.fauna.doduo.activity.common;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.easemob.chat.R;

public class SelectPhotosActivity_ViewBinding implements Unbinder {

  private SelectPhotosActivity target;

  /**
   * These views are held only for unbind. itemListView carries an item listener, and the rest
   * carry click listeners.
   */
  private View directoryLayoutView;
  private View itemListView;
  private View directoryTextView;
  private View previewTextView;
  private View finishButtonView;
  private View backImgView;
  private View clearSelView;

  @UiThread
  public SelectPhotosActivity_ViewBinding(SelectPhotosActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public SelectPhotosActivity_ViewBinding(final SelectPhotosActivity target, View source) {
    this.target = target;

    View view;
    // The imported R class supplies title_text, while the other ids are qualified with the app's
    // own R. Each id must exist in the class that names it.
    target.titleText = Utils.findRequiredViewAsType(source, R.id.title_text, "field 'titleText'", TextView.class);
    target.gridView = Utils.findRequiredViewAsType(source, com.galbeto.fauna.doduo.R.id.grid_view, "field 'gridView'", GridView.class);
    target.dateLayout = Utils.findRequiredViewAsType(source, com.galbeto.fauna.doduo.R.id.date_layout, "field 'dateLayout'", RelativeLayout.class);
    target.dateText = Utils.findRequiredViewAsType(source, com.galbeto.fauna.doduo.R.id.date_text, "field 'dateText'", TextView.class);
    // This view is both a field and a click source: it is found once, cast for the field, and then
    // given the listener.
    view = Utils.findRequiredView(source, com.galbeto.fauna.doduo.R.id.choose_directory_layout, "field 'chooseDirectoryLayout' and method 'OnClickListener'");
    target.chooseDirectoryLayout = Utils.castView(view, com.galbeto.fauna.doduo.R.id.choose_directory_layout, "field 'chooseDirectoryLayout'", RelativeLayout.class);
    directoryLayoutView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.OnClickListener(v);
      }
    });
    view = Utils.findRequiredView(source, com.galbeto.fauna.doduo.R.id.list_view, "field 'listView' and method 'OnItemClickListener'");
    target.listView = Utils.castView(view, com.galbeto.fauna.doduo.R.id.list_view, "field 'listView'", ListView.class);
    itemListView = view;
    ((AdapterView<?>) view).setOnItemClickListener(new AdapterView.OnItemClickListener() {
      @Override
      public void onItemClick(AdapterView<?> parent, View itemView, int position, long id) {
        // Example: tapping the third row calls OnItemClickListener(2), since positions start at
        // zero.
        target.OnItemClickListener(position);
      }
    });
    view = Utils.findRequiredView(source, com.galbeto.fauna.doduo.R.id.choose_image_directory_text, "field 'chooseDirectoryText' and method 'OnClickListener'");
    target.chooseDirectoryText = Utils.castView(view, com.galbeto.fauna.doduo.R.id.choose_image_directory_text, "field 'chooseDirectoryText'", TextView.class);
    directoryTextView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.OnClickListener(v);
      }
    });
    view = Utils.findRequiredView(source, com.galbeto.fauna.doduo.R.id.preview_text, "field 'previewText' and method 'OnClickListener'");
    target.previewText = Utils.castView(view, com.galbeto.fauna.doduo.R.id.preview_text, "field 'previewText'", TextView.class);
    previewTextView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.OnClickListener(v);
      }
    });
    // The field is finishBtnx and the id is finish_btn. The view is cast to Button, and
    // construction fails if it is another type.
    view = Utils.findRequiredView(source, com.galbeto.fauna.doduo.R.id.finish_btn, "field 'finishBtnx' and method 'OnClickListener'");
    target.finishBtnx = Utils.castView(view, com.galbeto.fauna.doduo.R.id.finish_btn, "field 'finishBtnx'", Button.class);
    finishButtonView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.OnClickListener(v);
      }
    });
    // The back and clear-selection views have no target fields; they exist here only to forward
    // clicks.
    view = Utils.findRequiredView(source, com.galbeto.fauna.doduo.R.id.back_img, "method 'OnClickListener'");
    backImgView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.OnClickListener(v);
      }
    });
    view = Utils.findRequiredView(source, com.galbeto.fauna.doduo.R.id.clear_sel_img, "method 'OnClickListener'");
    clearSelView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.OnClickListener(v);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    SelectPhotosActivity target = this.target;
    // A repeat unbind throws because target was nulled by the first call.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.titleText = null;
    target.gridView = null;
    target.dateLayout = null;
    target.dateText = null;
    target.chooseDirectoryLayout = null;
    target.listView = null;
    target.chooseDirectoryText = null;
    target.previewText = null;
    target.finishBtnx = null;

    // All seven stored views are non-null here because the constructor either set each one or
    // threw.
    directoryLayoutView.setOnClickListener(null);
    directoryLayoutView = null;
    ((AdapterView<?>) itemListView).setOnItemClickListener(null);
    itemListView = null;
    directoryTextView.setOnClickListener(null);
    directoryTextView = null;
    previewTextView.setOnClickListener(null);
    previewTextView = null;
    finishButtonView.setOnClickListener(null);
    finishButtonView = null;
    backImgView.setOnClickListener(null);
    backImgView = null;
    clearSelView.setOnClickListener(null);
    clearSelView = null;
  }
}
