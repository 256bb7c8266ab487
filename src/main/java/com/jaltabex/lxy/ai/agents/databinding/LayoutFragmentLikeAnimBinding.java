/*
 * Wraps a FrameLayout as a view binding; the public, non-final root field is set from outside and
 * getRoot returns its current value.
 */
package com.jaltabex.lxy.ai.agents.databinding;

import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;

public final class LayoutFragmentLikeAnimBinding implements ViewBinding {
  @NonNull
  public FrameLayout root;

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return root;
  }
}
