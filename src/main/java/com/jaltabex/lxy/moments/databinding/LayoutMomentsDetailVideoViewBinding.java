/*
 * View binding for the moment detail video page, which holds the root FrameLayout, a mask, the
 * media player view, its aspect-ratio container and a thumbnail. inflate builds the layout and
 * passes it to bind, which finds each child by id and throws naming the first one missing. The
 * mask is typed as a plain View, so any view class under that id is accepted.
 */
package com.jaltabex.lxy.moments.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.jaltabex.lxy.moments.R;
import com.jaltabex.lxy.uikit.widget.media.AspectRatioFrameLayout;
import com.jaltabex.lxy.uikit.widget.media.MagicTextureMediaPlayer;

public final class LayoutMomentsDetailVideoViewBinding implements ViewBinding {
  @NonNull
  public final FrameLayout rootView;

  @NonNull
  public final View momentsMask;

  @NonNull
  public final MagicTextureMediaPlayer momentsVideo;

  @NonNull
  public final AspectRatioFrameLayout momentsVideoContent;

  @NonNull
  public final ImageView momentsVideoThumbnail;

  public LayoutMomentsDetailVideoViewBinding(@NonNull FrameLayout rootView,
      @NonNull View momentsMask, @NonNull MagicTextureMediaPlayer momentsVideo,
      @NonNull AspectRatioFrameLayout momentsVideoContent,
      @NonNull ImageView momentsVideoThumbnail) {
    this.rootView = rootView;
    this.momentsMask = momentsMask;
    this.momentsVideo = momentsVideo;
    this.momentsVideoContent = momentsVideoContent;
    this.momentsVideoThumbnail = momentsVideoThumbnail;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static LayoutMomentsDetailVideoViewBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static LayoutMomentsDetailVideoViewBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent supplies layout params during inflation. The view is attached afterwards only if
    // attachToParent is true, and then the parent must not be null.
    View root = inflater.inflate(R.layout.layout_moments_detail_video_view, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LayoutMomentsDetailVideoViewBinding bind(@NonNull View rootView) {
    // id holds the last looked-up view so a missing one can be reported by name.
    int id;
    // Lookups run in field order, and the first null breaks out with id still naming that view.
    missingId: {
      id = R.id.moments_mask;
      // Typed as View, so this lookup succeeds whatever widget class the layout uses for the mask.
      View momentsMask = ViewBindings.findChildViewById(rootView, id);
      if (momentsMask == null) {
        break missingId;
      }

      id = R.id.moments_video;
      MagicTextureMediaPlayer momentsVideo = ViewBindings.findChildViewById(rootView, id);
      if (momentsVideo == null) {
        break missingId;
      }

      id = R.id.moments_video_content;
      AspectRatioFrameLayout momentsVideoContent = ViewBindings.findChildViewById(rootView, id);
      if (momentsVideoContent == null) {
        break missingId;
      }

      id = R.id.moments_video_thumbnail;
      ImageView momentsVideoThumbnail = ViewBindings.findChildViewById(rootView, id);
      if (momentsVideoThumbnail == null) {
        break missingId;
      }

      // The root must be a FrameLayout, or this cast throws.
      return new LayoutMomentsDetailVideoViewBinding((FrameLayout) rootView, momentsMask,
          momentsVideo, momentsVideoContent, momentsVideoThumbnail);
    }
    // Builds the message from the missing view's full resource name.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
