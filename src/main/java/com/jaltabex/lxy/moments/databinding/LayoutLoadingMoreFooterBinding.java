/*
 * Exposes a FrameLayout root through ViewBinding; getRoot returns the public, non-final rootView
 * field unchanged, with no lookup.
 */
package com.jaltabex.lxy.moments.databinding;

import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;

public final class LayoutLoadingMoreFooterBinding implements ViewBinding {
  @NonNull
  public FrameLayout rootView;

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }
}
