/*
 * Binds a ConstraintLayout root with three required children: a DotLoadingView found by loading
 * and two AppCompatImageViews found by msg_pic and status. inflate inflates
 * list_item_agent_chat_img_sender unattached, optionally adds it to parent, and calls bind. bind
 * checks the three ids in that order and either builds the binding or throws a
 * NullPointerException naming the first id missing.
 */
package com.jaltabex.lxy.ai.agents.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.jaltabex.lxy.ai.agents.R;
import com.jaltabex.lxy.uikit.widget.DotLoadingView;

public final class ListItemAgentChatImgSenderBinding implements ViewBinding {
  @NonNull
  public final ConstraintLayout rootLayout;

  @NonNull
  public final DotLoadingView loading;

  @NonNull
  public final AppCompatImageView msgPic;

  @NonNull
  public final AppCompatImageView status;

  public ListItemAgentChatImgSenderBinding(@NonNull ConstraintLayout rootLayout,
      @NonNull DotLoadingView loading, @NonNull AppCompatImageView msgPic,
      @NonNull AppCompatImageView status) {
    this.rootLayout = rootLayout;
    this.loading = loading;
    this.msgPic = msgPic;
    this.status = status;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootLayout;
  }

  @NonNull
  public static ListItemAgentChatImgSenderBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating without attaching keeps the returned view the layout root, so bind can cast it;
    // addView is called only when attachToParent is true, and then parent must be non-null.
    View root = inflater.inflate(R.layout.list_item_agent_chat_img_sender, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ListItemAgentChatImgSenderBinding bind(@NonNull View rootView) {
    // Leaves the block with id set to the first required view that is missing.
    int id;
    missingId: {
      id = R.id.loading;
      DotLoadingView loading = ViewBindings.findChildViewById(rootView, id);
      if (loading == null) {
        break missingId;
      }

      id = R.id.msg_pic;
      AppCompatImageView msgPic = ViewBindings.findChildViewById(rootView, id);
      if (msgPic == null) {
        break missingId;
      }

      // Example: with loading and msg_pic present but status absent, id is R.id.status when the
      // block exits, and the exception message is the prefix followed by that id's name, of the
      // form package:id/status.
      id = R.id.status;
      AppCompatImageView status = ViewBindings.findChildViewById(rootView, id);
      if (status == null) {
        break missingId;
      }

      return new ListItemAgentChatImgSenderBinding((ConstraintLayout) rootView, loading, msgPic,
          status);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
