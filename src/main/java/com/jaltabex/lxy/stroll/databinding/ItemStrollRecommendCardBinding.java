/*
 * Binds the recommendation card layout, collecting the follow button, rounded avatar, tag text and
 * user name under a ConstraintLayout root. Cards are created through inflate or attached to an
 * existing view through bind, and both end in bind. bind checks the four ids in a fixed order and
 * throws on the first one that is absent.
 */
package com.jaltabex.lxy.stroll.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.arc.fast.view.rounded.RoundedImageView;
import com.jaltabex.lxy.stroll.R;
import com.jaltabex.lxy.stroll.widget.FollowButton;

public final class ItemStrollRecommendCardBinding implements ViewBinding {
  @NonNull
  public final ConstraintLayout rootView;

  @NonNull
  public final FollowButton actionButton;

  @NonNull
  public final RoundedImageView avatar;

  @NonNull
  public final TextView tagText;

  @NonNull
  public final TextView userName;

  public ItemStrollRecommendCardBinding(@NonNull ConstraintLayout rootView,
      @NonNull FollowButton actionButton, @NonNull RoundedImageView avatar,
      @NonNull TextView tagText, @NonNull TextView userName) {
    this.rootView = rootView;
    this.actionButton = actionButton;
    this.avatar = avatar;
    this.tagText = tagText;
    this.userName = userName;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemStrollRecommendCardBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.item_stroll_recommend_card, parent, false);
    // parent must be non-null whenever attachToParent is true, because addView is called on it
    // directly. With false, parent only supplies layout params during inflation.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemStrollRecommendCardBinding bind(@NonNull View rootView) {
    // Breaking out of the block reports the id of the first view that was not found.
    int id;
    missingId: {
      id = R.id.actionButton;
      // findChildViewById returns a type inferred from the assignment. If the id points at a view
      // of another class, this line fails with ClassCastException before reaching the null check.
      FollowButton actionButton = ViewBindings.findChildViewById(rootView, id);
      if (actionButton == null) {
        break missingId;
      }

      id = R.id.avatar;
      RoundedImageView avatar = ViewBindings.findChildViewById(rootView, id);
      if (avatar == null) {
        break missingId;
      }

      id = R.id.tagText;
      TextView tagText = ViewBindings.findChildViewById(rootView, id);
      if (tagText == null) {
        break missingId;
      }

      id = R.id.userName;
      TextView userName = ViewBindings.findChildViewById(rootView, id);
      if (userName == null) {
        break missingId;
      }

      return new ItemStrollRecommendCardBinding((ConstraintLayout) rootView, actionButton, avatar,
          tagText, userName);
    }
    // getResourceName turns the numeric id left in id into its package:type/entry form. For
    // example, the message ends in id/tagText when that was the lookup that failed.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
