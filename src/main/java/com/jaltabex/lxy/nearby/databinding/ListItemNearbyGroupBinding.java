/*
 * Holds a ConstraintLayout root in a public, non-final field; getRoot returns whatever was last
 * assigned, which is null before any assignment.
 */
package com.jaltabex.lxy.nearby.databinding;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

public final class ListItemNearbyGroupBinding implements ViewBinding {
  @NonNull
  public ConstraintLayout rootView;

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }
}
