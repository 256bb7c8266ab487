/*
 * Holds a task message row in the chat list: a ConstraintLayout root with a GradientBorderButton,
 * a DotLoadingView, a message container with text and image, and a status image. Callers either
 * inflate the layout, which then runs bind, or bind a tree that already exists. bind resolves the
 * six children in a fixed order and returns a binding only if every one exists.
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
import com.jaltabex.lxy.ai.agents.square.widget.GradientBorderButton;
import com.jaltabex.lxy.uikit.widget.DotLoadingView;

public final class ListItemAgentChatTaskBinding implements ViewBinding {
  @NonNull
  public final ConstraintLayout rootView;

  @NonNull
  public final GradientBorderButton aiAgentAnim;

  @NonNull
  public final DotLoadingView loading;

  @NonNull
  public final ConstraintLayout msgContainer;

  @NonNull
  public final TextView msgContent;

  @NonNull
  public final AppCompatImageView msgPic;

  /**
   * Has the same type as msgPic, so the two are told apart only by id; swapping their ids in the
   * layout would raise no error.
   */
  @NonNull
  public final AppCompatImageView status;

  public ListItemAgentChatTaskBinding(@NonNull ConstraintLayout rootView,
      @NonNull GradientBorderButton aiAgentAnim, @NonNull DotLoadingView loading,
      @NonNull ConstraintLayout msgContainer, @NonNull TextView msgContent,
      @NonNull AppCompatImageView msgPic, @NonNull AppCompatImageView status) {
    this.rootView = rootView;
    this.aiAgentAnim = aiAgentAnim;
    this.loading = loading;
    this.msgContainer = msgContainer;
    this.msgContent = msgContent;
    this.msgPic = msgPic;
    this.status = status;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ListItemAgentChatTaskBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The inflater gets the parent for layout parameters but never attaches the view; the explicit
    // addView does the attaching, so the same bind path serves both cases.
    View root = inflater.inflate(R.layout.list_item_agent_chat_task, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ListItemAgentChatTaskBinding bind(@NonNull View rootView) {
    // Looks up each child in turn; the first one missing is reported by its resource name.
    int id;
    // If a view under one of these ids has another class, for example status not being an
    // AppCompatImageView, the assignment throws ClassCastException before the null check. Only
    // absent views reach the message below.
    missingId: {
      id = R.id.ai_agent_anim;
      GradientBorderButton aiAgentAnim = ViewBindings.findChildViewById(rootView, id);
      if (aiAgentAnim == null) {
        break missingId;
      }

      id = R.id.loading;
      DotLoadingView loading = ViewBindings.findChildViewById(rootView, id);
      if (loading == null) {
        break missingId;
      }

      id = R.id.msg_container;
      ConstraintLayout msgContainer = ViewBindings.findChildViewById(rootView, id);
      if (msgContainer == null) {
        break missingId;
      }

      id = R.id.msg_content;
      TextView msgContent = ViewBindings.findChildViewById(rootView, id);
      if (msgContent == null) {
        break missingId;
      }

      id = R.id.msg_pic;
      AppCompatImageView msgPic = ViewBindings.findChildViewById(rootView, id);
      if (msgPic == null) {
        break missingId;
      }

      id = R.id.status;
      AppCompatImageView status = ViewBindings.findChildViewById(rootView, id);
      if (status == null) {
        break missingId;
      }

      // This cast runs last, after all six children are found, and fails if the root is not a
      // ConstraintLayout.
      return new ListItemAgentChatTaskBinding((ConstraintLayout) rootView, aiAgentAnim, loading,
          msgContainer, msgContent, msgPic, status);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
