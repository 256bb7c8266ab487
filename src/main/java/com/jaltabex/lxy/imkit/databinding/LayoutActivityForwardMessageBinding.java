/*
 * Gives access to a RelativeLayout root through the ViewBinding contract, and getRoot simply
 * returns the view last assigned to the public, non-final rootLayout field.
 */
package com.jaltabex.lxy.imkit.databinding;

import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;

public final class LayoutActivityForwardMessageBinding implements ViewBinding {
  /**
   * The root view of this layout.
   */
  @NonNull
  public RelativeLayout rootLayout;

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootLayout;
  }

}
