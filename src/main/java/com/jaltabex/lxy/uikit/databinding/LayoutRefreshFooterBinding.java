/*
 * Exposes a plain View as its binding root; getRoot returns the public, non-final rootView field.
 */
package com.jaltabex.lxy.uikit.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;

public final class LayoutRefreshFooterBinding implements ViewBinding {
  @NonNull
  public View rootView;

  @Override
  @NonNull
  public View getRoot() {
    return rootView;
  }
}
