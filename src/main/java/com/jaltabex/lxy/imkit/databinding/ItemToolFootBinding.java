/*
 * Exposes a ConstraintLayout held in the public rootView field as this binding's root through
 * getRoot.
 */
package com.jaltabex.lxy.imkit.databinding;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

public final class ItemToolFootBinding implements ViewBinding {
  @NonNull
  public ConstraintLayout rootView;

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }
}
