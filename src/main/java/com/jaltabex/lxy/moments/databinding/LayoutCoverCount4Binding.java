package com.jaltabex.lxy.moments.databinding;

import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;

/**
 * Exposes the root RelativeLayout alone. It stays null until something outside assigns the field.
 */
public final class LayoutCoverCount4Binding implements ViewBinding {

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
