/*
 * Carries only a ConstraintLayout root in a public mutable field, which getRoot returns as is,
 * including null.
 */
package com.jaltabex.lxy.stroll.databinding;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

public final class LayoutStrollCategoryTabBinding implements ViewBinding {
  @NonNull
  public ConstraintLayout rootView;

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }
}
