/*
 * Holds a RelativeLayout root in a public, mutable field; getRoot returns whatever a caller last
 * stored there.
 */
package com.jaltabex.lxy.stroll.databinding;

import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;

public final class ItemStrollPublishPhotoBinding implements ViewBinding {
  @NonNull
  public RelativeLayout rootView;

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }
}
