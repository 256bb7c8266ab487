/*
 * Wraps a LinearLayout root for ViewBinding; getRoot returns the mutable rootView field unchanged,
 * with no lookup.
 */
package com.jaltabex.lxy.moments.databinding;

import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;

public final class MomentsVideoBinding implements ViewBinding {
  @NonNull
  public LinearLayout rootView;

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }
}
