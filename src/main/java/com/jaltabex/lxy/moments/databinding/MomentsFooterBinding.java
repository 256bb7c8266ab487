/*
 * Wraps a FrameLayout root for the ViewBinding contract; getRoot returns whatever the mutable
 * rootView field holds.
 */
package com.jaltabex.lxy.moments.databinding;

import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;

public final class MomentsFooterBinding implements ViewBinding {
  @NonNull
  public FrameLayout rootView;

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }
}
