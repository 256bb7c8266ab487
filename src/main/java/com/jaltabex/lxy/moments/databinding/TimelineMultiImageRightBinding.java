/*
 * Provides a RelativeLayout root via ViewBinding; getRoot returns the mutable rootView field as it
 * currently stands, with no checks.
 */
package com.jaltabex.lxy.moments.databinding;

import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;

public final class TimelineMultiImageRightBinding implements ViewBinding {
  @NonNull
  public RelativeLayout rootView;

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }
}
