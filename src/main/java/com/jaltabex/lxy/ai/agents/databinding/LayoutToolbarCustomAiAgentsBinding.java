/*
 * Binds an already inflated Toolbar whose descendants include an AI label, a title guideline, a
 * back button, album and chat menu icons and a title. There is no inflate method, so callers must
 * pass a view obtained elsewhere. bind checks the six children by id in that order and throws a
 * NullPointerException naming the first missing one. The constructor also looks up an agent info
 * entry view on the toolbar itself.
 */
package com.jaltabex.lxy.ai.agents.databinding;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.Toolbar;
import androidx.constraintlayout.widget.Guideline;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.jaltabex.lxy.ai.agents.R;

public final class LayoutToolbarCustomAiAgentsBinding implements ViewBinding {
  @NonNull
  public final Toolbar rootToolbar;

  @NonNull
  public final TextView aiLabel;

  @NonNull
  public final Guideline guideTitleEnd;

  @NonNull
  public final ImageView backButton;

  @NonNull
  public final AppCompatImageView menuAlbum;

  @NonNull
  public final AppCompatImageView menuChat;

  @NonNull
  public final TextView title;

  /** The agent's info entry in the toolbar. */
  @NonNull
  public final View agentInfoEntry;

  public LayoutToolbarCustomAiAgentsBinding(@NonNull Toolbar rootToolbar,
      @NonNull TextView aiLabel, @NonNull Guideline guideTitleEnd, @NonNull ImageView backButton,
      @NonNull AppCompatImageView menuAlbum, @NonNull AppCompatImageView menuChat,
      @NonNull TextView title) {
    this.rootToolbar = rootToolbar;
    this.aiLabel = aiLabel;
    this.guideTitleEnd = guideTitleEnd;
    this.backButton = backButton;
    this.menuAlbum = menuAlbum;
    this.menuChat = menuChat;
    this.title = title;
    // Unlike the six views checked in bind, this lookup is not validated, so agentInfoEntry is
    // whatever findViewById returns, null when the toolbar has no view with that id.
    this.agentInfoEntry = rootToolbar.findViewById(R.id.agent_info_entry);
  }

  @Override
  @NonNull
  public Toolbar getRoot() {
    return rootToolbar;
  }

  @NonNull
  public static LayoutToolbarCustomAiAgentsBinding bind(@NonNull View rootView) {
    // Leaves the block with id set to the first required view that is missing.
    int id;
    missingId: {
      // The checks run in this order, so if both the label and the back button are missing, the
      // message names only actionbar_ai_label.
      id = R.id.actionbar_ai_label;
      TextView aiLabel = ViewBindings.findChildViewById(rootView, id);
      if (aiLabel == null) {
        break missingId;
      }

      id = R.id.guide_title_end;
      Guideline guideTitleEnd = ViewBindings.findChildViewById(rootView, id);
      if (guideTitleEnd == null) {
        break missingId;
      }

      id = R.id.iv_back_toolbar;
      ImageView backButton = ViewBindings.findChildViewById(rootView, id);
      if (backButton == null) {
        break missingId;
      }

      id = R.id.iv_menu_album;
      AppCompatImageView menuAlbum = ViewBindings.findChildViewById(rootView, id);
      if (menuAlbum == null) {
        break missingId;
      }

      id = R.id.iv_menu_chat;
      AppCompatImageView menuChat = ViewBindings.findChildViewById(rootView, id);
      if (menuChat == null) {
        break missingId;
      }

      id = R.id.title;
      TextView title = ViewBindings.findChildViewById(rootView, id);
      if (title == null) {
        break missingId;
      }

      // The cast requires rootView to be a Toolbar; a different root type fails here with
      // ClassCastException even after all six lookups succeeded.
      return new LayoutToolbarCustomAiAgentsBinding((Toolbar) rootView, aiLabel, guideTitleEnd,
          backButton, menuAlbum, menuChat, title);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
