/*
 * Exposes a LinearLayout through the ViewBinding root contract; getRoot returns whatever has been
 * assigned to the public root field.
 */
package com.jaltabex.lxy.contacts.databinding;

import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;

public final class LayoutFriendsRecommendDialogBinding implements ViewBinding {
  @NonNull
  public LinearLayout root;

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return root;
  }
}
