/*
 * Holds typed references to the views of one ConstraintLayout-rooted layout: text, an image pager
 * with dot and index indicators, a single image, a video cover and play button, and a Lottie
 * animation. The static bind method looks up 18 child views by id in a fixed order. Only when
 * every lookup succeeds does it pass them to the constructor, together with the root cast to
 * ConstraintLayout. The first absent id ends the lookups and becomes a NullPointerException naming
 * that resource. After construction the fields are final, so the binding never changes which views
 * it points to.
 */
package com.jaltabex.lxy.stroll.databinding;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import androidx.viewpager2.widget.ViewPager2;

import com.airbnb.lottie.LottieAnimationView;
import com.jaltabex.lxy.stroll.R;
import com.jaltabex.lxy.stroll.widget.SimpleDotIndicatorView;
import com.jaltabex.lxy.uikit.widget.viewpager2.Vp2NestedScrollableHost;

public final class LayoutStrollPostDetailContentBinding implements ViewBinding {
  /**
   * Root passed to bind. It is cast to ConstraintLayout only at the final step, so a root of
   * another type raises ClassCastException after all 18 child lookups have already succeeded.
   */
  @NonNull
  public final ConstraintLayout rootView;

  @NonNull
  public final TextView content;

  @NonNull
  public final FrameLayout contentContainer;

  @NonNull
  public final LottieAnimationView doubleLikeAnimation;

  @NonNull
  public final TextView expandButton;

  @NonNull
  public final SimpleDotIndicatorView imageDotIndicator;

  @NonNull
  public final TextView imageIndexIndicator;

  @NonNull
  public final ViewPager2 imageViewPager;

  @NonNull
  public final ImageView markView;

  @NonNull
  public final FrameLayout mediaContainer;

  @NonNull
  public final FrameLayout mediaOverlayContainer;

  @NonNull
  public final Vp2NestedScrollableHost nestedScrollHost;

  @NonNull
  public final TextView poiName;

  @NonNull
  public final ImageView singleImage;

  @NonNull
  public final FrameLayout videoContent;

  @NonNull
  public final AppCompatImageView videoCover;

  @NonNull
  public final FrameLayout videoField;

  @NonNull
  public final AppCompatImageView videoPlayBtn;

  @NonNull
  public final ConstraintLayout viewPagerContainer;

  public LayoutStrollPostDetailContentBinding(@NonNull ConstraintLayout rootView,
      @NonNull TextView content, @NonNull FrameLayout contentContainer,
      @NonNull LottieAnimationView doubleLikeAnimation, @NonNull TextView expandButton,
      @NonNull SimpleDotIndicatorView imageDotIndicator, @NonNull TextView imageIndexIndicator,
      @NonNull ViewPager2 imageViewPager, @NonNull ImageView markView,
      @NonNull FrameLayout mediaContainer, @NonNull FrameLayout mediaOverlayContainer,
      @NonNull Vp2NestedScrollableHost nestedScrollHost, @NonNull TextView poiName,
      @NonNull ImageView singleImage, @NonNull FrameLayout videoContent,
      @NonNull AppCompatImageView videoCover, @NonNull FrameLayout videoField,
      @NonNull AppCompatImageView videoPlayBtn, @NonNull ConstraintLayout viewPagerContainer) {
    this.rootView = rootView;
    this.content = content;
    this.contentContainer = contentContainer;
    this.doubleLikeAnimation = doubleLikeAnimation;
    this.expandButton = expandButton;
    this.imageDotIndicator = imageDotIndicator;
    this.imageIndexIndicator = imageIndexIndicator;
    this.imageViewPager = imageViewPager;
    this.markView = markView;
    this.mediaContainer = mediaContainer;
    this.mediaOverlayContainer = mediaOverlayContainer;
    this.nestedScrollHost = nestedScrollHost;
    this.poiName = poiName;
    this.singleImage = singleImage;
    this.videoContent = videoContent;
    this.videoCover = videoCover;
    this.videoField = videoField;
    this.videoPlayBtn = videoPlayBtn;
    this.viewPagerContainer = viewPagerContainer;
  }

