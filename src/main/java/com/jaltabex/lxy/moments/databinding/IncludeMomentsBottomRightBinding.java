package com.jaltabex.lxy.moments.databinding;

import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;

/**
 * The root field here is named root, not rootView. No constructor sets it, so it starts null.
 */
public final class IncludeMomentsBottomRightBinding implements ViewBinding {

  @NonNull
  public LinearLayout root;

  /**
   * The root view of this ViewBinding if this binding needs to be used
   * with <merge/> tags
   *
   * @return the root view
   */
  @Override
  @NonNull
  public LinearLayout getRoot() {
    return root;
  }

}
