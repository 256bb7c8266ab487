package com.jaltabex.lxy.moments.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;

/**
 * The root is kept in a field named view. It stays null until assigned from outside.
 */
public final class IncludeHeaderMonthBinding implements ViewBinding {

  @NonNull
  public View view;

  /**
   * The root view of this ViewBinding if this binding needs to be used
   * with <merge/> tags
   *
   * @return the root view
   */
  @Override
  @NonNull
  public View getRoot() {
    return view;
  }

}
