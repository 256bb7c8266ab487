/*
 * Binds the album_video_b layout, whose LinearLayout root holds nine required children, into final
 * view fields. Both inflate forms create the tree and then hand it to bind, which can also take a
 * root that was inflated elsewhere. bind checks the ids in field order and leaves through the
 * labeled block on the first one that has no view, so a returned binding never holds a null field.
 */
package com.jaltabex.lxy.moments.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.jaltabex.lxy.moments.R;

public final class AlbumVideoBBinding implements ViewBinding {
  @NonNull
  public final LinearLayout rootView;

  @NonNull
  public final RelativeLayout albumBottomMargin;

  @NonNull
  public final RelativeLayout albumClickArea;

  @NonNull
  public final TextView albumImgContent;

  @NonNull
  public final View higherMargin;

  @NonNull
  public final View momentImageEmpty;

  @NonNull
  public final ImageView sendFailIc;

  @NonNull
  public final View shortMargin;

  @NonNull
  public final ImageView videoCover;

  @NonNull
  public final ImageView videoIcon;

  /**
   * Assigns every argument to its field; no view is looked up or changed here.
   */
  public AlbumVideoBBinding(@NonNull LinearLayout rootView,
      @NonNull RelativeLayout albumBottomMargin, @NonNull RelativeLayout albumClickArea,
      @NonNull TextView albumImgContent, @NonNull View higherMargin,
      @NonNull View momentImageEmpty, @NonNull ImageView sendFailIc, @NonNull View shortMargin,
      @NonNull ImageView videoCover, @NonNull ImageView videoIcon) {
    this.rootView = rootView;
    this.albumBottomMargin = albumBottomMargin;
    this.albumClickArea = albumClickArea;
    this.albumImgContent = albumImgContent;
    this.higherMargin = higherMargin;
    this.momentImageEmpty = momentImageEmpty;
    this.sendFailIc = sendFailIc;
    this.shortMargin = shortMargin;
    this.videoCover = videoCover;
    this.videoIcon = videoIcon;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  /**
   * Same as inflating with no parent and no attaching; the caller is responsible for placing the
   * root.
   */
  @NonNull
  public static AlbumVideoBBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * Inflation never attaches directly; addView runs afterwards only for attachToParent true, and a
   * null parent then throws NullPointerException.
   */
  @NonNull
  public static AlbumVideoBBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.album_video_b, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static AlbumVideoBBinding bind(@NonNull View rootView) {
    // id is reassigned before every lookup, so after a break it names the view that failed; if
    // video_cover and video_icon were both absent, the message names video_cover, which is checked
    // first.
    int id;
    missingId: {
      id = R.id.album_bottom_margin;
      RelativeLayout albumBottomMargin = ViewBindings.findChildViewById(rootView, id);
      if (albumBottomMargin == null) {
        break missingId;
      }

      id = R.id.album_click_area;
      RelativeLayout albumClickArea = ViewBindings.findChildViewById(rootView, id);
      if (albumClickArea == null) {
        break missingId;
      }

      id = R.id.album_img_content;
      TextView albumImgContent = ViewBindings.findChildViewById(rootView, id);
      if (albumImgContent == null) {
        break missingId;
      }

      id = R.id.higher_margin;
      View higherMargin = ViewBindings.findChildViewById(rootView, id);
      if (higherMargin == null) {
        break missingId;
      }

      // momentImageEmpty is read from the moment_imng_empty id; the field and id names must stay
      // paired when either is changed.
      id = R.id.moment_imng_empty;
      View momentImageEmpty = ViewBindings.findChildViewById(rootView, id);
      if (momentImageEmpty == null) {
        break missingId;
      }

      id = R.id.send_fail_ic;
      ImageView sendFailIc = ViewBindings.findChildViewById(rootView, id);
      if (sendFailIc == null) {
        break missingId;
      }

      id = R.id.short_margin;
      View shortMargin = ViewBindings.findChildViewById(rootView, id);
      if (shortMargin == null) {
        break missingId;
      }

      id = R.id.video_cover;
      ImageView videoCover = ViewBindings.findChildViewById(rootView, id);
      if (videoCover == null) {
        break missingId;
      }

      id = R.id.video_icon;
      ImageView videoIcon = ViewBindings.findChildViewById(rootView, id);
      if (videoIcon == null) {
        break missingId;
      }

      // Casting to LinearLayout fails with ClassCastException if the layout root is of another
      // type.
      return new AlbumVideoBBinding((LinearLayout) rootView, albumBottomMargin, albumClickArea,
          albumImgContent, higherMargin, momentImageEmpty, sendFailIc, shortMargin, videoCover,
          videoIcon);
    }
    // Runs only after a break and turns the numeric id into its package:type/entry name for the
    // message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
