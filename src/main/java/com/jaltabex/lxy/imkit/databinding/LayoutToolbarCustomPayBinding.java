/*
 * getRoot returns the public, reassignable Toolbar rootView field, which no code in this class
 * assigns.
 */
package com.jaltabex.lxy.imkit.databinding;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.Toolbar;
import androidx.viewbinding.ViewBinding;

public final class LayoutToolbarCustomPayBinding implements ViewBinding {
  @NonNull
  public Toolbar rootView;

  @Override
  @NonNull
  public Toolbar getRoot() {
    return rootView;
  }
}
