/*
 * Exposes a LinearLayout as its binding root; getRoot returns the public, non-final rootView field
 * as is.
 */
package com.jaltabex.lxy.uikit.databinding;

import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;

public final class ViewAlertLoadingBinding implements ViewBinding {
  @NonNull
  public LinearLayout rootView;

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }
}
