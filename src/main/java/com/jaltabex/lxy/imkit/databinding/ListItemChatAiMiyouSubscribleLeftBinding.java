/*
 * Holds a public mutable LinearLayout rootView and hands it out from getRoot for ViewBinding; the
 * class never assigns it.
 */
package com.jaltabex.lxy.imkit.databinding;

import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;

public final class ListItemChatAiMiyouSubscribleLeftBinding implements ViewBinding {
  @NonNull
  public LinearLayout rootView;

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }
}
