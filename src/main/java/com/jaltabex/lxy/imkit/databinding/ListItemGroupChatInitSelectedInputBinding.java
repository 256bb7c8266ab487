/*
 * Satisfies ViewBinding with a single FrameLayout root; rootView is public and non-final, so
 * getRoot returns whatever was assigned most recently.
 */
package com.jaltabex.lxy.imkit.databinding;

import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;

public final class ListItemGroupChatInitSelectedInputBinding implements ViewBinding {
  @NonNull
  public FrameLayout rootView;

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }
}
