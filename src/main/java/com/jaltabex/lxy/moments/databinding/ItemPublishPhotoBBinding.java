package com.jaltabex.lxy.moments.databinding;

import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;

/**
 * Holds just the root RelativeLayout. No constructor or bind method fills it in this class.
 */
public final class ItemPublishPhotoBBinding implements ViewBinding {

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
