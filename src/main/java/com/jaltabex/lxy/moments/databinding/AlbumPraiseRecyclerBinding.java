package com.jaltabex.lxy.moments.databinding;

import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;

/**
 * A binding that carries just its root LinearLayout. No inflate or bind method fills it.
 */
public final class AlbumPraiseRecyclerBinding implements ViewBinding {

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
