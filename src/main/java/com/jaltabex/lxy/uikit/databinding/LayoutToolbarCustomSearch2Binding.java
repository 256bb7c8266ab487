/*
 * Exposes a Toolbar as its binding root; getRoot returns the public, non-final rootView field
 * unchanged.
 */
package com.jaltabex.lxy.uikit.databinding;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.Toolbar;
import androidx.viewbinding.ViewBinding;

public final class LayoutToolbarCustomSearch2Binding implements ViewBinding {
  @NonNull
  public Toolbar rootView;

  @Override
  @NonNull
  public Toolbar getRoot() {
    return rootView;
  }
}
