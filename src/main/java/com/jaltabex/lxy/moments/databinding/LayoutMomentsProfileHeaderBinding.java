/*
 * Wraps a FrameLayout root for ViewBinding; getRoot returns the public, assignable rootView field
 * exactly as last set.
 */
package com.jaltabex.lxy.moments.databinding;

import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;

public final class LayoutMomentsProfileHeaderBinding implements ViewBinding {
  @NonNull
  public FrameLayout rootView;

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }
}
