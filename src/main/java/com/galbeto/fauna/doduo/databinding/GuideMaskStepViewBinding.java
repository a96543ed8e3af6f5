/*
 * Inflates the guide_mask_step_view layout, or takes one already inflated, and keeps typed
 * references to its step views so callers do not have to repeat lookups. Both inflate overloads
 * end in bind. bind finds each required child by id in a fixed order and stops at the first one
 * that is absent. guideWrapper is not looked up: it is the root itself, so guideWrapper and
 * getRoot() return the same FrameLayout. The references are final and never change once the
 * binding is built.
 */
package com.galbeto.fauna.doduo.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.galbeto.fauna.doduo.R;

public final class GuideMaskStepViewBinding implements ViewBinding {
  @NonNull
  private final FrameLayout root;

  @NonNull
  public final LinearLayout container;

  @NonNull
  public final TextView dataIntro;

  @NonNull
  public final TextView dataTitle;

  @NonNull
  public final FrameLayout guideWrapper;

  @NonNull
  public final TextView jumpGuide;

  @NonNull
  public final ImageView leftIcon;

  @NonNull
  public final TextView nextStep;

  @NonNull
  public final TextView preStep;

  @NonNull
  public final ImageView rightIcon;

  /**
   * Private, so every instance comes from bind, which has already confirmed that each view is
   * present.
   */
  private GuideMaskStepViewBinding(@NonNull FrameLayout rootView, @NonNull LinearLayout container,
      @NonNull TextView dataIntro, @NonNull TextView dataTitle, @NonNull FrameLayout guideWrapper,
      @NonNull TextView jumpGuide, @NonNull ImageView leftIcon, @NonNull TextView nextStep,
      @NonNull TextView preStep, @NonNull ImageView rightIcon) {
    this.root = rootView;
    this.container = container;
    this.dataIntro = dataIntro;
    this.dataTitle = dataTitle;
    this.guideWrapper = guideWrapper;
    this.jumpGuide = jumpGuide;
    this.leftIcon = leftIcon;
    this.nextStep = nextStep;
    this.preStep = preStep;
    this.rightIcon = rightIcon;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return root;
  }

  @NonNull
  public static GuideMaskStepViewBinding inflate(@NonNull LayoutInflater inflater) {
    // With no parent, the inflater has nothing to build layout params from, so the root's layout_
    // attributes take effect only once the view is added to some container.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static GuideMaskStepViewBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent is passed with attach false so that it still supplies layout params, and the add
    // happens below. attachToParent true needs a non-null parent, because addView is called on it.
    View root = inflater.inflate(R.layout.guide_mask_step_view, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static GuideMaskStepViewBinding bind(@NonNull View rootView) {
    // Tracks the id being looked up so a missing view can be named in the error.
    int id;
    // A break from this labelled block skips the return and falls through to the error below, with
    // id holding the lookup that failed. For example, if both data_title and next_step are absent,
    // the break fires at data_title and the message names it.
    missingId: {
      id = R.id.container;
      LinearLayout container = rootView.findViewById(R.id.container);
      if (container == null) {
        break missingId;
      }

      id = R.id.data_intro;
      TextView dataIntro = rootView.findViewById(R.id.data_intro);
      if (dataIntro == null) {
        break missingId;
      }

      id = R.id.data_title;
      TextView dataTitle = rootView.findViewById(R.id.data_title);
      if (dataTitle == null) {
        break missingId;
      }

      // The root doubles as guideWrapper. The cast throws ClassCastException if the layout's root
      // is not a FrameLayout.
      FrameLayout guideWrapper = (FrameLayout) rootView;

      id = R.id.jump_guide;
      TextView jumpGuide = rootView.findViewById(R.id.jump_guide);
      if (jumpGuide == null) {
        break missingId;
      }

      id = R.id.left_icon;
      ImageView leftIcon = rootView.findViewById(R.id.left_icon);
      if (leftIcon == null) {
        break missingId;
      }

      id = R.id.next_step;
      TextView nextStep = rootView.findViewById(R.id.next_step);
      if (nextStep == null) {
        break missingId;
      }

      id = R.id.pre_step;
      TextView preStep = rootView.findViewById(R.id.pre_step);
      if (preStep == null) {
        break missingId;
      }

      id = R.id.right_icon;
      ImageView rightIcon = rootView.findViewById(R.id.right_icon);
      if (rightIcon == null) {
        break missingId;
      }

      return new GuideMaskStepViewBinding((FrameLayout) rootView, container, dataIntro, dataTitle,
          guideWrapper, jumpGuide, leftIcon, nextStep, preStep, rightIcon);
    }
    // getResourceName turns the numeric id into its package:type/name form, so the message is
    // readable.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
