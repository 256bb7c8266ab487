/*
 * Holds a RelativeLayout in the public root field, which getRoot returns as is; the class has no
 * inflate or bind.
 */
package com.jaltabex.lxy.ai.databinding;

import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;

public final class LayoutChatGuardGuideDialogBinding implements ViewBinding {
  @NonNull
  public RelativeLayout root;

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return root;
  }
}
