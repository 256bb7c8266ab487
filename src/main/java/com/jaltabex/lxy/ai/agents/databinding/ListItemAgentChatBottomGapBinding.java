/*
 * Wraps a LinearLayout root that has no children the binding needs, so bind only rejects null and
 * casts. inflate is the usual entry point: it inflates the layout and calls bind.
 */
package com.jaltabex.lxy.ai.agents.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.jaltabex.lxy.ai.agents.R;

public final class ListItemAgentChatBottomGapBinding implements ViewBinding {
  @NonNull
  public final LinearLayout rootLayout;

  public ListItemAgentChatBottomGapBinding(@NonNull LinearLayout rootLayout) {
    this.rootLayout = rootLayout;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootLayout;
  }

  @NonNull
  public static ListItemAgentChatBottomGapBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // parent is passed for layout params, but attachment is left to the addView below, so a true
    // attachToParent with a null parent throws NullPointerException there.
    View root = inflater.inflate(R.layout.list_item_agent_chat_bottom_gap, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ListItemAgentChatBottomGapBinding bind(@NonNull View rootView) {
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }

    return new ListItemAgentChatBottomGapBinding((LinearLayout) rootView);
  }
}
