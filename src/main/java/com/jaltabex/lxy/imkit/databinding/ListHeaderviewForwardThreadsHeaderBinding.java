/*
 * Exposes a LinearLayout header root through the ViewBinding contract, with getRoot returning
 * whatever view sits in the public, mutable rootLayout field.
 */
package com.jaltabex.lxy.imkit.databinding;

import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;

public final class ListHeaderviewForwardThreadsHeaderBinding implements ViewBinding {
  /**
   * The root view of this layout.
   */
  @NonNull
  public LinearLayout rootLayout;

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootLayout;
  }

}
