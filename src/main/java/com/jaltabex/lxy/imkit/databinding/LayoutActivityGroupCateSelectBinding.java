/*
 * Exposes a LinearLayout held in the public rootView field as this binding's root through getRoot.
 */
package com.jaltabex.lxy.imkit.databinding;

import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;

public final class LayoutActivityGroupCateSelectBinding implements ViewBinding {
  @NonNull
  public LinearLayout rootView;

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }
}
