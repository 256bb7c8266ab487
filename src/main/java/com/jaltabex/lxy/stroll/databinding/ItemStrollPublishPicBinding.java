/*
 * Exposes a ConstraintLayout root through a public field that nothing here assigns, so getRoot
 * yields null until a caller sets it.
 */
package com.jaltabex.lxy.stroll.databinding;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

public final class ItemStrollPublishPicBinding implements ViewBinding {
  @NonNull
  public ConstraintLayout rootView;

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }
}
