/*
 * Binds the immersive video page layout, gathering twenty-four child views plus the
 * ConstraintLayout root into final fields. Page code can then reach the follow button, counters,
 * progress bars, Lottie animation and video containers without repeated lookups. Construction goes
 * through inflate, which creates the layout from resources, or bind, which works on an existing
 * view; both end in the same ordered chain of lookups. A returned binding holds every view, while
 * a layout lacking any one id yields a NullPointerException naming the first absent id.
 */
package com.jaltabex.lxy.stroll.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.airbnb.lottie.LottieAnimationView;
import com.jaltabex.lxy.stroll.R;
import com.jaltabex.lxy.stroll.widget.FollowButton;
import com.jaltabex.lxy.uikit.widget.KxAvatarView;

public final class ItemStrollVideoImmersivePageBinding implements ViewBinding {
  @NonNull
  public final ConstraintLayout rootView;

  /**
   * First field in lookup order; bind resolves all twenty-four ids in alphabetical order of the
   * field names, starting with this one.
   */
  @NonNull
  public final FollowButton actionButton;

  @NonNull
  public final LinearLayout actionGroup;

  @NonNull
  public final ConstraintLayout bottomActionBar;

  @NonNull
  public final ConstraintLayout bottomArea;

  @NonNull
  public final ImageView commentButton;

  @NonNull
  public final TextView commentCount;

  @NonNull
  public final TextView commentEntry;

  @NonNull
  public final TextView content;

  /**
   * detailProgress and videoProgress are both ProgressBars, so the type check in bind cannot tell
   * them apart. Only their ids decide which field receives which bar.
   */
  @NonNull
  public final ProgressBar detailProgress;

  /**
   * Declared as LottieAnimationView, so the view under doubleLikeAnimation must be that class or a
   * subclass; otherwise bind fails with ClassCastException.
   */
  @NonNull
  public final LottieAnimationView doubleLikeAnimation;

  @NonNull
  public final ImageView favorButton;

  @NonNull
  public final TextView favorCount;

  @NonNull
  public final ImageView likeButton;

  @NonNull
  public final TextView likeCount;

  @NonNull
  public final ImageView markView;

  @NonNull
  public final TextView poiName;

  @NonNull
  public final KxAvatarView userAvatar;

  @NonNull
  public final TextView userName;

  @NonNull
  public final FrameLayout videoContent;

  /**
   * videoCover and videoPlayBtn are typed AppCompatImageView while the other icons are plain
   * ImageView. A layout view not assignable to the declared type fails with ClassCastException
   * when bind assigns it.
   */
  @NonNull
  public final AppCompatImageView videoCover;

  @NonNull
  public final FrameLayout videoField;

  @NonNull
  public final FrameLayout videoOverlayContainer;

  @NonNull
  public final AppCompatImageView videoPlayBtn;

  @NonNull
  public final ProgressBar videoProgress;

