/*
 * Exposes a public, mutable ConstraintLayout root through getRoot; nothing in this class sets it,
 * so getRoot returns whatever was stored there.
 */
package com.jaltabex.lxy.ai.agents.databinding;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

public final class LayoutAiSquareBrowserFeedDescBinding implements ViewBinding {
  @NonNull
  public ConstraintLayout rootView;

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }
}
