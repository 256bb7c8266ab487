/*
 * Returns its public, reassignable LinearLayout rootView from getRoot; no constructor or method
 * here sets that field.
 */
package com.jaltabex.lxy.imkit.databinding;

import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;

public final class LayoutThreadCardStyle1Binding implements ViewBinding {
  @NonNull
  public LinearLayout rootView;

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }
}
