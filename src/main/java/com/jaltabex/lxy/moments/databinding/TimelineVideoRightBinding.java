/*
 * Binds the timeline_video_right layout, a RelativeLayout root. It holds direct references to
 * content lines, a text area, a delete image and the video widgets. It also holds two nested
 * bindings for the included bottom and header layouts. bind finds each required view by id in a
 * fixed order. For the two included layouts, it finds the included root and passes it to that
 * layout's own bind before continuing. An instance is built only once all eleven lookups succeed.
 * A missing id ends the process with a NullPointerException that names the first one not found.
 * The inflate methods create the tree and then run the same bind.
 */
package com.jaltabex.lxy.moments.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.jaltabex.lxy.moments.R;
import com.jaltabex.lxy.moments.ui.widget.common.ClickShowMoreLayout;
import com.jaltabex.lxy.uikit.widget.media.AspectRatioFrameLayout;

public final class TimelineVideoRightBinding implements ViewBinding {
  @NonNull
  public final RelativeLayout rootView;

  @NonNull
  public final LinearLayout content;

  @NonNull
  public final LinearLayout contentLine;

  @NonNull
  public final ClickShowMoreLayout itemTextField;

  @NonNull
  public final RelativeLayout itemVideoField;

  /**
   * This field holds a child binding object, not a View. Its own root is the view found under
   * moments_bottom, and its fields reach that layout's children.
   */
  @NonNull
  public final IncludeTimelineBottomRightBinding momentsBottom;

  @NonNull
  public final ImageView timelineDelete;

  /**
   * A nested binding for the view found under timeline_header. It is built by the header binding's
   * own bind.
   */
  @NonNull
  public final IncludeMomentsTimelineHeaderBinding timelineHeader;

  @NonNull
  public final AspectRatioFrameLayout videoContent;

  @NonNull
  public final ImageView videoCover;

  @NonNull
  public final ImageView videoError;

  @NonNull
  public final ImageView videoPlayBtn;

  @NonNull
  public final ProgressBar videoProgress;

  public TimelineVideoRightBinding(@NonNull RelativeLayout rootView, @NonNull LinearLayout content,
      @NonNull LinearLayout contentLine, @NonNull ClickShowMoreLayout itemTextField,
      @NonNull RelativeLayout itemVideoField,
      @NonNull IncludeTimelineBottomRightBinding momentsBottom,
      @NonNull ImageView timelineDelete, @NonNull IncludeMomentsTimelineHeaderBinding timelineHeader,
      @NonNull AspectRatioFrameLayout videoContent, @NonNull ImageView videoCover,
      @NonNull ImageView videoError, @NonNull ImageView videoPlayBtn,
      @NonNull ProgressBar videoProgress) {
    this.rootView = rootView;
    this.content = content;
    this.contentLine = contentLine;
    this.itemTextField = itemTextField;
    this.itemVideoField = itemVideoField;
    this.momentsBottom = momentsBottom;
    this.timelineDelete = timelineDelete;
    this.timelineHeader = timelineHeader;
    this.videoContent = videoContent;
    this.videoCover = videoCover;
    this.videoError = videoError;
    this.videoPlayBtn = videoPlayBtn;
    this.videoProgress = videoProgress;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static TimelineVideoRightBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static TimelineVideoRightBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.timeline_video_right, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static TimelineVideoRightBinding bind(@NonNull View rootView) {
    int id;
    // Breaks out with the id of the first required view that is missing.
    missingId: {
      id = R.id.content;
      LinearLayout content = ViewBindings.findChildViewById(rootView, id);
      if (content == null) {
        break missingId;
      }

      id = R.id.content_line;
      LinearLayout contentLine = ViewBindings.findChildViewById(rootView, id);
      if (contentLine == null) {
        break missingId;
      }

      id = R.id.item_text_field;
      ClickShowMoreLayout itemTextField = ViewBindings.findChildViewById(rootView, id);
      if (itemTextField == null) {
        break missingId;
      }

      id = R.id.item_video_field;
      RelativeLayout itemVideoField = ViewBindings.findChildViewById(rootView, id);
      if (itemVideoField == null) {
        break missingId;
      }

      id = R.id.moments_bottom;
      // The included layout is fetched as a plain View, because only its presence is checked here.
      // Its typed children are resolved by the nested bind on the next line.
      View momentsBottom = ViewBindings.findChildViewById(rootView, id);
      if (momentsBottom == null) {
        break missingId;
      }
      // This runs in the middle of the outer lookups. Any exception it raises leaves this method
      // before timeline_delete and the later ids are checked.
      IncludeTimelineBottomRightBinding binding_momentsBottom = IncludeTimelineBottomRightBinding.bind(momentsBottom);

      id = R.id.timeline_delete;
      ImageView timelineDelete = ViewBindings.findChildViewById(rootView, id);
      if (timelineDelete == null) {
        break missingId;
      }

      id = R.id.timeline_header;
      View timelineHeader = ViewBindings.findChildViewById(rootView, id);
      if (timelineHeader == null) {
        break missingId;
      }
      // As with the bottom layout, the header binding is built before video_content and the
      // following lookups.
      IncludeMomentsTimelineHeaderBinding binding_timelineHeader = IncludeMomentsTimelineHeaderBinding.bind(timelineHeader);

      id = R.id.video_content;
      AspectRatioFrameLayout videoContent = ViewBindings.findChildViewById(rootView, id);
      if (videoContent == null) {
        break missingId;
      }

      id = R.id.video_cover;
      ImageView videoCover = ViewBindings.findChildViewById(rootView, id);
      if (videoCover == null) {
        break missingId;
      }

      id = R.id.video_error;
      ImageView videoError = ViewBindings.findChildViewById(rootView, id);
      if (videoError == null) {
        break missingId;
      }

      id = R.id.video_play_btn;
      ImageView videoPlayBtn = ViewBindings.findChildViewById(rootView, id);
      if (videoPlayBtn == null) {
        break missingId;
      }

      id = R.id.video_progress;
      ProgressBar videoProgress = ViewBindings.findChildViewById(rootView, id);
      if (videoProgress == null) {
        break missingId;
      }

      // The nested binding objects, not the raw included views, go to the constructor. The root is
      // cast to RelativeLayout only at this point, after every lookup has passed.
      return new TimelineVideoRightBinding((RelativeLayout) rootView, content, contentLine,
          itemTextField, itemVideoField, binding_momentsBottom, timelineDelete,
          binding_timelineHeader, videoContent, videoCover, videoError, videoPlayBtn, videoProgress);
    }
    // id holds the last id tried, so the message names the first missing view in the lookup order
    // used above.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
