/*
 * Exposes a single RelativeLayout root field; nothing here fills it, so getRoot returns what a
 * caller stored.
 */
package com.jaltabex.lxy.contacts.databinding;

import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;

public final class LayoutActivityNewFriendBinding implements ViewBinding {
  @NonNull
  public RelativeLayout rootView;

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }
}
