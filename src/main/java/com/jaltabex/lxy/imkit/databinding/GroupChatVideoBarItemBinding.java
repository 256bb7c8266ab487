/*
 * Holds an ImageView as the view-binding root; getRoot returns whatever the public, non-final
 * rootView field currently references.
 */
package com.jaltabex.lxy.imkit.databinding;

import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;

public final class GroupChatVideoBarItemBinding implements ViewBinding {
  @NonNull
  public ImageView rootView;

  @Override
  @NonNull
  public ImageView getRoot() {
    return rootView;
  }
}
