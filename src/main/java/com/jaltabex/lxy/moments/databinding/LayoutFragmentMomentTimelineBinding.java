/*
 * Wraps a RelativeLayout root for the ViewBinding contract; getRoot returns whatever the public,
 * non-final rootView field currently holds.
 */
package com.jaltabex.lxy.moments.databinding;

import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;

public final class LayoutFragmentMomentTimelineBinding implements ViewBinding {
  @NonNull
  public RelativeLayout rootView;

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }
}
