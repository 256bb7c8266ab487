/*
 * Binds the list_item_add_contact_recommend layout, which is a ConstraintLayout root with twelve
 * required child views, three of them relation icons. inflate creates the layout unattached and
 * passes it to bind. bind looks up each child by id in declaration order, stops at the first one
 * it cannot find and throws with that id's resource name. Every field is final and set only
 * through the constructor, so a binding never changes once it is built.
 */
package com.jaltabex.lxy.contacts.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.jaltabex.lxy.contacts.R;
import com.jaltabex.lxy.contacts.widget.StatusButton;
import com.jaltabex.lxy.uikit.widget.EffectiveShapeView;
import com.jaltabex.lxy.uikit.widget.FrameAvatarView;
import com.jaltabex.lxy.uikit.widget.KxVipTagView;

public final class ListItemAddContactRecommendBinding implements ViewBinding {
  @NonNull
  public final ConstraintLayout rootView;

  @NonNull
  public final StatusButton applyButton;

  /**
   * Bound from the view whose id is fav_item_enhance_recommend; edit that id in the layout to
   * affect this field.
   */
  @NonNull
  public final FrameAvatarView avatarView;

  @NonNull
  public final TextView friendName;

  @NonNull
  public final ImageView genderIcon;

  @NonNull
  public final ImageView newFlagIcon;

  @NonNull
  public final KxVipTagView vipTagView;

  @NonNull
  public final LinearLayout infoLayout;

  @NonNull
  public final TextView hintText;

  /**
   * relationIcon1 to relationIcon3 are three separate required views, and bind throws if any one
   * of them is absent from the layout.
   */
  @NonNull
  public final EffectiveShapeView relationIcon1;

  @NonNull
  public final EffectiveShapeView relationIcon2;

  @NonNull
  public final EffectiveShapeView relationIcon3;

  @NonNull
  public final FrameLayout avatarLayout;

  /**
   * Stores the given references as they are, with no null checks; bind is the path that ensures
   * each one is non-null before this runs.
   */
  public ListItemAddContactRecommendBinding(@NonNull ConstraintLayout rootView,
      @NonNull StatusButton applyButton, @NonNull FrameAvatarView avatarView,
      @NonNull TextView friendName, @NonNull ImageView genderIcon,
      @NonNull ImageView newFlagIcon, @NonNull KxVipTagView vipTagView,
      @NonNull LinearLayout infoLayout, @NonNull TextView hintText,
      @NonNull EffectiveShapeView relationIcon1, @NonNull EffectiveShapeView relationIcon2,
      @NonNull EffectiveShapeView relationIcon3, @NonNull FrameLayout avatarLayout) {
    this.rootView = rootView;
    this.applyButton = applyButton;
    this.avatarView = avatarView;
    this.friendName = friendName;
    this.genderIcon = genderIcon;
    this.newFlagIcon = newFlagIcon;
    this.vipTagView = vipTagView;
    this.infoLayout = infoLayout;
    this.hintText = hintText;
    this.relationIcon1 = relationIcon1;
    this.relationIcon2 = relationIcon2;
    this.relationIcon3 = relationIcon3;
    this.avatarLayout = avatarLayout;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ListItemAddContactRecommendBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is false, so the parent only provides layout params and the returned view is
    // the item root itself.
    View root = inflater.inflate(R.layout.list_item_add_contact_recommend, parent, false);
    if (attachToParent) {
      // Needs a non-null parent whenever attachToParent is true.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ListItemAddContactRecommendBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      // Lookups run in this exact order, and the first null ends the block, so later ids are never
      // checked once one is missing.
      id = R.id.apply_button;
      StatusButton applyButton = ViewBindings.findChildViewById(rootView, id);
      if (applyButton == null) {
        break missingId;
      }

      id = R.id.fav_item_enhance_recommend;
      FrameAvatarView avatarView = ViewBindings.findChildViewById(rootView, id);
      if (avatarView == null) {
        break missingId;
      }

      id = R.id.friend_name;
      TextView friendName = ViewBindings.findChildViewById(rootView, id);
      if (friendName == null) {
        break missingId;
      }

      id = R.id.iv_gender;
      ImageView genderIcon = ViewBindings.findChildViewById(rootView, id);
      if (genderIcon == null) {
        break missingId;
      }

      id = R.id.iv_new_flag;
      ImageView newFlagIcon = ViewBindings.findChildViewById(rootView, id);
      if (newFlagIcon == null) {
        break missingId;
      }

      id = R.id.iv_vip;
      KxVipTagView vipTagView = ViewBindings.findChildViewById(rootView, id);
      if (vipTagView == null) {
        break missingId;
      }

      id = R.id.ll_info;
      LinearLayout infoLayout = ViewBindings.findChildViewById(rootView, id);
      if (infoLayout == null) {
        break missingId;
      }

      id = R.id.recommend_hint_text_view;
      TextView hintText = ViewBindings.findChildViewById(rootView, id);
      if (hintText == null) {
        break missingId;
      }

      id = R.id.relation_icon1_view;
      EffectiveShapeView relationIcon1 = ViewBindings.findChildViewById(rootView, id);
      if (relationIcon1 == null) {
        break missingId;
      }

      id = R.id.relation_icon2_view;
      EffectiveShapeView relationIcon2 = ViewBindings.findChildViewById(rootView, id);
      if (relationIcon2 == null) {
        break missingId;
      }

      id = R.id.relation_icon3_view;
      EffectiveShapeView relationIcon3 = ViewBindings.findChildViewById(rootView, id);
      if (relationIcon3 == null) {
        break missingId;
      }

      id = R.id.rl_avatar;
      FrameLayout avatarLayout = ViewBindings.findChildViewById(rootView, id);
      if (avatarLayout == null) {
        break missingId;
      }

      // The root is cast only after all twelve lookups succeed, so a root that is not a
      // ConstraintLayout fails here with ClassCastException.
      return new ListItemAddContactRecommendBinding((ConstraintLayout) rootView, applyButton,
          avatarView, friendName, genderIcon, newFlagIcon, vipTagView, infoLayout, hintText,
          relationIcon1, relationIcon2, relationIcon3, avatarLayout);
    }
    // id still holds the first child id that was not found; for example, if relation_icon2_view is
    // absent, the message names it and relation_icon3_view is never checked.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
