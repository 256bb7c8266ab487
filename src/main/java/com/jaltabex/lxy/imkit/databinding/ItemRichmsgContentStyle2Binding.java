/*
 * Holds a FrameLayout as the view-binding root; getRoot returns whatever the public, non-final
 * rootView field currently references.
 */
package com.jaltabex.lxy.imkit.databinding;

import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;

public final class ItemRichmsgContentStyle2Binding implements ViewBinding {
  @NonNull
  public FrameLayout rootView;

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }
}
