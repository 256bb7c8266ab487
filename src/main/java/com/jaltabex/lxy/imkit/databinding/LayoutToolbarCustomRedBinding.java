/*
 * Exposes a public, non-final Toolbar rootView through getRoot for ViewBinding; the class never
 * sets it itself.
 */
package com.jaltabex.lxy.imkit.databinding;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.Toolbar;
import androidx.viewbinding.ViewBinding;

public final class LayoutToolbarCustomRedBinding implements ViewBinding {
  @NonNull
  public Toolbar rootView;

  @Override
  @NonNull
  public Toolbar getRoot() {
    return rootView;
  }
}
