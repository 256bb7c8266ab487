/*
 * getRoot returns the public, non-final LinearLayout rootView field, which nothing in this class
 * ever assigns.
 */
package com.jaltabex.lxy.imkit.databinding;

import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;

public final class LayoutThreadCardStyle3Binding implements ViewBinding {
  @NonNull
  public LinearLayout rootView;

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }
}
