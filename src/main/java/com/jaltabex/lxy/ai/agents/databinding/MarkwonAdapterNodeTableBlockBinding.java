/*
 * getRoot returns whichever HorizontalScrollView was last stored in the public rootView field;
 * nothing in this class inflates a layout or assigns that field.
 */
package com.jaltabex.lxy.ai.agents.databinding;

import android.widget.HorizontalScrollView;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;

public final class MarkwonAdapterNodeTableBlockBinding implements ViewBinding {
  @NonNull
  public HorizontalScrollView rootView;

  @Override
  @NonNull
  public HorizontalScrollView getRoot() {
    return rootView;
  }
}
