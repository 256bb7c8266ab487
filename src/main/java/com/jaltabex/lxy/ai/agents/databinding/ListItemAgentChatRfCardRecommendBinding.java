/*
 * Holds a recommendation card row: a ConstraintLayout root with an avatar image, nickname text, an
 * info LinearLayout, a tag container, a Flow helper and a StatusButton. inflate produces the view
 * tree and passes it to bind. bind fetches the six children in the order they are declared and
 * builds the binding only when all are present. Otherwise it throws, naming the first id it could
 * not find.
 */
package com.jaltabex.lxy.ai.agents.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.helper.widget.Flow;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.jaltabex.lxy.ai.agents.R;
import com.jaltabex.lxy.contacts.widget.StatusButton;

public final class ListItemAgentChatRfCardRecommendBinding implements ViewBinding {
  @NonNull
  public final ConstraintLayout rootView;

  @NonNull
  public final StatusButton btnAddFriend;

  @NonNull
  public final ImageView ivAvatar;

  @NonNull
  public final LinearLayout llInfo;

  @NonNull
  public final ConstraintLayout tagContainer;

  /**
   * A ConstraintLayout Flow helper: it arranges the views it references and draws no content of
   * its own.
   */
  @NonNull
  public final Flow tagsFlow;

  @NonNull
  public final TextView tvNickname;

  /**
   * Keeps the given references as they are; every field is final, so a binding points at the same
   * views for its whole lifetime.
   */
  public ListItemAgentChatRfCardRecommendBinding(@NonNull ConstraintLayout rootView,
      @NonNull StatusButton btnAddFriend, @NonNull ImageView ivAvatar,
      @NonNull LinearLayout llInfo, @NonNull ConstraintLayout tagContainer,
      @NonNull Flow tagsFlow, @NonNull TextView tvNickname) {
    this.rootView = rootView;
    this.btnAddFriend = btnAddFriend;
    this.ivAvatar = ivAvatar;
    this.llInfo = llInfo;
    this.tagContainer = tagContainer;
    this.tagsFlow = tagsFlow;
    this.tvNickname = tvNickname;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ListItemAgentChatRfCardRecommendBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing the parent while forcing attach to false lets the parent supply layout parameters;
    // if attaching is requested, addView does it right after.
    View root = inflater.inflate(R.layout.list_item_agent_chat_rf_card_recommend, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ListItemAgentChatRfCardRecommendBinding bind(@NonNull View rootView) {
    // Looks up each child in turn; the first one missing is reported by its resource name.
    int id;
    // Order decides the error message: if ivAvatar and tvNickname are both absent, the break at
    // ivAvatar leaves id set to R.id.ivAvatar, and that name is reported.
    missingId: {
      id = R.id.btnAddFriend;
      StatusButton btnAddFriend = ViewBindings.findChildViewById(rootView, id);
      if (btnAddFriend == null) {
        break missingId;
      }

      id = R.id.ivAvatar;
      ImageView ivAvatar = ViewBindings.findChildViewById(rootView, id);
      if (ivAvatar == null) {
        break missingId;
      }

      id = R.id.llInfo;
      LinearLayout llInfo = ViewBindings.findChildViewById(rootView, id);
      if (llInfo == null) {
        break missingId;
      }

      id = R.id.tagContainer;
      ConstraintLayout tagContainer = ViewBindings.findChildViewById(rootView, id);
      if (tagContainer == null) {
        break missingId;
      }

      id = R.id.tagsFlow;
      Flow tagsFlow = ViewBindings.findChildViewById(rootView, id);
      if (tagsFlow == null) {
        break missingId;
      }

      id = R.id.tvNickname;
      TextView tvNickname = ViewBindings.findChildViewById(rootView, id);
      if (tvNickname == null) {
        break missingId;
      }

      // The root cast runs only after all six children were found, so a root that is not a
      // ConstraintLayout fails here with ClassCastException.
      return new ListItemAgentChatRfCardRecommendBinding((ConstraintLayout) rootView, btnAddFriend,
          ivAvatar, llInfo, tagContainer, tagsFlow, tvNickname);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
