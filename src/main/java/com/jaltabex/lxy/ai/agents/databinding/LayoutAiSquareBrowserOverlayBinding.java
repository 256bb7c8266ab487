/*
 * Returns a public, mutable ConstraintLayout field from getRoot; this class never assigns that
 * field, so the result is whatever was stored in it.
 */
package com.jaltabex.lxy.ai.agents.databinding;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

public final class LayoutAiSquareBrowserOverlayBinding implements ViewBinding {
  @NonNull
  public ConstraintLayout rootView;

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }
}
