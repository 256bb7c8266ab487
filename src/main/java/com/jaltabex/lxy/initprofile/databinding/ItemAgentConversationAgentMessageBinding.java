/*
 * Binds the item_agent_conversation_agent_message layout, whose root is a LinearLayout, to typed
 * fields for its avatar image and message text. inflate creates the tree and passes it to bind,
 * which looks up both children by id and either constructs the binding or throws with the missing
 * id's resource name.
 */
package com.jaltabex.lxy.initprofile.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.jaltabex.lxy.initprofile.R;

public final class ItemAgentConversationAgentMessageBinding implements ViewBinding {
  @NonNull
  public final LinearLayout rootView;

  @NonNull
  public final ImageView avatarImageView;

  @NonNull
  public final TextView messageTextView;

  public ItemAgentConversationAgentMessageBinding(@NonNull LinearLayout rootView,
      @NonNull ImageView avatarImageView, @NonNull TextView messageTextView) {
    this.rootView = rootView;
    this.avatarImageView = avatarImageView;
    this.messageTextView = messageTextView;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemAgentConversationAgentMessageBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // parent is given only so the inflater can supply layout params; attachment happens in the
    // next step when requested, and then parent must be non-null.
    View root = inflater.inflate(R.layout.item_agent_conversation_agent_message, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemAgentConversationAgentMessageBinding bind(@NonNull View rootView) {
    // A missing child view breaks out with its id for the error below.
    int id;
    // avatarImageView is checked first, so if both children are absent the error names
    // avatarImageView and messageTextView is never looked up.
    missingId: {
      id = R.id.avatarImageView;
      ImageView avatarImageView = ViewBindings.findChildViewById(rootView, id);
      if (avatarImageView == null) {
        break missingId;
      }

      id = R.id.messageTextView;
      TextView messageTextView = ViewBindings.findChildViewById(rootView, id);
      if (messageTextView == null) {
        break missingId;
      }

      // rootView is cast to LinearLayout without a check; a layout with a different root type
      // throws ClassCastException here.
      return new ItemAgentConversationAgentMessageBinding((LinearLayout) rootView, avatarImageView,
          messageTextView);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
