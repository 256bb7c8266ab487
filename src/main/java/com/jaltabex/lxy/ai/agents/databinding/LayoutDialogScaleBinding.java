/*
 * Exposes a public, mutable FrameLayout root via getRoot; this class never assigns it, so getRoot
 * returns whatever was stored there.
 */
package com.jaltabex.lxy.ai.agents.databinding;

import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;

public final class LayoutDialogScaleBinding implements ViewBinding {
  @NonNull
  public FrameLayout rootView;

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }
}
