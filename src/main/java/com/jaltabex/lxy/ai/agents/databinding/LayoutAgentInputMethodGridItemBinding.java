/*
 * Exposes a LinearLayout through ViewBinding. getRoot returns the public, non-final rootView field
 * as it currently stands.
 */
package com.jaltabex.lxy.ai.agents.databinding;

import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;

public final class LayoutAgentInputMethodGridItemBinding implements ViewBinding {
  @NonNull
  public LinearLayout rootView;

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

}
