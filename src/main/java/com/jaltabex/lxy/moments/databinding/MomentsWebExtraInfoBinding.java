/*
 * Provides a LinearLayout root via ViewBinding; getRoot returns the public, assignable rootView
 * field as it stands.
 */
package com.jaltabex.lxy.moments.databinding;

import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;

public final class MomentsWebExtraInfoBinding implements ViewBinding {
  @NonNull
  public LinearLayout rootView;

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }
}
