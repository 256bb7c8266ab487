/*
 * Wraps a root View in a mutable field; getRoot returns it as is, so callers must assign it first.
 */
package com.jaltabex.lxy.initprofile.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;

public final class ViewStepIndicatorBinding implements ViewBinding {
  @NonNull
  public View rootView;

  @Override
  @NonNull
  public View getRoot() {
    return rootView;
  }
}
