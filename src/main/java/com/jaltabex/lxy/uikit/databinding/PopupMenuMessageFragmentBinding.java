/*
 * Wraps a ShadowLayout as a view binding; getRoot returns whatever its public, non-final rootView
 * field currently holds.
 */
package com.jaltabex.lxy.uikit.databinding;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;

import com.jaltabex.lxy.uikit.widget.ShadowLayout;

public final class PopupMenuMessageFragmentBinding implements ViewBinding {
  @NonNull
  public ShadowLayout rootView;

  @Override
  @NonNull
  public ShadowLayout getRoot() {
    return rootView;
  }
}
