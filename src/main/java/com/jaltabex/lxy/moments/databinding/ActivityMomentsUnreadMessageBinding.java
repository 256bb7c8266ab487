package com.jaltabex.lxy.moments.databinding;

import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;

/**
 * Only the root RelativeLayout is exposed. It stays null until code outside this class assigns it.
 */
public final class ActivityMomentsUnreadMessageBinding implements ViewBinding {

  @NonNull
  public RelativeLayout rootView;

  /**
   * The root view of this ViewBinding if this binding needs to be used
   * with <merge/> tags
   *
   * @return the root view
   */
  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

}
