/*
 * Exposes the root ConstraintLayout of a dialog layout through the ViewBinding contract, and
 * getRoot returns whatever view is currently stored in the public, mutable rootLayout field.
 */
package com.jaltabex.lxy.imkit.databinding;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

public final class DialogCircleGroupShareBinding implements ViewBinding {
  /**
   * The root view of this layout.
   */
  @NonNull
  public ConstraintLayout rootLayout;

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootLayout;
  }

}
