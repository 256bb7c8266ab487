/*
 * Exposes a public, mutable TextView root via getRoot; this class never assigns it, so getRoot
 * returns whatever was stored there.
 */
package com.jaltabex.lxy.ai.agents.databinding;

import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;

public final class LayoutCustomAgentTabTextBinding implements ViewBinding {
  @NonNull
  public TextView rootView;

  @Override
  @NonNull
  public TextView getRoot() {
    return rootView;
  }
}
