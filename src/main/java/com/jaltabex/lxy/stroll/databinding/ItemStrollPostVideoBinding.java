/*
 * Holds typed references to the root and 19 child views of the item_stroll_post_video layout for a
 * video post item. inflate creates the view tree, optionally attaches it to a parent, and
 * delegates to bind. bind resolves every child by id in a fixed sequence and constructs the
 * binding only after all of them are found. Every field is final and assigned once in the
 * constructor. If any child is absent, bind throws and no binding is returned.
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

public final class ItemStrollPostVideoBinding implements ViewBinding {
  /**
   * The root view of this layout.
   */
  @NonNull
  public final ConstraintLayout rootLayout;

  /**
   * Resolved from the actionButton id rather than an id matching the field name, so the layout id
   * and this lookup must change together.
   */
  @NonNull
  public final FollowButton followButton;

  @NonNull
  public final ImageView commentButton;

  @NonNull
  public final TextView commentCount;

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

  /**
   * Bound from the snake_case id item_video_field. videoContent and videoCover follow the same
   * camelCase mapping from video_content and video_cover.
   */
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

  /**
   * Looked up by video_play_btn, whose name differs from the field by more than case style.
   */
  @NonNull
  public final AppCompatImageView videoPlayButton;

  /**
   * Stores the views without checks of its own; bind guarantees each one exists before calling it.
   * Argument order must follow the fields, because same-typed parameters such as the FrameLayouts
   * or the AppCompatImageViews would still compile if swapped.
   */
  public ItemStrollPostVideoBinding(@NonNull ConstraintLayout rootLayout,
      @NonNull FollowButton followButton, @NonNull ImageView commentButton,
      @NonNull TextView commentCount, @NonNull ConstraintLayout container,
      @NonNull TextView content, @NonNull LottieAnimationView doubleLikeAnimation,
      @NonNull ImageView favorButton, @NonNull TextView favorCount,
      @NonNull FrameLayout itemVideoField, @NonNull ImageView likeButton,
      @NonNull TextView likeCount, @NonNull ImageView markView, @NonNull ImageView shareButton,
      @NonNull KxAvatarView userAvatar, @NonNull TextView userName,
      @NonNull FrameLayout videoContent, @NonNull AppCompatImageView videoCover,
      @NonNull FrameLayout videoOverlayContainer, @NonNull AppCompatImageView videoPlayButton) {
    this.rootLayout = rootLayout;
    this.followButton = followButton;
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

  /**
   * Returns the ConstraintLayout that bind was given as rootView.
   */
  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootLayout;
  }

  /**
   * Every call produces a new, independent view tree and binding.
   */
  @NonNull
  public static ItemStrollPostVideoBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // parent is passed only so the inflater can build matching layout params. attachToRoot stays
    // false so that attachment is controlled by the flag below.
    View root = inflater.inflate(R.layout.item_stroll_post_video, parent, false);
    // A true attachToParent requires a non-null parent, since addView is called on it. With false,
    // the root is returned detached and parent may be null.
    if (attachToParent) {
      parent.addView(root);
    }
    // bind runs after the root may already be in parent, so a missing child throws with the root
    // still attached.
    return bind(root);
  }

  /**
   * Accepts any inflated view, provided it is a ConstraintLayout holding all 19 ids. A different
   * root type fails at the cast in the return statement.
   */
  @NonNull
  public static ItemStrollPostVideoBinding bind(@NonNull View rootView) {
    // Look up every required child; the first one missing is reported by its resource name.
    int id;
    // Any failed lookup jumps past the return to the error code. id still holds the value assigned
    // just before the failing search, and that value names the missing view.
    missingId: {
      // Lookups cover the root's descendants only, and their order sets which id is reported: with
      // both likeCount and videoCover missing, likeCount is named because it is checked earlier.
      id = R.id.actionButton;
      // The generic result is cast to FollowButton at this assignment, so a view of another class
      // under this id raises ClassCastException rather than the missing-id error.
      FollowButton followButton = ViewBindings.findChildViewById(rootView, id);
      if (followButton == null) {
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

      // Reached only after all 19 lookups return non-null. The cast of rootView to
      // ConstraintLayout is the last check before construction.
      return new ItemStrollPostVideoBinding((ConstraintLayout) rootView, followButton, commentButton,
          commentCount, container, content, doubleLikeAnimation, favorButton, favorCount,
          itemVideoField, likeButton, likeCount, markView, shareButton, userAvatar, userName,
          videoContent, videoCover, videoOverlayContainer, videoPlayButton);
    }
    // getResourceName yields a package:type/entry name such as one ending in id/video_cover. An id
    // without a resource entry makes it throw Resources.NotFoundException instead.
    String missingId = rootView.getResources().getResourceName(id);
    // No partly filled binding escapes; the exception message names the first absent id in lookup
    // order.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
