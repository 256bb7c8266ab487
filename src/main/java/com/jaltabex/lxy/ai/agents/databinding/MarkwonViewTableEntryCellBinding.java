/*
 * getRoot returns the TextView held in the public, non-final rootView field; the class declares no
 * constructor or factory that sets it.
 */
package com.jaltabex.lxy.ai.agents.databinding;

import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;

public final class MarkwonViewTableEntryCellBinding implements ViewBinding {
  @NonNull
  public TextView rootView;

  @Override
  @NonNull
  public TextView getRoot() {
    return rootView;
  }
}
