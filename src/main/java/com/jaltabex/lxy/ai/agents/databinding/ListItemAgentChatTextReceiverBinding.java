/*
 * Holds a receiver chat row whose msg_gen child is a RecyclerView inside a ConstraintLayout root,
 * so the message body here is a list rather than a single text view.
 */
package com.jaltabex.lxy.ai.agents.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.jaltabex.lxy.ai.agents.R;

public final class ListItemAgentChatTextReceiverBinding implements ViewBinding {
  @NonNull
  public final ConstraintLayout rootView;

  /**
   * The same msg_gen id is bound as a TextView by the pure text receiver row. Here a RecyclerView
   * is required, and a TextView under that id fails with ClassCastException.
   */
  @NonNull
  public final RecyclerView msgGen;

  public ListItemAgentChatTextReceiverBinding(@NonNull ConstraintLayout rootView,
      @NonNull RecyclerView msgGen) {
    this.rootView = rootView;
    this.msgGen = msgGen;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ListItemAgentChatTextReceiverBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.list_item_agent_chat_text_receiver, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ListItemAgentChatTextReceiverBinding bind(@NonNull View rootView) {
    int id;
    // There is only one lookup, so msg_gen is the only name the error can report.
    missingId: {
      id = R.id.msg_gen;
      RecyclerView msgGen = ViewBindings.findChildViewById(rootView, id);
      if (msgGen == null) {
        break missingId;
      }

      return new ListItemAgentChatTextReceiverBinding((ConstraintLayout) rootView, msgGen);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
