/*
 * Exposes a FrameLayout root through ViewBinding; getRoot returns whatever the assignable rootView
 * field holds, with no lookup.
 */
package com.jaltabex.lxy.moments.databinding;

import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;

public final class ListItemMomentsUnreadMessageBinding implements ViewBinding {
  @NonNull
  public FrameLayout rootView;

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }
}
