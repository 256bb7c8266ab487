/*
 * Binds the story card layout: inflate builds R.layout.fragment_story_card and hands the root to
 * bind. bind searches for 26 required children in a fixed order and stops at the first one that is
 * absent, then builds one holder with a final field per child plus the root cast to
 * ConstraintLayout. Callers fill and wire the card through these fields, and getRoot returns the
 * card's top-level view. Every child is required, so a layout variant lacking any one id fails in
 * bind with a NullPointerException that names that id.
 */
package com.jaltabex.lxy.story.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.compose.ui.platform.ComposeView;
import androidx.constraintlayout.motion.widget.MotionLayout;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.jaltabex.lxy.story.R;
import com.jaltabex.lxy.uikit.widget.KxAvatarView;

public final class FragmentStoryCardBinding implements ViewBinding {
  @NonNull
  public final ConstraintLayout rootView;

  /**
   * Typed as plain View, so only base View methods are available on it without a cast.
   */
  @NonNull
  public final View bgSlideUp;

  /**
   * Typed as MotionLayout, so callers get its transition and progress API directly instead of a
   * plain ViewGroup.
   */
  @NonNull
  public final MotionLayout cardDesc;

  @NonNull
  public final View cardShadowBottom;

  @NonNull
  public final View cardShadowTop;

  @NonNull
  public final AppCompatTextView comment;

  /**
   * A ComposeView; its Compose content is set by the caller at run time, and this binding only
   * exposes it.
   */
  @NonNull
  public final ComposeView composeDialogUse;

  @NonNull
  public final TextView content;

  @NonNull
  public final AppCompatImageView everyone;

  @NonNull
  public final AppCompatImageView follow;

  @NonNull
  public final AppCompatImageView friendOnly;

  @NonNull
  public final AppCompatImageView friendTag;

  @NonNull
  public final AppCompatTextView location;

  @NonNull
  public final AppCompatImageView more;

  @NonNull
  public final TextView name;

  /**
   * A FrameLayout that this binding only exposes; any child placed in it is added by the caller.
   */
  @NonNull
  public final FrameLayout playerContainer;

  /**
   * Custom avatar widget from the uikit module; its behavior lives in that class, not here.
   */
  @NonNull
  public final KxAvatarView portrait;

  @NonNull
  public final TextView praiseContent;

  @NonNull
  public final AppCompatImageView praiseIcon;

  @NonNull
  public final TextView praiseNum;

  @NonNull
  public final TextView praised;

  @NonNull
  public final AppCompatTextView slideUpPrompt;

  @NonNull
  public final AppCompatImageView stickerImg;

  @NonNull
  public final AppCompatImageView thumbImg;

  @NonNull
  public final TextView time;

  @NonNull
  public final TextView topic;

  /**
   * Maps R.id.view and is typed as plain View, so the field name gives no hint of its role; check
   * the layout by id.
   */
  @NonNull
  public final View view;

