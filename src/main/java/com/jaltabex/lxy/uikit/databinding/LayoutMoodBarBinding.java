/*
 * Wraps a ConstraintLayout as a view binding; getRoot returns whatever its public, non-final
 * rootView field currently holds.
 */
package com.jaltabex.lxy.uikit.databinding;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

public final class LayoutMoodBarBinding implements ViewBinding {
  @NonNull
  public ConstraintLayout rootView;

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }
}
