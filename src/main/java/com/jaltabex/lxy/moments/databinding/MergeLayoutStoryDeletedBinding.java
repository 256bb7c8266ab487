/*
 * Wraps a generic View root; getRoot returns the mutable rootView field exactly as it was last
 * set.
 */
package com.jaltabex.lxy.moments.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;

public final class MergeLayoutStoryDeletedBinding implements ViewBinding {
  @NonNull
  public View rootView;

  @Override
  @NonNull
  public View getRoot() {
    return rootView;
  }
}
