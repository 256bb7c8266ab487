package com.jaltabex.lxy.moments.databinding;

import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;

/**
 * Root-only binding. getRoot returns the public field as assigned, which is null until then.
 */
public final class LayoutCoverCount2Binding implements ViewBinding {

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
