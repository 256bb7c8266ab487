/*
 * Exposes a TextView as the binding root; rootView is assigned from outside, and getRoot returns
 * null until it is.
 */
package com.jaltabex.lxy.ai.agents.databinding;

import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;

public final class LayoutPromptCateSubItemTextviewBinding implements ViewBinding {
  @NonNull
  public TextView rootView;

  @Override
  @NonNull
  public TextView getRoot() {
    return rootView;
  }
}
