/*
 * Holds a LinearLayout root in a mutable field that no code in this class sets, so callers assign
 * it before using getRoot.
 */
package com.jaltabex.lxy.initprofile.databinding;

import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;

public final class ItemTypingMessageRowBinding implements ViewBinding {
  @NonNull
  public LinearLayout rootView;

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }
}
