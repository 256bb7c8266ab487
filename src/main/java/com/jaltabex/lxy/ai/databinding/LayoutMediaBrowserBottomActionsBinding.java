/*
 * Exposes a public, non-final ConstraintLayout root with no child references; getRoot returns
 * whatever value code elsewhere stored in it.
 */
package com.jaltabex.lxy.ai.databinding;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

public final class LayoutMediaBrowserBottomActionsBinding implements ViewBinding {
  @NonNull
  public ConstraintLayout rootView;

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }
}
