/*
 * Holds a FrameLayout root in a public, non-final field; getRoot returns it as is, and it stays
 * null until assigned.
 */
package com.jaltabex.lxy.nearby.databinding;

import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;

public final class LayoutActivityPeoplenearbyBinding implements ViewBinding {
  @NonNull
  public FrameLayout rootView;

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }
}
