/*
 * Holds a plain View as root for ViewBinding; getRoot returns the mutable rootView field
 * unchanged.
 */
package com.jaltabex.lxy.moments.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;

public final class LayoutMomentsPublishGuideBinding implements ViewBinding {
  @NonNull
  public View rootView;

  @Override
  @NonNull
  public View getRoot() {
    return rootView;
  }
}
