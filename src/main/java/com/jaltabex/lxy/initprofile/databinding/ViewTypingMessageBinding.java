/*
 * Exposes a root View through getRoot; nothing in this class sets rootView, so a caller assigns it
 * beforehand.
 */
package com.jaltabex.lxy.initprofile.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;

public final class ViewTypingMessageBinding implements ViewBinding {
  @NonNull
  public View rootView;

  @Override
  @NonNull
  public View getRoot() {
    return rootView;
  }
}
