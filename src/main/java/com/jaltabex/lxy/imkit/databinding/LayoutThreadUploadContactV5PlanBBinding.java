/*
 * Satisfies ViewBinding by returning the public, non-final ConstraintLayout rootView from getRoot;
 * nothing declared in this class assigns that field.
 */
package com.jaltabex.lxy.imkit.databinding;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

public final class LayoutThreadUploadContactV5PlanBBinding implements ViewBinding {
  @NonNull
  public ConstraintLayout rootView;

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }
}
