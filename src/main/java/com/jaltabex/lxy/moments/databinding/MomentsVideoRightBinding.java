/*
 * Binds the moments_video_right layout: a LinearLayout root holding an expandable text area and a
 * video area with a cover, an error image, a play button and a progress bar. The inflate methods
 * create the view tree and delegate to bind. bind resolves the eight required descendants by id in
 * declaration order. It builds the instance only when every one is found, and otherwise throws
 * naming the first id that was not found. The references are final, so the binding stays tied to
 * the tree it was created for.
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

public final class MomentsVideoRightBinding implements ViewBinding {
  @NonNull
  public final LinearLayout rootView;

  /**
   * A descendant found by id, distinct from rootView. This binding has no alias of the root.
   */
  @NonNull
  public final LinearLayout content;

  @NonNull
  public final ClickShowMoreLayout itemTextField;

  @NonNull
  public final RelativeLayout itemVideoField;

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

  public MomentsVideoRightBinding(@NonNull LinearLayout rootView, @NonNull LinearLayout content,
      @NonNull ClickShowMoreLayout itemTextField, @NonNull RelativeLayout itemVideoField,
      @NonNull AspectRatioFrameLayout videoContent, @NonNull ImageView videoCover,
      @NonNull ImageView videoError, @NonNull ImageView videoPlayBtn,
      @NonNull ProgressBar videoProgress) {
    this.rootView = rootView;
    this.content = content;
    this.itemTextField = itemTextField;
    this.itemVideoField = itemVideoField;
    this.videoContent = videoContent;
    this.videoCover = videoCover;
    this.videoError = videoError;
    this.videoPlayBtn = videoPlayBtn;
    this.videoProgress = videoProgress;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static MomentsVideoRightBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static MomentsVideoRightBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The view is inflated without attaching, so the layout params come from parent. It is added
    // only when attachToParent is true, which then needs a non-null parent.
    View root = inflater.inflate(R.layout.moments_video_right, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static MomentsVideoRightBinding bind(@NonNull View rootView) {
    // No cast happens before the lookups. The root is cast to LinearLayout only in the constructor
    // call, after all eight views are found. So a missing child is reported before a wrong root
    // type would be.
    int id;
    // Breaks out with the id of the first required view that is missing.
    missingId: {
      id = R.id.content;
      LinearLayout content = ViewBindings.findChildViewById(rootView, id);
      if (content == null) {
        break missingId;
      }

      id = R.id.item_text_field;
      // The lookup's return type is taken from the variable it is assigned to. If a view with this
      // id exists but is not a ClickShowMoreLayout, the assignment throws ClassCastException
      // instead of taking the missing-view path.
      ClickShowMoreLayout itemTextField = ViewBindings.findChildViewById(rootView, id);
      if (itemTextField == null) {
        break missingId;
      }

      id = R.id.item_video_field;
      RelativeLayout itemVideoField = ViewBindings.findChildViewById(rootView, id);
      if (itemVideoField == null) {
        break missingId;
      }

      id = R.id.video_content;
      // The same typed lookup applies here: the view with id video_content must be an
      // AspectRatioFrameLayout.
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

      // This is the last lookup. If it succeeds, control reaches the return and the break target
      // below is skipped.
      id = R.id.video_progress;
      ProgressBar videoProgress = ViewBindings.findChildViewById(rootView, id);
      if (videoProgress == null) {
        break missingId;
      }

      return new MomentsVideoRightBinding((LinearLayout) rootView, content, itemTextField,
          itemVideoField, videoContent, videoCover, videoError, videoPlayBtn, videoProgress);
    }
    // Reached only through a break. id names the view that failed, for example video_cover when
    // content, item_text_field, item_video_field and video_content were all found.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
