package com.jaltabex.lxy.contacts.databinding;

import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;

/**
 * Holds only a LinearLayout root with no inflate or bind; getRoot returns rootView exactly as a
 * caller assigned it.
 */
public final class LayoutActivityAddressSelectBinding implements ViewBinding {
  @NonNull
  public LinearLayout rootView;

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }
}
