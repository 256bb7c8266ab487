/*
 * Binds the item_agent_conversation_system_hint layout, a FrameLayout root holding one hint
 * TextView, to typed fields. inflate builds the tree and delegates to bind, which either returns
 * the binding or throws naming the hint view's id when it is absent.
 */
package com.jaltabex.lxy.initprofile.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.jaltabex.lxy.initprofile.R;

public final class ItemAgentConversationSystemHintBinding implements ViewBinding {
  @NonNull
  public final FrameLayout rootView;

  @NonNull
  public final TextView hintTextView;

  public ItemAgentConversationSystemHintBinding(@NonNull FrameLayout rootView,
      @NonNull TextView hintTextView) {
    this.rootView = rootView;
    this.hintTextView = hintTextView;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemAgentConversationSystemHintBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating with the parent but without attaching keeps the parent's layout params on root;
    // the explicit addView below attaches only on request and needs a non-null parent.
    View root = inflater.inflate(R.layout.item_agent_conversation_system_hint, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemAgentConversationSystemHintBinding bind(@NonNull View rootView) {
    // A missing child view breaks out with its id for the error below.
    int id;
    // With a single lookup, the only id the error below can ever report is R.id.hintTextView.
    missingId: {
      id = R.id.hintTextView;
      TextView hintTextView = ViewBindings.findChildViewById(rootView, id);
      if (hintTextView == null) {
        break missingId;
      }

      // The FrameLayout cast is unchecked, so the layout's root must be that type or this line
      // throws ClassCastException.
      return new ItemAgentConversationSystemHintBinding((FrameLayout) rootView, hintTextView);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
