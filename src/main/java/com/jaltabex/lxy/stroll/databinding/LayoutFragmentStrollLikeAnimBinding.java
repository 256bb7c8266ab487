/*
 * Keeps a FrameLayout root in a public, reassignable field; getRoot returns its current value,
 * null until set.
 */
package com.jaltabex.lxy.stroll.databinding;

import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;

public final class LayoutFragmentStrollLikeAnimBinding implements ViewBinding {
  @NonNull
  public FrameLayout rootView;

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }
}
