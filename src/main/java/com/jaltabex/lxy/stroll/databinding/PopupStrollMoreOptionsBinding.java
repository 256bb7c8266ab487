/*
 * Implements ViewBinding with one public, mutable RelativeLayout root field that getRoot returns,
 * so it must be assigned first.
 */
package com.jaltabex.lxy.stroll.databinding;

import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;

public final class PopupStrollMoreOptionsBinding implements ViewBinding {
  @NonNull
  public RelativeLayout rootView;

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }
}