  /**
   * Narrows the interface's View return type to ConstraintLayout, so callers can use
   * layout-specific methods without a cast.
   */
  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static LayoutStrollPostDetailContentBinding bind(@NonNull View rootView) {
    // Declared outside the labeled block so the id of the failing lookup can still be read after
    // break jumps past the block.
    int id;
    // Breaks out with the id of the first missing view.
    missingId: {
      // Lookups run in this order and stop at the first null, so if both content and poiName are
      // absent, the exception names only content. findChildViewById is generic and takes its type
      // from the variable, so a view with the right id but an incompatible class throws
      // ClassCastException here instead of taking the null branch.
      id = R.id.content;
      TextView content = ViewBindings.findChildViewById(rootView, id);
      if (content == null) {
        break missingId;
      }

      id = R.id.contentContainer;
      FrameLayout contentContainer = ViewBindings.findChildViewById(rootView, id);
      if (contentContainer == null) {
        break missingId;
      }

      id = R.id.doubleLikeAnimation;
      LottieAnimationView doubleLikeAnimation = ViewBindings.findChildViewById(rootView, id);
      if (doubleLikeAnimation == null) {
        break missingId;
      }

      id = R.id.expandButton;
      TextView expandButton = ViewBindings.findChildViewById(rootView, id);
      if (expandButton == null) {
        break missingId;
      }

      id = R.id.imageDotIndicator;
      SimpleDotIndicatorView imageDotIndicator = ViewBindings.findChildViewById(rootView, id);
      if (imageDotIndicator == null) {
        break missingId;
      }

      id = R.id.imageIndexIndicator;
      TextView imageIndexIndicator = ViewBindings.findChildViewById(rootView, id);
      if (imageIndexIndicator == null) {
        break missingId;
      }

      id = R.id.imageViewPager;
      ViewPager2 imageViewPager = ViewBindings.findChildViewById(rootView, id);
      if (imageViewPager == null) {
        break missingId;
      }

      id = R.id.markView;
      ImageView markView = ViewBindings.findChildViewById(rootView, id);
      if (markView == null) {
        break missingId;
      }

      id = R.id.mediaContainer;
      FrameLayout mediaContainer = ViewBindings.findChildViewById(rootView, id);
      if (mediaContainer == null) {
        break missingId;
      }

      id = R.id.mediaOverlayContainer;
      FrameLayout mediaOverlayContainer = ViewBindings.findChildViewById(rootView, id);
      if (mediaOverlayContainer == null) {
        break missingId;
      }

      id = R.id.nestedScrollHost;
      Vp2NestedScrollableHost nestedScrollHost = ViewBindings.findChildViewById(rootView, id);
      if (nestedScrollHost == null) {
        break missingId;
      }

      id = R.id.poiName;
      TextView poiName = ViewBindings.findChildViewById(rootView, id);
      if (poiName == null) {
        break missingId;
      }

      id = R.id.singleImage;
      ImageView singleImage = ViewBindings.findChildViewById(rootView, id);
      if (singleImage == null) {
        break missingId;
      }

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

      id = R.id.videoPlayBtn;
      AppCompatImageView videoPlayBtn = ViewBindings.findChildViewById(rootView, id);
      if (videoPlayBtn == null) {
        break missingId;
      }

      id = R.id.viewPagerContainer;
      ConstraintLayout viewPagerContainer = ViewBindings.findChildViewById(rootView, id);
      if (viewPagerContainer == null) {
        break missingId;
      }

      // Reached only when all 18 lookups returned non-null. The cast assumes the view handed to
      // bind is itself a ConstraintLayout.
      return new LayoutStrollPostDetailContentBinding((ConstraintLayout) rootView, content,
          contentContainer, doubleLikeAnimation, expandButton, imageDotIndicator,
          imageIndexIndicator, imageViewPager, markView, mediaContainer, mediaOverlayContainer,
          nestedScrollHost, poiName, singleImage, videoContent, videoCover, videoField,
          videoPlayBtn, viewPagerContainer);
    }
    // getResourceName turns the numeric id into its package:type/entry form for the message. It
    // throws Resources.NotFoundException itself if these resources do not know the id.
    String missingId = rootView.getResources().getResourceName(id);
    // Reported as an unchecked NullPointerException, so callers of bind are not forced to catch
    // it.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
