package com.jaltabex.lxy.moments.databinding;

import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;

/**
 * The root here is an ImageView. The field stays null until something outside sets it.
 */
public final class LayoutCoverCount1Binding implements ViewBinding {

  @NonNull
  public ImageView rootView;

  /**
   * The root view of this ViewBinding if this binding needs to be used
   * with <merge/> tags
   *
   * @return the root view
   */
  @Override
  @NonNull
  public ImageView getRoot() {
    return rootView;
  }

}
