/*
 * Exposes a ConstraintLayout held in a public, mutable field as the binding root; getRoot returns
 * whatever that field holds when called.
 */
package com.jaltabex.lxy.ai.agents.databinding;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

public final class LayoutFragmentAiMediaImageBinding implements ViewBinding {
  @NonNull
  public ConstraintLayout root;

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return root;
  }
}
