/*
 * Gives typed access to the views of the item_stroll_post_video_immersive layout, so callers avoid
 * repeated id lookups. An instance is built by inflate, which inflates the layout and passes its
 * root to bind, or by calling bind directly on a view that is already inflated. bind looks up
 * nineteen child views by id and, only if every one is found, passes them with the root to the
 * constructor. All twenty fields are final and set once, so an instance always points at the same
 * views.
 */
package com.jaltabex.lxy.stroll.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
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

/**
 * Implementing ViewBinding lets code that only knows the interface still reach the layout root
 * through getRoot.
 */
public final class ItemStrollPostVideoImmersiveBinding implements ViewBinding {
  /**
   * The top-level view of the layout, which is also what getRoot returns; bind casts the root to
   * ConstraintLayout, so the layout's root element must be one.
   */
  @NonNull
  public final ConstraintLayout rootView;

  @NonNull
  public final FollowButton actionButton;

  @NonNull
  public final ImageView commentButton;

  @NonNull
  public final TextView commentCount;

  /**
   * A ConstraintLayout found by id among the root's descendants, which makes it a different view
   * from rootView.
   */
  @NonNull
  public final ConstraintLayout container;

  @NonNull
  public final TextView content;

  @NonNull
  public final LottieAnimationView doubleLikeAnimation;

  @NonNull
  public final ImageView favorButton;

  @NonNull
  public final TextView favorCount;

  @NonNull
  public final FrameLayout itemVideoField;

  @NonNull
  public final ImageView likeButton;

  @NonNull
  public final TextView likeCount;

  @NonNull
  public final ImageView markView;

  @NonNull
  public final ImageView shareButton;

  @NonNull
  public final KxAvatarView userAvatar;

  @NonNull
  public final TextView userName;

  @NonNull
  public final FrameLayout videoContent;

  @NonNull
  public final AppCompatImageView videoCover;

  @NonNull
  public final FrameLayout videoOverlayContainer;

  @NonNull
  public final AppCompatImageView videoPlayButton;

  /**
   * Only stores the given references and checks nothing itself; bind is the path that confirms
   * each view exists before calling this.
   */
  public ItemStrollPostVideoImmersiveBinding(@NonNull ConstraintLayout rootView,
      @NonNull FollowButton actionButton, @NonNull ImageView commentButton,
      @NonNull TextView commentCount, @NonNull ConstraintLayout container,
      @NonNull TextView content, @NonNull LottieAnimationView doubleLikeAnimation,
      @NonNull ImageView favorButton, @NonNull TextView favorCount,
      @NonNull FrameLayout itemVideoField, @NonNull ImageView likeButton,
      @NonNull TextView likeCount, @NonNull ImageView markView, @NonNull ImageView shareButton,
      @NonNull KxAvatarView userAvatar, @NonNull TextView userName,
      @NonNull FrameLayout videoContent, @NonNull AppCompatImageView videoCover,
      @NonNull FrameLayout videoOverlayContainer,
      @NonNull AppCompatImageView videoPlayButton) {
    this.rootView = rootView;
    this.actionButton = actionButton;
    this.commentButton = commentButton;
    this.commentCount = commentCount;
    this.container = container;
    this.content = content;
    this.doubleLikeAnimation = doubleLikeAnimation;
    this.favorButton = favorButton;
    this.favorCount = favorCount;
    this.itemVideoField = itemVideoField;
    this.likeButton = likeButton;
    this.likeCount = likeCount;
    this.markView = markView;
    this.shareButton = shareButton;
    this.userAvatar = userAvatar;
    this.userName = userName;
    this.videoContent = videoContent;
    this.videoCover = videoCover;
    this.videoOverlayContainer = videoOverlayContainer;
    this.videoPlayButton = videoPlayButton;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    // Returns the narrower ConstraintLayout type in place of View, so callers need no cast.
    return rootView;
  }

  @NonNull
  public static ItemStrollPostVideoImmersiveBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating with attachToRoot false makes the inflater return the layout's own root instead of
    // the parent, which is the view bind needs.
    View root = inflater.inflate(R.layout.item_stroll_post_video_immersive, parent, false);
    // Attaching by hand after inflation keeps the layout params built from the parent while still
    // returning the inflated root.
    if (attachToParent) {
      parent.addView(root);
    }
    // Every view lookup and the missing-view check happen in bind, so both ways of building an
    // instance follow the same rules.
    return bind(root);
  }

  @NonNull
  public static ItemStrollPostVideoImmersiveBinding bind(@NonNull View rootView) {
    // Declared outside the labeled block so that, after a break, it still holds the id of the
    // lookup that failed.
    int id;
    // Each failed lookup breaks out of this block and skips the return, so control reaches the
    // exception below only when a view is missing.
    missingId: {
      id = R.id.actionButton;
      // findChildViewById searches the root's child views and returns null when no view has the
      // id; the result is cast to the declared type of the variable.
      FollowButton actionButton = ViewBindings.findChildViewById(rootView, id);
      if (actionButton == null) {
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

      id = R.id.container;
      ConstraintLayout container = ViewBindings.findChildViewById(rootView, id);
      if (container == null) {
        break missingId;
      }

      id = R.id.content;
      TextView content = ViewBindings.findChildViewById(rootView, id);
      if (content == null) {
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

      id = R.id.item_video_field;
      FrameLayout itemVideoField = ViewBindings.findChildViewById(rootView, id);
      if (itemVideoField == null) {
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

      id = R.id.shareButton;
      ImageView shareButton = ViewBindings.findChildViewById(rootView, id);
      if (shareButton == null) {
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

      id = R.id.video_content;
      FrameLayout videoContent = ViewBindings.findChildViewById(rootView, id);
      if (videoContent == null) {
        break missingId;
      }

      id = R.id.video_cover;
      AppCompatImageView videoCover = ViewBindings.findChildViewById(rootView, id);
      if (videoCover == null) {
        break missingId;
      }

      id = R.id.videoOverlayContainer;
      FrameLayout videoOverlayContainer = ViewBindings.findChildViewById(rootView, id);
      if (videoOverlayContainer == null) {
        break missingId;
      }

      id = R.id.video_play_btn;
      AppCompatImageView videoPlayButton = ViewBindings.findChildViewById(rootView, id);
      if (videoPlayButton == null) {
        break missingId;
      }

      // Reached only when all nineteen lookups succeed; the cast throws ClassCastException if the
      // root passed to bind is not a ConstraintLayout.
      return new ItemStrollPostVideoImmersiveBinding((ConstraintLayout) rootView, actionButton,
          commentButton, commentCount, container, content, doubleLikeAnimation, favorButton,
          favorCount, itemVideoField, likeButton, likeCount, markView, shareButton, userAvatar,
          userName, videoContent, videoCover, videoOverlayContainer, videoPlayButton);
    }
    // Lookups run in a fixed order, and the first missing view wins. For example, if actionButton
    // and commentButton are found but commentCount is not, id holds R.id.commentCount.
    // getResourceName then turns it into the full "package:id/commentCount" form.
    String missingId = rootView.getResources().getResourceName(id);
    // A missing view is reported as NullPointerException naming its id, so a layout that lacks an
    // expected view fails here at bind time.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
