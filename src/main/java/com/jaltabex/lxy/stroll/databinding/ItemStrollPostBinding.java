/*
 * Holds typed references to the root and 25 child views of the item_stroll_post layout, so callers
 * can reach them without repeating lookups. inflate builds a fresh view tree from that layout,
 * optionally adds it to a parent, and passes it to bind. bind finds each child by id in a fixed
 * order and calls the constructor only once every lookup has succeeded. All fields are final and
 * set once in the constructor, so a binding always refers to the same views. A missing child ends
 * bind with an exception instead of a partly filled binding.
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
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import androidx.viewpager2.widget.ViewPager2;

import com.airbnb.lottie.LottieAnimationView;
import com.jaltabex.lxy.stroll.R;
import com.jaltabex.lxy.stroll.widget.FollowButton;
import com.jaltabex.lxy.stroll.widget.SimpleDotIndicatorView;
import com.jaltabex.lxy.uikit.widget.KxAvatarView;
import com.jaltabex.lxy.uikit.widget.viewpager2.Vp2NestedScrollableHost;

/**
 * Implementing ViewBinding lets generic code that only knows that interface obtain the item's root
 * through getRoot.
 */
public final class ItemStrollPostBinding implements ViewBinding {
  /**
   * The root view of this layout.
   */
  @NonNull
  public final ConstraintLayout rootLayout;

  /**
   * This field is filled from the child whose id is actionButton, not from a followButton id, so
   * renaming that id in the layout also requires changing the lookup in bind.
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

  @NonNull
  public final RecyclerView imageCarousel;

  @NonNull
  public final ConstraintLayout imageContainer;

  @NonNull
  public final SimpleDotIndicatorView imageDotIndicator;

  @NonNull
  public final RecyclerView imageGrid;

  @NonNull
  public final TextView imageIndexIndicator;

  @NonNull
  public final FrameLayout imageOverlayContainer;

  @NonNull
  public final ViewPager2 imageViewPager;

  @NonNull
  public final ImageView likeButton;

  @NonNull
  public final TextView likeCount;

  @NonNull
  public final ImageView markView;

  @NonNull
  public final Vp2NestedScrollableHost nestedScrollHost;

  @NonNull
  public final ImageView shareButton;

  @NonNull
  public final ImageView singleImage;

  @NonNull
  public final KxAvatarView userAvatar;

  @NonNull
  public final TextView userName;

  @NonNull
  public final ImageView videoTag;

  @NonNull
  public final ConstraintLayout viewPagerContainer;

  /**
   * Each reference is stored exactly as given, and the constructor does no null checks of its own;
   * bind is the path in this class that ensures every argument was found first. Keep the arguments
   * in the order of the fields, because many parameters share a type (ImageView, TextView,
   * ConstraintLayout), and a swapped pair would still compile.
   */
  public ItemStrollPostBinding(@NonNull ConstraintLayout rootLayout,
      @NonNull FollowButton followButton, @NonNull ImageView commentButton,
      @NonNull TextView commentCount, @NonNull ConstraintLayout container,
      @NonNull TextView content, @NonNull LottieAnimationView doubleLikeAnimation,
      @NonNull ImageView favorButton, @NonNull TextView favorCount,
      @NonNull RecyclerView imageCarousel, @NonNull ConstraintLayout imageContainer,
      @NonNull SimpleDotIndicatorView imageDotIndicator, @NonNull RecyclerView imageGrid,
      @NonNull TextView imageIndexIndicator, @NonNull FrameLayout imageOverlayContainer,
      @NonNull ViewPager2 imageViewPager, @NonNull ImageView likeButton,
      @NonNull TextView likeCount, @NonNull ImageView markView,
      @NonNull Vp2NestedScrollableHost nestedScrollHost, @NonNull ImageView shareButton,
      @NonNull ImageView singleImage, @NonNull KxAvatarView userAvatar, @NonNull TextView userName,
      @NonNull ImageView videoTag, @NonNull ConstraintLayout viewPagerContainer) {
    this.rootLayout = rootLayout;
    this.followButton = followButton;
    this.commentButton = commentButton;
    this.commentCount = commentCount;
    this.container = container;
    this.content = content;
    this.doubleLikeAnimation = doubleLikeAnimation;
    this.favorButton = favorButton;
    this.favorCount = favorCount;
    this.imageCarousel = imageCarousel;
    this.imageContainer = imageContainer;
    this.imageDotIndicator = imageDotIndicator;
    this.imageGrid = imageGrid;
    this.imageIndexIndicator = imageIndexIndicator;
    this.imageOverlayContainer = imageOverlayContainer;
    this.imageViewPager = imageViewPager;
    this.likeButton = likeButton;
    this.likeCount = likeCount;
    this.markView = markView;
    this.nestedScrollHost = nestedScrollHost;
    this.shareButton = shareButton;
    this.singleImage = singleImage;
    this.userAvatar = userAvatar;
    this.userName = userName;
    this.videoTag = videoTag;
    this.viewPagerContainer = viewPagerContainer;
  }

