/*
 * Returns a LinearLayout root from getRoot by reading the public rootView field, which is not
 * final and can be reassigned.
 */
package com.jaltabex.lxy.userkit.databinding;

import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;

public final class LxyUserkitLayoutPrivacyDialogBinding implements ViewBinding {
  @NonNull
  public LinearLayout rootView;

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }
}
