package com.jaltabex.lxy.moments.databinding;

import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;

/**
 * Exposes the root LinearLayout alone. No constructor or bind method fills the field.
 */
public final class AlbumSingleOnlyTextRightBinding implements ViewBinding {

  @NonNull
  public LinearLayout rootView;

  /**
   * The root view of this ViewBinding if this binding needs to be used
   * with <merge/> tags
   *
   * @return the root view
   */
  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

}
