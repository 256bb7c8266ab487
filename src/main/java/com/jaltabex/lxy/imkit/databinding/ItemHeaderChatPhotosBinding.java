package com.jaltabex.lxy.imkit.databinding;

import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;

/**
 * The root is a bare TextView; getRoot returns the rootView field.
 */
public final class ItemHeaderChatPhotosBinding implements ViewBinding {
  @NonNull
  public TextView rootView;

  @Override
  @NonNull
  public TextView getRoot() {
    return rootView;
  }
}
