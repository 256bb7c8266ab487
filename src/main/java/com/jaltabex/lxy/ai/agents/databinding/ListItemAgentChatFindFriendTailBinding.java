/*
 * Holds only the LinearLayout root of its layout; inflate inflates that layout, and bind turns any
 * non-null view into the binding by casting it.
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

public final class ListItemAgentChatFindFriendTailBinding implements ViewBinding {
  @NonNull
  public final LinearLayout rootLayout;

  public ListItemAgentChatFindFriendTailBinding(@NonNull LinearLayout rootLayout) {
    this.rootLayout = rootLayout;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootLayout;
  }

  @NonNull
  public static ListItemAgentChatFindFriendTailBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.list_item_agent_chat_find_friend_tail, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ListItemAgentChatFindFriendTailBinding bind(@NonNull View rootView) {
    // A null view would pass the cast below silently and leave rootLayout null, so it is rejected
    // here with the message rootView.
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }

    // Any view that is not a LinearLayout throws ClassCastException.
    return new ListItemAgentChatFindFriendTailBinding((LinearLayout) rootView);
  }
}
