/*
 * Exposes a RelativeLayout held in the public rootView field as this binding's root through
 * getRoot.
 */
package com.jaltabex.lxy.imkit.databinding;

import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;

public final class LayoutActivityExpressionPreviewBinding implements ViewBinding {
  @NonNull
  public RelativeLayout rootView;

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }
}
