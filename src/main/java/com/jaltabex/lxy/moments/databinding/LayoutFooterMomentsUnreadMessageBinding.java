package com.jaltabex.lxy.moments.databinding;

import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;

/**
 * Root-only binding around a FrameLayout. Nothing here inflates the layout or fills the field.
 */
public final class LayoutFooterMomentsUnreadMessageBinding implements ViewBinding {

  @NonNull
  public FrameLayout rootView;

  /**
   * The root view of this ViewBinding if this binding needs to be used
   * with <merge/> tags
   *
   * @return the root view
   */
  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

}
