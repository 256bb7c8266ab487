/*
 * Exposes a RelativeLayout through ViewBinding. getRoot returns the public, non-final rootView
 * field as it currently stands.
 */
package com.jaltabex.lxy.ai.agents.databinding;

import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;

public final class LayoutAiAgentTabChoiceBinding implements ViewBinding {
  @NonNull
  public RelativeLayout rootView;

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

}
