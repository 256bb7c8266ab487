/*
 * Binds the story recording screen: inflate builds R.layout.fragment_story_record, with a
 * no-parent shortcut, and bind wraps the root and 15 required children in a holder with final
 * fields. The root is stored twice, as rootView and rootLayout, both the same ConstraintLayout.
 * Several fields are named differently from their ids, so the layout has to be searched by id
 * rather than by field name. A missing child makes bind throw a NullPointerException that names
 * the first id not found.
 */
package com.jaltabex.lxy.story.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.camera.view.PreviewView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.jaltabex.lxy.story.R;
import com.jaltabex.lxy.story.publish.StoryRecordButton;

public final class FragmentStoryRecordBinding implements ViewBinding {
  @NonNull
  public final ConstraintLayout rootView;

  /**
   * Same object as rootView: bind casts the root itself instead of looking up a child, so the two
   * fields never differ.
   */
  @NonNull
  public final ConstraintLayout rootLayout;

  @NonNull
  public final RelativeLayout album;

  @NonNull
  public final ImageView back;

  @NonNull
  public final RelativeLayout blurBack;

  /**
   * A CameraX PreviewView, the surface a camera preview is drawn on, whatever the field name
   * suggests.
   */
  @NonNull
  public final PreviewView cameraFrontTextureView;

  @NonNull
  public final RelativeLayout cameraLayout;

  /**
   * Custom record button from the publish package; its behavior lives in that class.
   */
  @NonNull
  public final StoryRecordButton cameraRecordButton;

  @NonNull
  public final TextView desTv;

  /**
   * Maps R.id.ll_record_control; the field drops the ll_ prefix.
   */
  @NonNull
  public final LinearLayout recordControl;

  /**
   * Maps R.id.ll_video_countdown, the container, while videoCountdownText below is the text inside
   * it.
   */
  @NonNull
  public final LinearLayout videoCountdown;

  @NonNull
  public final RelativeLayout swap;

  /**
   * Maps R.id.tv_topic; the field drops the tv_ prefix.
   */
  @NonNull
  public final TextView topic;

  /**
   * Maps R.id.tv_video_countdown.
   */
  @NonNull
  public final TextView videoCountdownText;

  @NonNull
  public final ImageView twoSide;

  @NonNull
  public final ImageView voice;

  @NonNull
  public final ImageView zoom;

