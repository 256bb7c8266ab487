/*
 * Holds a public mutable LinearLayout rootView and returns it from getRoot; no code here sets it.
 */
package com.jaltabex.lxy.imkit.databinding;

import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;

public final class ListItemChatAiBenPkgBinding implements ViewBinding {
  @NonNull
  public LinearLayout rootView;

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }
}
