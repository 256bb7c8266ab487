/*
 * Exposes only a LinearLayout root through getRoot; rootView is mutable, and no constructor here
 * gives it a value.
 */
package com.jaltabex.lxy.contacts.databinding;

import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;

public final class LayoutListItemNewContactHeaderSearchBinding implements ViewBinding {
  @NonNull
  public LinearLayout rootView;

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }
}
