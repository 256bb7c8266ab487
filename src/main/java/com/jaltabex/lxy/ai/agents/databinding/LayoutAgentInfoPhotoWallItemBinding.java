/*
 * Binds one photo-wall item, whose root is a RoundRectFrameLayout holding a cover image and a play
 * button. inflate creates it and delegates to bind. bind resolves both children or throws a
 * NullPointerException naming the missing one.
 */
package com.jaltabex.lxy.ai.agents.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.jaltabex.lxy.ai.agents.R;
import com.jaltabex.lxy.uikit.widget.RoundRectFrameLayout;

public final class LayoutAgentInfoPhotoWallItemBinding implements ViewBinding {
  @NonNull
  public final RoundRectFrameLayout rootView;

  @NonNull
  public final AppCompatImageView cover;

  @NonNull
  public final AppCompatImageView playButton;

  public LayoutAgentInfoPhotoWallItemBinding(@NonNull RoundRectFrameLayout rootView,
      @NonNull AppCompatImageView cover, @NonNull AppCompatImageView playButton) {
    this.rootView = rootView;
    this.cover = cover;
    this.playButton = playButton;
  }

  @Override
  @NonNull
  public RoundRectFrameLayout getRoot() {
    return rootView;
  }

  /**
   * Only the parent-aware overload is provided, so callers choose the parent and attachment.
   * Attachment is done by addView so that bind receives the item root.
   */
  @NonNull
  public static LayoutAgentInfoPhotoWallItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.layout_agent_info_photo_wall_item, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LayoutAgentInfoPhotoWallItemBinding bind(@NonNull View rootView) {
    int id;
    // cover is searched first. If both views are missing, the message names cover, since id still
    // holds that value when the block is left.
    missingId: {
      id = R.id.cover;
      AppCompatImageView cover = ViewBindings.findChildViewById(rootView, id);
      if (cover == null) {
        break missingId;
      }

      // playButton is resolved from the play_btn id.
      id = R.id.play_btn;
      AppCompatImageView playButton = ViewBindings.findChildViewById(rootView, id);
      if (playButton == null) {
        break missingId;
      }

      // The cast throws ClassCastException when the root is not a RoundRectFrameLayout.
      return new LayoutAgentInfoPhotoWallItemBinding((RoundRectFrameLayout) rootView, cover,
          playButton);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
