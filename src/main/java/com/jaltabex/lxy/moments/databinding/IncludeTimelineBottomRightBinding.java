package com.jaltabex.lxy.moments.databinding;

import android.widget.LinearLayout;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;

/**
 * Exposes the root LinearLayout alone. The public field stays null until something assigns it.
 */
public final class IncludeTimelineBottomRightBinding implements ViewBinding {

  @NonNull
  public LinearLayout rootView;

  /**
   * The root view of this ViewBinding if this binding needs to be used
   * with <merge/> tags
   *
   * @return the root view
   */
  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static IncludeTimelineBottomRightBinding bind(@NonNull View rootView) {
    IncludeTimelineBottomRightBinding binding = new IncludeTimelineBottomRightBinding();
    binding.rootView = (LinearLayout) rootView;
    return binding;
  }

}
