/*
 * Holds a LinearLayout root in a public, non-final field; getRoot returns its current value, which
 * stays null until something assigns it.
 */
package com.jaltabex.lxy.nearby.databinding;

import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;

public final class LayoutNearbyMenuPopLayoutBinding implements ViewBinding {
  @NonNull
  public LinearLayout rootView;

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }
}
