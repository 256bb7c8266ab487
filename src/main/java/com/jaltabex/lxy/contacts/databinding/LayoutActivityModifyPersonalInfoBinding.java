/*
 * Wraps only a LinearLayout root without factory methods; getRoot returns rootView exactly as a
 * caller set it.
 */
package com.jaltabex.lxy.contacts.databinding;

import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;

public final class LayoutActivityModifyPersonalInfoBinding implements ViewBinding {
  @NonNull
  public LinearLayout rootView;

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }
}
