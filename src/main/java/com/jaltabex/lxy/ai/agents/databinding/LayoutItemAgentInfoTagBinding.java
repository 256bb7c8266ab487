/*
 * Binds a layout whose root is itself a TextView with no child views to look up, so the binding
 * holds only that root. inflate inflates the layout, optionally attaches it, and passes the root
 * to bind.
 */
package com.jaltabex.lxy.ai.agents.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.jaltabex.lxy.ai.agents.R;

public final class LayoutItemAgentInfoTagBinding implements ViewBinding {
  @NonNull
  public final TextView rootView;

  public LayoutItemAgentInfoTagBinding(@NonNull TextView rootView) {
    this.rootView = rootView;
  }

  @Override
  @NonNull
  public TextView getRoot() {
    return rootView;
  }

  @NonNull
  public static LayoutItemAgentInfoTagBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.layout_item_agent_info_tag, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LayoutItemAgentInfoTagBinding bind(@NonNull View rootView) {
    // Explicit check that throws NullPointerException naming rootView; a root that is not a
    // TextView instead fails the cast below with ClassCastException.
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }

    return new LayoutItemAgentInfoTagBinding((TextView) rootView);
  }
}
