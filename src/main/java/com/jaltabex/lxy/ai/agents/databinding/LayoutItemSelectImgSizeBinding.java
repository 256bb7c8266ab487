/*
 * Wraps a ConstraintLayout as a binding root in a public, non-final field set by outside code;
 * getRoot returns whatever is stored.
 */
package com.jaltabex.lxy.ai.agents.databinding;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

public final class LayoutItemSelectImgSizeBinding implements ViewBinding {
  @NonNull
  public ConstraintLayout root;

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return root;
  }
}
