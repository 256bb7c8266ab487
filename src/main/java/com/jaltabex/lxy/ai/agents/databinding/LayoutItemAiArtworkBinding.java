/*
 * Exposes a View as a binding root through a public, non-final field assigned elsewhere; getRoot
 * returns it as stored.
 */
package com.jaltabex.lxy.ai.agents.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;

public final class LayoutItemAiArtworkBinding implements ViewBinding {
  @NonNull
  public View root;

  @Override
  @NonNull
  public View getRoot() {
    return root;
  }
}
