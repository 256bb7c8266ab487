/*
 * Wraps a single ConstraintLayout root in a settable field, and getRoot returns that field
 * unchanged, null until something assigns it.
 */
package com.jaltabex.lxy.ai.databinding;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

public final class LayoutItemAiChatMediaBinding implements ViewBinding {
  @NonNull
  public ConstraintLayout rootView;

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }
}