  public FragmentStoryRecordBinding(@NonNull ConstraintLayout rootView,
      @NonNull ConstraintLayout rootLayout, @NonNull RelativeLayout album, @NonNull ImageView back,
      @NonNull RelativeLayout blurBack, @NonNull PreviewView cameraFrontTextureView,
      @NonNull RelativeLayout cameraLayout, @NonNull StoryRecordButton cameraRecordButton,
      @NonNull TextView desTv, @NonNull LinearLayout recordControl,
      @NonNull LinearLayout videoCountdown, @NonNull RelativeLayout swap, @NonNull TextView topic,
      @NonNull TextView videoCountdownText, @NonNull ImageView twoSide, @NonNull ImageView voice,
      @NonNull ImageView zoom) {
    this.rootView = rootView;
    this.rootLayout = rootLayout;
    this.album = album;
    this.back = back;
    this.blurBack = blurBack;
    this.cameraFrontTextureView = cameraFrontTextureView;
    this.cameraLayout = cameraLayout;
    this.cameraRecordButton = cameraRecordButton;
    this.desTv = desTv;
    this.recordControl = recordControl;
    this.videoCountdown = videoCountdown;
    this.swap = swap;
    this.topic = topic;
    this.videoCountdownText = videoCountdownText;
    this.twoSide = twoSide;
    this.voice = voice;
    this.zoom = zoom;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentStoryRecordBinding inflate(@NonNull LayoutInflater inflater) {
    // Shortcut with no parent and nothing attached, so the root gets no layout params from a
    // parent until the caller adds it somewhere.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentStoryRecordBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent is used only to build layout params; a true attachToParent needs a non-null
    // parent because addView is called on it.
    View root = inflater.inflate(R.layout.fragment_story_record, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentStoryRecordBinding bind(@NonNull View rootView) {
    // The first missing view breaks out with its id.
    int id;
    missingId: {
      // The cast runs before any lookup, so a root that is not a ConstraintLayout throws
      // ClassCastException before any missing-id check runs.
      ConstraintLayout rootLayout = (ConstraintLayout) rootView;

      // From here each lookup sets id first, so a break leaves id on the failing view. For
      // example, if album is found but back is missing, id ends as R.id.back and the 13 later ids
      // are not searched.
      id = R.id.album;
      RelativeLayout album = ViewBindings.findChildViewById(rootView, id);
      if (album == null) {
        break missingId;
      }

      id = R.id.back;
      ImageView back = ViewBindings.findChildViewById(rootView, id);
      if (back == null) {
        break missingId;
      }

      id = R.id.blur_back;
      RelativeLayout blurBack = ViewBindings.findChildViewById(rootView, id);
      if (blurBack == null) {
        break missingId;
      }

      id = R.id.camera_front_texture_view;
      PreviewView cameraFrontTextureView = ViewBindings.findChildViewById(rootView, id);
      if (cameraFrontTextureView == null) {
        break missingId;
      }

      id = R.id.camera_layout;
      RelativeLayout cameraLayout = ViewBindings.findChildViewById(rootView, id);
      if (cameraLayout == null) {
        break missingId;
      }

      id = R.id.camera_record_button;
      // Cast to the custom button class when it is assigned, so the layout must use that type
      // under R.id.camera_record_button.
      StoryRecordButton cameraRecordButton = ViewBindings.findChildViewById(rootView, id);
      if (cameraRecordButton == null) {
        break missingId;
      }

      id = R.id.desTv;
      TextView desTv = ViewBindings.findChildViewById(rootView, id);
      if (desTv == null) {
        break missingId;
      }

      id = R.id.ll_record_control;
      LinearLayout recordControl = ViewBindings.findChildViewById(rootView, id);
      if (recordControl == null) {
        break missingId;
      }

      id = R.id.ll_video_countdown;
      LinearLayout videoCountdown = ViewBindings.findChildViewById(rootView, id);
      if (videoCountdown == null) {
        break missingId;
      }

      id = R.id.swap;
      RelativeLayout swap = ViewBindings.findChildViewById(rootView, id);
      if (swap == null) {
        break missingId;
      }

      id = R.id.tv_topic;
      TextView topic = ViewBindings.findChildViewById(rootView, id);
      if (topic == null) {
        break missingId;
      }

      id = R.id.tv_video_countdown;
      TextView videoCountdownText = ViewBindings.findChildViewById(rootView, id);
      if (videoCountdownText == null) {
        break missingId;
      }

      id = R.id.two_side;
      ImageView twoSide = ViewBindings.findChildViewById(rootView, id);
      if (twoSide == null) {
        break missingId;
      }

      id = R.id.voice;
      ImageView voice = ViewBindings.findChildViewById(rootView, id);
      if (voice == null) {
        break missingId;
      }

      id = R.id.zoom;
      ImageView zoom = ViewBindings.findChildViewById(rootView, id);
      if (zoom == null) {
        break missingId;
      }

      // The root is passed twice, as rootView and as rootLayout, matching the first two
      // constructor parameters.
      return new FragmentStoryRecordBinding((ConstraintLayout) rootView, rootLayout, album, back,
          blurBack, cameraFrontTextureView, cameraLayout, cameraRecordButton, desTv, recordControl,
          videoCountdown, swap, topic, videoCountdownText, twoSide, voice, zoom);
    }
    // Reached only by a break; the message shows the full resource name of the missing id.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
