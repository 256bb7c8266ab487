package com.jaltabex.lxy.moments.databinding;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

/**
 * Only the root ConstraintLayout is exposed. Nothing in this class assigns it, so it is null by
 * default.
 */
public final class LayoutActivityMomentMediaBrowserBinding implements ViewBinding {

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

}