  public FragmentStoryCardBinding(@NonNull ConstraintLayout rootView, @NonNull View bgSlideUp,
      @NonNull MotionLayout cardDesc, @NonNull View cardShadowBottom,
      @NonNull View cardShadowTop, @NonNull AppCompatTextView comment,
      @NonNull ComposeView composeDialogUse, @NonNull TextView content,
      @NonNull AppCompatImageView everyone, @NonNull AppCompatImageView follow,
      @NonNull AppCompatImageView friendOnly, @NonNull AppCompatImageView friendTag,
      @NonNull AppCompatTextView location, @NonNull AppCompatImageView more,
      @NonNull TextView name, @NonNull FrameLayout playerContainer,
      @NonNull KxAvatarView portrait, @NonNull TextView praiseContent,
      @NonNull AppCompatImageView praiseIcon, @NonNull TextView praiseNum,
      @NonNull TextView praised, @NonNull AppCompatTextView slideUpPrompt,
      @NonNull AppCompatImageView stickerImg, @NonNull AppCompatImageView thumbImg,
      @NonNull TextView time, @NonNull TextView topic, @NonNull View view) {
    this.rootView = rootView;
    this.bgSlideUp = bgSlideUp;
    this.cardDesc = cardDesc;
    this.cardShadowBottom = cardShadowBottom;
    this.cardShadowTop = cardShadowTop;
    this.comment = comment;
    this.composeDialogUse = composeDialogUse;
    this.content = content;
    this.everyone = everyone;
    this.follow = follow;
    this.friendOnly = friendOnly;
    this.friendTag = friendTag;
    this.location = location;
    this.more = more;
    this.name = name;
    this.playerContainer = playerContainer;
    this.portrait = portrait;
    this.praiseContent = praiseContent;
    this.praiseIcon = praiseIcon;
    this.praiseNum = praiseNum;
    this.praised = praised;
    this.slideUpPrompt = slideUpPrompt;
    this.stickerImg = stickerImg;
    this.thumbImg = thumbImg;
    this.time = time;
    this.topic = topic;
    this.view = view;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentStoryCardBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent is given only so the inflater can build layout params; attaching happens below,
    // so a true attachToParent needs a non-null parent.
    View root = inflater.inflate(R.layout.fragment_story_card, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentStoryCardBinding bind(@NonNull View rootView) {
    // The first missing view breaks out with its id.
    int id;
    missingId: {
      // Lookups run in the order from bg_slide_up to view, and each one sets id first so a break
      // leaves id on the failing entry. For example, if bg_slide_up and card_desc are found but
      // card_shadow_bottom is absent, the block exits with id = R.id.card_shadow_bottom and the
      // remaining 23 ids are never searched.
      id = R.id.bg_slide_up;
      View bgSlideUp = ViewBindings.findChildViewById(rootView, id);
      if (bgSlideUp == null) {
        break missingId;
      }

      id = R.id.card_desc;
      // findChildViewById is generic, so the result is cast to MotionLayout where it is assigned;
      // a view of another type under this id throws ClassCastException here instead of taking the
      // break.
      MotionLayout cardDesc = ViewBindings.findChildViewById(rootView, id);
      if (cardDesc == null) {
        break missingId;
      }

      id = R.id.card_shadow_bottom;
      View cardShadowBottom = ViewBindings.findChildViewById(rootView, id);
      if (cardShadowBottom == null) {
        break missingId;
      }

      id = R.id.card_shadow_top;
      View cardShadowTop = ViewBindings.findChildViewById(rootView, id);
      if (cardShadowTop == null) {
        break missingId;
      }

      id = R.id.comment;
      AppCompatTextView comment = ViewBindings.findChildViewById(rootView, id);
      if (comment == null) {
        break missingId;
      }

      id = R.id.compose_dialog_use;
      // A missing compose_dialog_use fails the whole bind just like the visible children do; no
      // child in this layout is optional.
      ComposeView composeDialogUse = ViewBindings.findChildViewById(rootView, id);
      if (composeDialogUse == null) {
        break missingId;
      }

      id = R.id.content;
      TextView content = ViewBindings.findChildViewById(rootView, id);
      if (content == null) {
        break missingId;
      }

      id = R.id.everyone;
      AppCompatImageView everyone = ViewBindings.findChildViewById(rootView, id);
      if (everyone == null) {
        break missingId;
      }

      id = R.id.follow;
      AppCompatImageView follow = ViewBindings.findChildViewById(rootView, id);
      if (follow == null) {
        break missingId;
      }

      id = R.id.friend_only;
      AppCompatImageView friendOnly = ViewBindings.findChildViewById(rootView, id);
      if (friendOnly == null) {
        break missingId;
      }

      id = R.id.friend_tag;
      AppCompatImageView friendTag = ViewBindings.findChildViewById(rootView, id);
      if (friendTag == null) {
        break missingId;
      }

      id = R.id.location;
      AppCompatTextView location = ViewBindings.findChildViewById(rootView, id);
      if (location == null) {
        break missingId;
      }

      id = R.id.more;
      AppCompatImageView more = ViewBindings.findChildViewById(rootView, id);
      if (more == null) {
        break missingId;
      }

      id = R.id.name;
      TextView name = ViewBindings.findChildViewById(rootView, id);
      if (name == null) {
        break missingId;
      }

      id = R.id.player_container;
      FrameLayout playerContainer = ViewBindings.findChildViewById(rootView, id);
      if (playerContainer == null) {
        break missingId;
      }

      id = R.id.portrait;
      // Cast to the custom avatar class at assignment, so the layout must declare this exact type,
      // or a subclass, under R.id.portrait.
      KxAvatarView portrait = ViewBindings.findChildViewById(rootView, id);
      if (portrait == null) {
        break missingId;
      }

      id = R.id.praise_content;
      TextView praiseContent = ViewBindings.findChildViewById(rootView, id);
      if (praiseContent == null) {
        break missingId;
      }

      id = R.id.praise_icon;
      AppCompatImageView praiseIcon = ViewBindings.findChildViewById(rootView, id);
      if (praiseIcon == null) {
        break missingId;
      }

      id = R.id.praise_num;
      TextView praiseNum = ViewBindings.findChildViewById(rootView, id);
      if (praiseNum == null) {
        break missingId;
      }

      id = R.id.praised;
      TextView praised = ViewBindings.findChildViewById(rootView, id);
      if (praised == null) {
        break missingId;
      }

      id = R.id.slide_up_prompt;
      AppCompatTextView slideUpPrompt = ViewBindings.findChildViewById(rootView, id);
      if (slideUpPrompt == null) {
        break missingId;
      }

      id = R.id.sticker_img;
      AppCompatImageView stickerImg = ViewBindings.findChildViewById(rootView, id);
      if (stickerImg == null) {
        break missingId;
      }

      id = R.id.thumb_img;
      AppCompatImageView thumbImg = ViewBindings.findChildViewById(rootView, id);
      if (thumbImg == null) {
        break missingId;
      }

      id = R.id.time;
      TextView time = ViewBindings.findChildViewById(rootView, id);
      if (time == null) {
        break missingId;
      }

      id = R.id.topic;
      TextView topic = ViewBindings.findChildViewById(rootView, id);
      if (topic == null) {
        break missingId;
      }

      id = R.id.view;
      View view = ViewBindings.findChildViewById(rootView, id);
      if (view == null) {
        break missingId;
      }

      // The root cast requires the layout's top-level view to be a ConstraintLayout; the arguments
      // follow the constructor's parameter order exactly, and swapping two of the same type would
      // compile but bind the wrong views.
      return new FragmentStoryCardBinding((ConstraintLayout) rootView, bgSlideUp, cardDesc,
          cardShadowBottom, cardShadowTop, comment, composeDialogUse, content, everyone, follow,
          friendOnly, friendTag, location, more, name, playerContainer, portrait, praiseContent,
          praiseIcon, praiseNum, praised, slideUpPrompt, stickerImg, thumbImg, time, topic, view);
    }
    // Reached only through a break; getResourceName turns id into the package:id/entry form shown
    // in the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