  /**
   * Returns the same ConstraintLayout that bind received as rootView.
   */
  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootLayout;
  }

  /**
   * Each call inflates new views, so two bindings made by inflate never share children.
   */
  @NonNull
  public static ItemStrollPostBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing parent while attachToRoot is false lets the inflater build layout params that suit
    // parent's type without adding the view yet. The root is therefore laid out correctly whether
    // or not it is attached below.
    View root = inflater.inflate(R.layout.item_stroll_post, parent, false);
    // When attachToParent is true, parent must be non-null because addView is called on it. When
    // false, parent may be null, and the returned root has no parent until the caller adds it
    // somewhere.
    if (attachToParent) {
      parent.addView(root);
    }
    // bind runs after any attachment, so a missing child still throws even though the root has
    // already been added to parent.
    return bind(root);
  }

  /**
   * Works on any inflated view, not only the output of inflate, as long as rootView is a
   * ConstraintLayout that contains all 25 ids. Any other root type fails at the ConstraintLayout
   * cast in the return statement with a ClassCastException.
   */
  @NonNull
  public static ItemStrollPostBinding bind(@NonNull View rootView) {
    // Look up every required child; the first one missing is reported by its resource name.
    int id;
    // A failed lookup leaves the labeled block and jumps straight to the error code after it.
    // Because id is assigned before each search, it always holds the id that failed.
    missingId: {
      // findChildViewById searches the root's descendants, so a match on the root itself does not
      // count. The order of lookups decides which id is reported: if both commentCount and
      // userName are absent, commentCount is named because it is checked first.
      id = R.id.actionButton;
      // The found view is cast to the local variable's declared type. A view with this id but an
      // incompatible class therefore throws ClassCastException here instead of taking the
      // missing-id path.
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

      id = R.id.imageCarousel;
      RecyclerView imageCarousel = ViewBindings.findChildViewById(rootView, id);
      if (imageCarousel == null) {
        break missingId;
      }

      id = R.id.imageContainer;
      ConstraintLayout imageContainer = ViewBindings.findChildViewById(rootView, id);
      if (imageContainer == null) {
        break missingId;
      }

      id = R.id.imageDotIndicator;
      SimpleDotIndicatorView imageDotIndicator = ViewBindings.findChildViewById(rootView, id);
      if (imageDotIndicator == null) {
        break missingId;
      }

      id = R.id.imageGrid;
      RecyclerView imageGrid = ViewBindings.findChildViewById(rootView, id);
      if (imageGrid == null) {
        break missingId;
      }

      id = R.id.imageIndexIndicator;
      TextView imageIndexIndicator = ViewBindings.findChildViewById(rootView, id);
      if (imageIndexIndicator == null) {
        break missingId;
      }

      id = R.id.imageOverlayContainer;
      FrameLayout imageOverlayContainer = ViewBindings.findChildViewById(rootView, id);
      if (imageOverlayContainer == null) {
        break missingId;
      }

      id = R.id.imageViewPager;
      ViewPager2 imageViewPager = ViewBindings.findChildViewById(rootView, id);
      if (imageViewPager == null) {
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

      id = R.id.nestedScrollHost;
      Vp2NestedScrollableHost nestedScrollHost = ViewBindings.findChildViewById(rootView, id);
      if (nestedScrollHost == null) {
        break missingId;
      }

      id = R.id.shareButton;
      ImageView shareButton = ViewBindings.findChildViewById(rootView, id);
      if (shareButton == null) {
        break missingId;
      }

      id = R.id.singleImage;
      ImageView singleImage = ViewBindings.findChildViewById(rootView, id);
      if (singleImage == null) {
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

      id = R.id.videoTag;
      ImageView videoTag = ViewBindings.findChildViewById(rootView, id);
      if (videoTag == null) {
        break missingId;
      }

      id = R.id.viewPagerContainer;
      ConstraintLayout viewPagerContainer = ViewBindings.findChildViewById(rootView, id);
      if (viewPagerContainer == null) {
        break missingId;
      }

      // This point is reached only when all 25 lookups succeed, so no @NonNull field ends up null.
      // The root cast happens here, after the children have been found.
      return new ItemStrollPostBinding((ConstraintLayout) rootView, followButton, commentButton,
          commentCount, container, content, doubleLikeAnimation, favorButton, favorCount,
          imageCarousel, imageContainer, imageDotIndicator, imageGrid, imageIndexIndicator,
          imageOverlayContainer, imageViewPager, likeButton, likeCount, markView, nestedScrollHost,
          shareButton, singleImage, userAvatar, userName, videoTag, viewPagerContainer);
    }
    // getResourceName returns the full name in package:type/entry form, for example one ending in
    // id/commentCount. It throws Resources.NotFoundException if id has no resource entry.
    String missingId = rootView.getResources().getResourceName(id);
    // Throwing instead of returning null means callers never receive a binding with absent views,
    // and the message names the id rather than giving its number.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
