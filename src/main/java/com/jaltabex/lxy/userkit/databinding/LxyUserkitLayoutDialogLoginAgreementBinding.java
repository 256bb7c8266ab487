/*
 * Exposes a ConstraintLayout root through getRoot, returning whatever the public, mutable rootView
 * field currently holds.
 */
package com.jaltabex.lxy.userkit.databinding;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

public final class LxyUserkitLayoutDialogLoginAgreementBinding implements ViewBinding {
  @NonNull
  public ConstraintLayout rootView;

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }
}