  /**
   * Only assigns the views. The non-null guarantee comes from bind, which calls this only after
   * every lookup has succeeded.
   */
  public ItemStrollVideoImmersivePageBinding(@NonNull ConstraintLayout rootView,
      @NonNull FollowButton actionButton, @NonNull LinearLayout actionGroup,
      @NonNull ConstraintLayout bottomActionBar, @NonNull ConstraintLayout bottomArea,
      @NonNull ImageView commentButton, @NonNull TextView commentCount,
      @NonNull TextView commentEntry, @NonNull TextView content, @NonNull ProgressBar detailProgress,
      @NonNull LottieAnimationView doubleLikeAnimation, @NonNull ImageView favorButton,
      @NonNull TextView favorCount, @NonNull ImageView likeButton, @NonNull TextView likeCount,
      @NonNull ImageView markView, @NonNull TextView poiName, @NonNull KxAvatarView userAvatar,
      @NonNull TextView userName, @NonNull FrameLayout videoContent,
      @NonNull AppCompatImageView videoCover, @NonNull FrameLayout videoField,
      @NonNull FrameLayout videoOverlayContainer, @NonNull AppCompatImageView videoPlayBtn,
      @NonNull ProgressBar videoProgress) {
    this.rootView = rootView;
    this.actionButton = actionButton;
    this.actionGroup = actionGroup;
    this.bottomActionBar = bottomActionBar;
    this.bottomArea = bottomArea;
    this.commentButton = commentButton;
    this.commentCount = commentCount;
    this.commentEntry = commentEntry;
    this.content = content;
    this.detailProgress = detailProgress;
    this.doubleLikeAnimation = doubleLikeAnimation;
    this.favorButton = favorButton;
    this.favorCount = favorCount;
    this.likeButton = likeButton;
    this.likeCount = likeCount;
    this.markView = markView;
    this.poiName = poiName;
    this.userAvatar = userAvatar;
    this.userName = userName;
    this.videoContent = videoContent;
    this.videoCover = videoCover;
    this.videoField = videoField;
    this.videoOverlayContainer = videoOverlayContainer;
    this.videoPlayBtn = videoPlayBtn;
    this.videoProgress = videoProgress;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemStrollVideoImmersivePageBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot false returns the page root itself, with layout params derived from parent.
    // Attaching is done separately below and needs a non-null parent when requested.
    View root = inflater.inflate(R.layout.item_stroll_video_immersive_page, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemStrollVideoImmersivePageBinding bind(@NonNull View rootView) {
    // Breaking out of the block reports the id of the first view that was not found.
    int id;
    // Each of the twenty-four steps overwrites id before searching, so after a break id names the
    // view that failed. For example, a layout missing both likeCount and poiName stops at
    // likeCount, and poiName is never looked up.
    missingId: {
      id = R.id.actionButton;
      FollowButton actionButton = ViewBindings.findChildViewById(rootView, id);
      if (actionButton == null) {
        break missingId;
      }

      id = R.id.actionGroup;
      LinearLayout actionGroup = ViewBindings.findChildViewById(rootView, id);
      if (actionGroup == null) {
        break missingId;
      }

      id = R.id.bottomActionBar;
      ConstraintLayout bottomActionBar = ViewBindings.findChildViewById(rootView, id);
      if (bottomActionBar == null) {
        break missingId;
      }

      id = R.id.bottomArea;
      ConstraintLayout bottomArea = ViewBindings.findChildViewById(rootView, id);
      if (bottomArea == null) {
        break missingId;
      }

      id = R.id.commentButton;
      ImageView commentButton = ViewBindings.findChildViewById(rootView, id);
      if (commentButton == null) {
        break missingId;
      }

      id = R.id.commentCount;
      TextView commentCount = ViewBindings.findChildViewById(rootView, id);
      if (commentCount == null) {
        break missingId;
      }

      id = R.id.commentEntry;
      TextView commentEntry = ViewBindings.findChildViewById(rootView, id);
      if (commentEntry == null) {
        break missingId;
      }

      id = R.id.content;
      TextView content = ViewBindings.findChildViewById(rootView, id);
      if (content == null) {
        break missingId;
      }

      id = R.id.detailProgress;
      ProgressBar detailProgress = ViewBindings.findChildViewById(rootView, id);
      if (detailProgress == null) {
        break missingId;
      }

      id = R.id.doubleLikeAnimation;
      LottieAnimationView doubleLikeAnimation = ViewBindings.findChildViewById(rootView, id);
      if (doubleLikeAnimation == null) {
        break missingId;
      }

      id = R.id.favorButton;
      ImageView favorButton = ViewBindings.findChildViewById(rootView, id);
      if (favorButton == null) {
        break missingId;
      }

      id = R.id.favorCount;
      TextView favorCount = ViewBindings.findChildViewById(rootView, id);
      if (favorCount == null) {
        break missingId;
      }

      id = R.id.likeButton;
      ImageView likeButton = ViewBindings.findChildViewById(rootView, id);
      if (likeButton == null) {
        break missingId;
      }

      id = R.id.likeCount;
      TextView likeCount = ViewBindings.findChildViewById(rootView, id);
      if (likeCount == null) {
        break missingId;
      }

      id = R.id.markView;
      ImageView markView = ViewBindings.findChildViewById(rootView, id);
      if (markView == null) {
        break missingId;
      }

      id = R.id.poiName;
      TextView poiName = ViewBindings.findChildViewById(rootView, id);
      if (poiName == null) {
        break missingId;
      }

      id = R.id.userAvatar;
      KxAvatarView userAvatar = ViewBindings.findChildViewById(rootView, id);
      if (userAvatar == null) {
        break missingId;
      }

      id = R.id.userName;
      TextView userName = ViewBindings.findChildViewById(rootView, id);
      if (userName == null) {
        break missingId;
      }

      // videoContent, videoField and videoOverlayContainer share the FrameLayout type. bind
      // verifies only that each id exists and holds a FrameLayout, not which container it is.
      id = R.id.videoContent;
      FrameLayout videoContent = ViewBindings.findChildViewById(rootView, id);
      if (videoContent == null) {
        break missingId;
      }

      id = R.id.videoCover;
      AppCompatImageView videoCover = ViewBindings.findChildViewById(rootView, id);
      if (videoCover == null) {
        break missingId;
      }

      id = R.id.videoField;
      FrameLayout videoField = ViewBindings.findChildViewById(rootView, id);
      if (videoField == null) {
        break missingId;
      }

      id = R.id.videoOverlayContainer;
      FrameLayout videoOverlayContainer = ViewBindings.findChildViewById(rootView, id);
      if (videoOverlayContainer == null) {
        break missingId;
      }

      id = R.id.videoPlayBtn;
      AppCompatImageView videoPlayBtn = ViewBindings.findChildViewById(rootView, id);
      if (videoPlayBtn == null) {
        break missingId;
      }

      id = R.id.videoProgress;
      ProgressBar videoProgress = ViewBindings.findChildViewById(rootView, id);
      if (videoProgress == null) {
        break missingId;
      }

      // Reached only when none of the lookups broke out, which makes every @NonNull field hold for
      // the returned binding. The root cast throws ClassCastException if the layout root is not a
      // ConstraintLayout.
      return new ItemStrollVideoImmersivePageBinding((ConstraintLayout) rootView, actionButton,
          actionGroup, bottomActionBar, bottomArea, commentButton, commentCount, commentEntry,
          content, detailProgress, doubleLikeAnimation, favorButton, favorCount, likeButton,
          likeCount, markView, poiName, userAvatar, userName, videoContent, videoCover, videoField,
          videoOverlayContainer, videoPlayBtn, videoProgress);
    }
    // id still holds the last id assigned before the break, the first one in alphabetical order
    // that failed. getResourceName gives the message a readable package:type/entry form.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
