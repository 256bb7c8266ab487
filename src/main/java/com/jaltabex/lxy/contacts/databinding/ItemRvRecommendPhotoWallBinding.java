package com.jaltabex.lxy.contacts.databinding;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

/**
 * Carries a single public ConstraintLayout root; getRoot hands back whatever value a caller has
 * placed in rootView.
 */
public final class ItemRvRecommendPhotoWallBinding implements ViewBinding {
  @NonNull
  public ConstraintLayout rootView;

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }
}
