/*
 * Binds the item_agent_conversation_user_message layout, a LinearLayout root with one answer
 * TextView and three ImageViews, to typed fields. inflate creates the tree and calls bind. bind
 * resolves the four children by id in a fixed order and returns a binding only when all were
 * found; otherwise it throws with the first missing id's resource name. The class keeps no state
 * beyond these final references.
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

public final class ItemAgentConversationUserMessageBinding implements ViewBinding {
  @NonNull
  public final LinearLayout rootView;

  @NonNull
  public final TextView answerTextView;

  @NonNull
  public final ImageView avatarImageView;

  @NonNull
  public final ImageView failureView;

  @NonNull
  public final ImageView sendingProgress;

  /**
   * Arguments are stored without checks; only bind verifies that each view exists before calling
   * this.
   */
  public ItemAgentConversationUserMessageBinding(@NonNull LinearLayout rootView,
      @NonNull TextView answerTextView, @NonNull ImageView avatarImageView,
      @NonNull ImageView failureView, @NonNull ImageView sendingProgress) {
    this.rootView = rootView;
    this.answerTextView = answerTextView;
    this.avatarImageView = avatarImageView;
    this.failureView = failureView;
    this.sendingProgress = sendingProgress;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemAgentConversationUserMessageBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // parent supplies layout params only; attachToParent true requires a non-null parent because
    // addView is then called on it.
    View root = inflater.inflate(R.layout.item_agent_conversation_user_message, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemAgentConversationUserMessageBinding bind(@NonNull View rootView) {
    // A missing child view breaks out with its id for the error below.
    int id;
    // Lookups run answerTextView, avatarImageView, failureView, sendingProgress; for example, if
    // only failureView and sendingProgress are missing, the break after the failureView check
    // leaves id at R.id.failureView, so the message names that one.
    missingId: {
      id = R.id.answerTextView;
      TextView answerTextView = ViewBindings.findChildViewById(rootView, id);
      if (answerTextView == null) {
        break missingId;
      }

      id = R.id.avatarImageView;
      ImageView avatarImageView = ViewBindings.findChildViewById(rootView, id);
      if (avatarImageView == null) {
        break missingId;
      }

      id = R.id.failureView;
      ImageView failureView = ViewBindings.findChildViewById(rootView, id);
      if (failureView == null) {
        break missingId;
      }

      id = R.id.sendingProgress;
      ImageView sendingProgress = ViewBindings.findChildViewById(rootView, id);
      if (sendingProgress == null) {
        break missingId;
      }

      // Unchecked cast: a root other than LinearLayout throws ClassCastException here, after all
      // four children were already found.
      return new ItemAgentConversationUserMessageBinding((LinearLayout) rootView, answerTextView,
          avatarImageView, failureView, sendingProgress);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
