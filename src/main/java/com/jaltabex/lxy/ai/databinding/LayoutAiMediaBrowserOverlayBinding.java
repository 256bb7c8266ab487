/*
 * Holds a ConstraintLayout in the mutable root field and returns that field from getRoot, with no
 * inflate or bind step.
 */
package com.jaltabex.lxy.ai.databinding;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

public final class LayoutAiMediaBrowserOverlayBinding implements ViewBinding {
  @NonNull
  public ConstraintLayout root;

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return root;
  }
}
