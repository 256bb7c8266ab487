/*
 * Holds the sender-side text row: a ConstraintLayout root with the message TextView, a
 * DotLoadingView and a status AppCompatImageView. inflate builds the layout and passes it to bind,
 * which resolves loading, msg_content and status in that order before building the binding.
 */
package com.jaltabex.lxy.ai.agents.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.jaltabex.lxy.ai.agents.R;
import com.jaltabex.lxy.uikit.widget.DotLoadingView;

public final class ListItemAgentChatTextSenderBinding implements ViewBinding {
  @NonNull
  public final ConstraintLayout rootView;

  @NonNull
  public final DotLoadingView loading;

  @NonNull
  public final TextView msgContent;

  @NonNull
  public final AppCompatImageView status;

  /**
   * All three references are final and set only here; nothing reassigns them, so a binding stays
   * tied to one row's views.
   */
  public ListItemAgentChatTextSenderBinding(@NonNull ConstraintLayout rootView,
      @NonNull DotLoadingView loading, @NonNull TextView msgContent,
      @NonNull AppCompatImageView status) {
    this.rootView = rootView;
    this.loading = loading;
    this.msgContent = msgContent;
    this.status = status;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ListItemAgentChatTextSenderBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToParent is not passed to the inflater; the view is added separately, so a null parent
    // is accepted only when attachToParent is false.
    View root = inflater.inflate(R.layout.list_item_agent_chat_text_sender, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ListItemAgentChatTextSenderBinding bind(@NonNull View rootView) {
    // Looks up each child in turn; the first one missing is reported by its resource name.
    int id;
    missingId: {
      id = R.id.loading;
      DotLoadingView loading = ViewBindings.findChildViewById(rootView, id);
      if (loading == null) {
        break missingId;
      }

      id = R.id.msg_content;
      TextView msgContent = ViewBindings.findChildViewById(rootView, id);
      if (msgContent == null) {
        break missingId;
      }

      id = R.id.status;
      AppCompatImageView status = ViewBindings.findChildViewById(rootView, id);
      if (status == null) {
        break missingId;
      }

      return new ListItemAgentChatTextSenderBinding((ConstraintLayout) rootView, loading, msgContent,
          status);
    }
    // Reached only through a break. If loading is absent, id is R.id.loading and the message
    // carries that resource's full package:type/entry name.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
