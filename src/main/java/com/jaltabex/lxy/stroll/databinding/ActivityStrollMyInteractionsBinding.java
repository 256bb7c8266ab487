package com.jaltabex.lxy.stroll.databinding;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

public final class ActivityStrollMyInteractionsBinding implements ViewBinding {
  @NonNull
  public ConstraintLayout rootLayout;

  /**
   * Returns whatever rootLayout currently holds; the field is public, not final, and assigned from
   * outside.
   */
  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootLayout;
  }
}
