/*
 * Wraps only a public LinearLayout root; getRoot returns whatever rootView currently holds, null
 * until assigned.
 */
package com.jaltabex.lxy.stroll.databinding;

import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;

public final class ActivityStrollSimpleEditBinding implements ViewBinding {
  @NonNull
  public LinearLayout rootView;

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }
}
