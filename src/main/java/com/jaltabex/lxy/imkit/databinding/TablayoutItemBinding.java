/*
 * Here the entire layout is one TextView root, exposed through getRoot from a publicly assignable
 * field.
 */
package com.jaltabex.lxy.imkit.databinding;

import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;

public final class TablayoutItemBinding implements ViewBinding {
  @NonNull
  public TextView rootView;

  @Override
  @NonNull
  public TextView getRoot() {
    return rootView;
  }
}
