/*
 * Binds the weex_player_component layout, whose root is itself an SqPlayerView, with no child
 * lookups. inflate builds the view and bind wraps it after a null check.
 */
package com.galbeto.fauna.doduo.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.galbeto.fauna.doduo.R;
import com.galbeto.fauna.exoplayer.SqPlayerView;

import java.util.Objects;

public final class WeexPlayerComponentBinding implements ViewBinding {
  @NonNull
  private final SqPlayerView rootView;

  /**
   * Same object as rootView, because bind sets both from one cast.
   */
  @NonNull
  public final SqPlayerView sqPlayerView;

  private WeexPlayerComponentBinding(@NonNull SqPlayerView rootView,
      @NonNull SqPlayerView sqPlayerView) {
    this.rootView = rootView;
    this.sqPlayerView = sqPlayerView;
  }

  @Override
  @NonNull
  public SqPlayerView getRoot() {
    return rootView;
  }

  @NonNull
  public static WeexPlayerComponentBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static WeexPlayerComponentBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is false so the SqPlayerView root is returned. Adding it to parent afterward
    // needs parent to be non-null.
    View root = inflater.inflate(R.layout.weex_player_component, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static WeexPlayerComponentBinding bind(@NonNull View rootView) {
    // Fails at once with a NullPointerException labelled rootView, since there are no child ids to
    // report.
    Objects.requireNonNull(rootView, "rootView");

    SqPlayerView sqPlayerView = (SqPlayerView) rootView;

    return new WeexPlayerComponentBinding((SqPlayerView) rootView, sqPlayerView);
  }
}
