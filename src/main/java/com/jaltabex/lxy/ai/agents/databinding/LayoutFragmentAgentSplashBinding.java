/*
 * Gives typed access to the five child views of the splash card layout plus its ConstraintLayout
 * root. inflate creates the tree from R.layout.layout_fragment_agent_splash and passes it to bind.
 * bind returns a binding only after finding every view; otherwise it throws, naming the first view
 * that was absent.
 */
package com.jaltabex.lxy.ai.agents.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.jaltabex.lxy.ai.agents.R;

public final class LayoutFragmentAgentSplashBinding implements ViewBinding {
  @NonNull
  public final ConstraintLayout rootView;

  /**
   * Declared as AppCompatImageView, a subclass of ImageView, so the header element must be that
   * class or a subclass for the assignment in bind to succeed.
   */
  @NonNull
  public final AppCompatImageView header;

  @NonNull
  public final ImageView ivCardBg;

  @NonNull
  public final TextView tvCreatorHomeBadge;

  @NonNull
  public final TextView tvCreatorHomeDescription;

  @NonNull
  public final TextView tvCreatorHomeTitle;

  /**
   * Stores references without validation, relying on bind to supply found views.
   */
  public LayoutFragmentAgentSplashBinding(@NonNull ConstraintLayout rootView,
      @NonNull AppCompatImageView header, @NonNull ImageView ivCardBg,
      @NonNull TextView tvCreatorHomeBadge, @NonNull TextView tvCreatorHomeDescription,
      @NonNull TextView tvCreatorHomeTitle) {
    this.rootView = rootView;
    this.header = header;
    this.ivCardBg = ivCardBg;
    this.tvCreatorHomeBadge = tvCreatorHomeBadge;
    this.tvCreatorHomeDescription = tvCreatorHomeDescription;
    this.tvCreatorHomeTitle = tvCreatorHomeTitle;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  /**
   * Attaches to the parent only when asked, after inflating without attachment, and then delegates
   * to bind for validation.
   */
  @NonNull
  public static LayoutFragmentAgentSplashBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.layout_fragment_agent_splash, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * Checks ids in field order. With tv_creator_home_badge missing, header and iv_card_bg are found
   * and the exception names the badge.
   */
  @NonNull
  public static LayoutFragmentAgentSplashBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first missing view.
    int id;
    // Holds the failing id across the break so the throw below can report it.
    missingId: {
      id = R.id.header;
      AppCompatImageView header = ViewBindings.findChildViewById(rootView, id);
      if (header == null) {
        break missingId;
      }

      id = R.id.iv_card_bg;
      ImageView ivCardBg = ViewBindings.findChildViewById(rootView, id);
      if (ivCardBg == null) {
        break missingId;
      }

      id = R.id.tv_creator_home_badge;
      TextView tvCreatorHomeBadge = ViewBindings.findChildViewById(rootView, id);
      if (tvCreatorHomeBadge == null) {
        break missingId;
      }

      id = R.id.tv_creator_home_description;
      TextView tvCreatorHomeDescription = ViewBindings.findChildViewById(rootView, id);
      if (tvCreatorHomeDescription == null) {
        break missingId;
      }

      id = R.id.tv_creator_home_title;
      TextView tvCreatorHomeTitle = ViewBindings.findChildViewById(rootView, id);
      if (tvCreatorHomeTitle == null) {
        break missingId;
      }

      return new LayoutFragmentAgentSplashBinding((ConstraintLayout) rootView, header, ivCardBg,
          tvCreatorHomeBadge, tvCreatorHomeDescription, tvCreatorHomeTitle);
    }
    // Only a break leads here. The id is converted to its resource name for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
