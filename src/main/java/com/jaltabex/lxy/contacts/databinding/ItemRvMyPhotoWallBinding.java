/*
 * Exposes only a root ConstraintLayout; nothing here assigns rootView, so getRoot returns whatever
 * a caller stored in it.
 */
package com.jaltabex.lxy.contacts.databinding;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

public final class ItemRvMyPhotoWallBinding implements ViewBinding {
  @NonNull
  public ConstraintLayout rootView;

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }
}
