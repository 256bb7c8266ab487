/*
 * Stores a ConstraintLayout root in a public non-final field; getRoot hands back whatever that
 * field holds when called.
 */
package com.jaltabex.lxy.stroll.databinding;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

public final class LayoutMediaBrowserPortraitOverlayBinding implements ViewBinding {
  @NonNull
  public ConstraintLayout rootView;

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }
}
