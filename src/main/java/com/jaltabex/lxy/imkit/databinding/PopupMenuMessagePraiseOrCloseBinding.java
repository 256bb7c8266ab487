/*
 * Uses a ShadowLayout from the uikit widgets as its root, and getRoot returns the public rootView
 * field as last assigned.
 */
package com.jaltabex.lxy.imkit.databinding;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;

import com.jaltabex.lxy.uikit.widget.ShadowLayout;

public final class PopupMenuMessagePraiseOrCloseBinding implements ViewBinding {
  @NonNull
  public ShadowLayout rootView;

  @Override
  @NonNull
  public ShadowLayout getRoot() {
    return rootView;
  }
}
