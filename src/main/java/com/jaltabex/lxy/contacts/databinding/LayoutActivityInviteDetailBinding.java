/*
 * Holds a lone RelativeLayout root with no lookups; getRoot returns the rootView field as a caller
 * assigned it.
 */
package com.jaltabex.lxy.contacts.databinding;

import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;

public final class LayoutActivityInviteDetailBinding implements ViewBinding {
  @NonNull
  public RelativeLayout rootView;

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }
}
