/*
 * Uses a ShadowLayout from the uikit widget package as its root; getRoot returns the public,
 * non-final rootView field unchanged.
 */
package com.jaltabex.lxy.moments.databinding;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;

import com.jaltabex.lxy.uikit.widget.ShadowLayout;

public final class PopMenuListBinding implements ViewBinding {
  @NonNull
  public ShadowLayout rootView;

  @Override
  @NonNull
  public ShadowLayout getRoot() {
    return rootView;
  }
}
