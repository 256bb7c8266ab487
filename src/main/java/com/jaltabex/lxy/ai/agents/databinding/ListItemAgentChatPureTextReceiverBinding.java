/*
 * Holds the plain-text receiver chat row: a ConstraintLayout root with one TextView under msg_gen,
 * obtained by inflating the layout or by wrapping an existing tree.
 */
package com.jaltabex.lxy.ai.agents.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.jaltabex.lxy.ai.agents.R;

public final class ListItemAgentChatPureTextReceiverBinding implements ViewBinding {
  @NonNull
  public final ConstraintLayout rootView;

  @NonNull
  public final TextView msgGen;

  public ListItemAgentChatPureTextReceiverBinding(@NonNull ConstraintLayout rootView,
      @NonNull TextView msgGen) {
    this.rootView = rootView;
    this.msgGen = msgGen;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ListItemAgentChatPureTextReceiverBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent is passed only for layout parameters; attaching happens separately, so a null
    // parent works as long as attachToParent is false.
    View root = inflater.inflate(R.layout.list_item_agent_chat_pure_text_receiver, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ListItemAgentChatPureTextReceiverBinding bind(@NonNull View rootView) {
    int id;
    // With one child there is one possible failure: a missing msg_gen breaks out here and is
    // reported by name, while a msg_gen view that is not a TextView fails with ClassCastException
    // instead.
    missingId: {
      id = R.id.msg_gen;
      TextView msgGen = ViewBindings.findChildViewById(rootView, id);
      if (msgGen == null) {
        break missingId;
      }

      return new ListItemAgentChatPureTextReceiverBinding((ConstraintLayout) rootView, msgGen);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
