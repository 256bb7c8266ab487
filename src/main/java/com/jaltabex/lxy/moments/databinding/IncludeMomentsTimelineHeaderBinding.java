package com.jaltabex.lxy.moments.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

/**
 * Root-only binding. Nothing inflates or binds the layout here, so the field starts out null.
 */
public final class IncludeMomentsTimelineHeaderBinding implements ViewBinding {

  @NonNull
  public ConstraintLayout rootView;

  /**
   * The root view of this ViewBinding if this binding needs to be used
   * with <merge/> tags
   *
   * @return the root view
   */
  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static IncludeMomentsTimelineHeaderBinding bind(@NonNull View rootView) {
    IncludeMomentsTimelineHeaderBinding binding = new IncludeMomentsTimelineHeaderBinding();
    binding.rootView = (ConstraintLayout) rootView;
    return binding;
  }

}
