/*
 * Uses a single TextView as the whole root; getRoot returns the public, non-final rootView field
 * as is.
 */
package com.jaltabex.lxy.moments.databinding;

import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;

public final class LayoutPopupFeedActionItemBinding implements ViewBinding {
  @NonNull
  public TextView rootView;

  @Override
  @NonNull
  public TextView getRoot() {
    return rootView;
  }
}
