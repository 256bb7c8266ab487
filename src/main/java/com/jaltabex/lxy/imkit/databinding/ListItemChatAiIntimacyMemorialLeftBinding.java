/*
 * Exposes a public, reassignable LinearLayout rootView through getRoot for ViewBinding; the class
 * contains no assignment to it.
 */
package com.jaltabex.lxy.imkit.databinding;

import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;

public final class ListItemChatAiIntimacyMemorialLeftBinding implements ViewBinding {
  @NonNull
  public LinearLayout rootView;

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }
}
