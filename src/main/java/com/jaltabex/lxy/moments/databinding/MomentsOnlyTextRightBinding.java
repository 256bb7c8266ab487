/*
 * Provides a LinearLayout root via ViewBinding; getRoot hands back the public, non-final rootView
 * field as is.
 */
package com.jaltabex.lxy.moments.databinding;

import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;

public final class MomentsOnlyTextRightBinding implements ViewBinding {
  @NonNull
  public LinearLayout rootView;

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }
}
