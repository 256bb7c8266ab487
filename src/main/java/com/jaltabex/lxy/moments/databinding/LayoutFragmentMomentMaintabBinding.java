package com.jaltabex.lxy.moments.databinding;

import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;

/**
 * 对应 xml 文件 : layout_fragment_moment_maintab.xml
 */
public final class LayoutFragmentMomentMaintabBinding implements ViewBinding {

  /**
   * Only the root FrameLayout is exposed. No constructor sets it, so getRoot returns null until
   * assigned.
   */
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
