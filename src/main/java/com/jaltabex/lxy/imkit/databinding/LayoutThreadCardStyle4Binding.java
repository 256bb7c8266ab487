/*
 * Satisfies ViewBinding by returning a public, non-final ConstraintLayout rootView from getRoot;
 * the class itself contains no code that assigns that field.
 */
package com.jaltabex.lxy.imkit.databinding;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

public final class LayoutThreadCardStyle4Binding implements ViewBinding {
  @NonNull
  public ConstraintLayout rootView;

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }
}
