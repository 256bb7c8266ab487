/*
 * Holds a public, non-final FrameLayout rootView and returns it from getRoot; the class itself
 * never assigns it.
 */
package com.jaltabex.lxy.imkit.databinding;

import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;

public final class LayoutServiceAccountBottomDialogBinding implements ViewBinding {
  @NonNull
  public FrameLayout rootView;

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }
}
