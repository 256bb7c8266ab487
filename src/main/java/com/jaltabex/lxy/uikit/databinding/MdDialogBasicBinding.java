/*
 * Wraps an MDRootLayout as a view binding; getRoot returns whatever its public, non-final rootView
 * field currently holds.
 */
package com.jaltabex.lxy.uikit.databinding;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;

import com.jaltabex.materialdialog.internal.MDRootLayout;

public final class MdDialogBasicBinding implements ViewBinding {
  @NonNull
  public MDRootLayout rootView;

  @Override
  @NonNull
  public MDRootLayout getRoot() {
    return rootView;
  }
}
