/*
 * Wraps a RelativeLayout root for the ViewBinding contract; getRoot returns the public rootView
 * field unchanged, with no lookup.
 */
package com.jaltabex.lxy.moments.databinding;

import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;

public final class TimelineOnlyTextRightBinding implements ViewBinding {
  @NonNull
  public RelativeLayout rootView;

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }
}
