/*
 * Holds views for an item layout with a generated avatar in a rounded card, an original avatar,
 * and a selection indicator with a check image. inflate builds the tree and passes its root to
 * bind, which finds five children by id and constructs the binding with the ConstraintLayout root;
 * all fields are final and set only there. A missing id stops bind with an exception naming it, so
 * a binding always holds every view.
 */
package com.jaltabex.lxy.ai.agents.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.jaltabex.lxy.ai.agents.R;
import com.jaltabex.lxy.uikit.widget.RoundRectFrameLayout;

public final class LayoutItemMineDigitalHumanBinding implements ViewBinding {
  @NonNull
  public final ConstraintLayout rootView;

  @NonNull
  public final AppCompatImageView genAvatar;

  /**
   * Rounded container found by its own id; genAvatar is looked up separately, so the binding does
   * not depend on which of them contains the other.
   */
  @NonNull
  public final RoundRectFrameLayout genAvatarCard;

  @NonNull
  public final AppCompatImageView originalAvatar;

  @NonNull
  public final AppCompatImageView selectionCheck;

  /**
   * selectionIndicator and selectionCheck are bound as separate views, so each can be shown or
   * changed on its own.
   */
  @NonNull
  public final FrameLayout selectionIndicator;

  public LayoutItemMineDigitalHumanBinding(@NonNull ConstraintLayout rootView,
      @NonNull AppCompatImageView genAvatar, @NonNull RoundRectFrameLayout genAvatarCard,
      @NonNull AppCompatImageView originalAvatar, @NonNull AppCompatImageView selectionCheck,
      @NonNull FrameLayout selectionIndicator) {
    this.rootView = rootView;
    this.genAvatar = genAvatar;
    this.genAvatarCard = genAvatarCard;
    this.originalAvatar = originalAvatar;
    this.selectionCheck = selectionCheck;
    this.selectionIndicator = selectionIndicator;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static LayoutItemMineDigitalHumanBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.layout_item_mine_digital_human, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LayoutItemMineDigitalHumanBinding bind(@NonNull View rootView) {
    int id;
    // The first null lookup breaks out with id still set, so the thrown message names that view;
    // the order is gen_avatar, gen_avatar_card, original_avatar, selection_check,
    // selection_indicator.
    missingId: {
      id = R.id.gen_avatar;
      AppCompatImageView genAvatar = ViewBindings.findChildViewById(rootView, id);
      if (genAvatar == null) {
        break missingId;
      }

      id = R.id.gen_avatar_card;
      RoundRectFrameLayout genAvatarCard = ViewBindings.findChildViewById(rootView, id);
      if (genAvatarCard == null) {
        break missingId;
      }

      id = R.id.original_avatar;
      AppCompatImageView originalAvatar = ViewBindings.findChildViewById(rootView, id);
      if (originalAvatar == null) {
        break missingId;
      }

      id = R.id.selection_check;
      AppCompatImageView selectionCheck = ViewBindings.findChildViewById(rootView, id);
      if (selectionCheck == null) {
        break missingId;
      }

      id = R.id.selection_indicator;
      FrameLayout selectionIndicator = ViewBindings.findChildViewById(rootView, id);
      if (selectionIndicator == null) {
        break missingId;
      }

      // The cast requires the layout root to be a ConstraintLayout, else it throws
      // ClassCastException.
      return new LayoutItemMineDigitalHumanBinding((ConstraintLayout) rootView, genAvatar,
          genAvatarCard, originalAvatar, selectionCheck, selectionIndicator);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
