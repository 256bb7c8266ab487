/*
 * Holds only a FrameLayout root in a settable field; no inflate or bind exists, so getRoot returns
 * null until the field is set.
 */
package com.jaltabex.lxy.ai.databinding;

import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;

public final class LayoutMiyouSphereGalleryItemBinding implements ViewBinding {
  @NonNull
  public FrameLayout rootView;

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }
}
