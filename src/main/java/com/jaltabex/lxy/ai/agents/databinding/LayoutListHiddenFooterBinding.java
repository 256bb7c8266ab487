/*
 * Wraps the root ConstraintLayout of the hidden list footer layout, which has no child views that
 * the binding looks up; bind only checks for null and casts.
 */
package com.jaltabex.lxy.ai.agents.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

import com.jaltabex.lxy.ai.agents.R;

public final class LayoutListHiddenFooterBinding implements ViewBinding {
  @NonNull
  public final ConstraintLayout rootLayout;

  public LayoutListHiddenFooterBinding(@NonNull ConstraintLayout rootLayout) {
    this.rootLayout = rootLayout;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootLayout;
  }

  @NonNull
  public static LayoutListHiddenFooterBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing parent while disabling attachment lets parent supply layout params yet returns the
    // new root itself; attachment happens only through addView below, which throws
    // NullPointerException when attachToParent is true and parent is null.
    View root = inflater.inflate(R.layout.layout_list_hidden_footer, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LayoutListHiddenFooterBinding bind(@NonNull View rootView) {
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }

    return new LayoutListHiddenFooterBinding((ConstraintLayout) rootView);
  }
}
