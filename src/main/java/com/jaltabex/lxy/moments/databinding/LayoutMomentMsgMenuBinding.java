/*
 * Wraps a RelativeLayout root for ViewBinding; getRoot simply returns the mutable rootView field
 * as it currently stands.
 */
package com.jaltabex.lxy.moments.databinding;

import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;

public final class LayoutMomentMsgMenuBinding implements ViewBinding {
  @NonNull
  public RelativeLayout rootView;

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }
}
