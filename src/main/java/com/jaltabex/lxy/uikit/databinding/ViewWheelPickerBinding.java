/*
 * Exposes a RelativeLayout as its binding root; getRoot hands back the public, non-final rootView
 * field directly.
 */
package com.jaltabex.lxy.uikit.databinding;

import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;

public final class ViewWheelPickerBinding implements ViewBinding {
  @NonNull
  public RelativeLayout rootView;

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }
}
