/*
 * Exposes a LinearLayout as the ViewBinding root; root is a plain mutable field that callers
 * assign before getRoot reads it.
 */
package com.jaltabex.lxy.voip.v2.databinding;

import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;

/**
 * 权限布局绑定
 */
public final class ManychatsLayoutPermissionBinding implements ViewBinding {
  @NonNull public LinearLayout root;


  @Override
  @NonNull
  public LinearLayout getRoot() {
    return root;
  }
}
