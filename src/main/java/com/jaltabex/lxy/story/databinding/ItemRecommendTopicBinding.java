/*
 * Holds only a root LinearLayout, kept in a public field that is not final.
 */
package com.jaltabex.lxy.story.databinding;

import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;

public final class ItemRecommendTopicBinding implements ViewBinding {
  /**
   * Nothing in this class assigns it, so getRoot returns whatever the caller last stored here.
   */
  @NonNull
  public LinearLayout rootView;

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }
}
