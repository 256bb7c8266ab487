/*
 * Binds the album_multi_image_b layout, whose root is a LinearLayout, to nine named child views
 * held in final fields. The inflate overloads create the view tree and always end in bind. bind
 * walks the required ids in a fixed order and stops at the first one with no matching view. Every
 * lookup must succeed before the constructor runs, so a binding never holds a null child.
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

public final class AlbumMultiImageBBinding implements ViewBinding {
  @NonNull
  public final LinearLayout rootView;

  @NonNull
  public final RelativeLayout albumBottomMargin;

  @NonNull
  public final RelativeLayout albumClickArea;

  @NonNull
  public final LinearLayout albumImgArea;

  @NonNull
  public final TextView albumImgContent;

  @NonNull
  public final TextView albumImgCount;

  @NonNull
  public final View higherMargin;

  @NonNull
  public final View momentImageEmpty;

  @NonNull
  public final ImageView sendFailIc;

  @NonNull
  public final View shortMargin;

  /**
   * Plain field assignment with no checks; the non-null guarantee comes from bind, which builds
   * instances only after all nine lookups succeed.
   */
  public AlbumMultiImageBBinding(@NonNull LinearLayout rootView,
      @NonNull RelativeLayout albumBottomMargin, @NonNull RelativeLayout albumClickArea,
      @NonNull LinearLayout albumImgArea, @NonNull TextView albumImgContent,
      @NonNull TextView albumImgCount, @NonNull View higherMargin, @NonNull View momentImageEmpty,
      @NonNull ImageView sendFailIc, @NonNull View shortMargin) {
    this.rootView = rootView;
    this.albumBottomMargin = albumBottomMargin;
    this.albumClickArea = albumClickArea;
    this.albumImgArea = albumImgArea;
    this.albumImgContent = albumImgContent;
    this.albumImgCount = albumImgCount;
    this.higherMargin = higherMargin;
    this.momentImageEmpty = momentImageEmpty;
    this.sendFailIc = sendFailIc;
    this.shortMargin = shortMargin;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  /**
   * Same as the three-argument form with no parent and no attaching, so the returned root has no
   * layout parameters from a container.
   */
  @NonNull
  public static AlbumMultiImageBBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * Passing false to the inflater and calling addView separately keeps bind working on the
   * inflated root rather than on parent; with attachToParent true, a null parent throws
   * NullPointerException at addView.
   */
  @NonNull
  public static AlbumMultiImageBBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.album_multi_image_b, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static AlbumMultiImageBBinding bind(@NonNull View rootView) {
    // Each step sets id before its lookup, so when a break jumps out, id is the id whose view was
    // not found.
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

      id = R.id.album_img_area;
      LinearLayout albumImgArea = ViewBindings.findChildViewById(rootView, id);
      if (albumImgArea == null) {
        break missingId;
      }

      id = R.id.album_img_content;
      TextView albumImgContent = ViewBindings.findChildViewById(rootView, id);
      if (albumImgContent == null) {
        break missingId;
      }

      id = R.id.album_img_count;
      TextView albumImgCount = ViewBindings.findChildViewById(rootView, id);
      if (albumImgCount == null) {
        break missingId;
      }

      id = R.id.higher_margin;
      View higherMargin = ViewBindings.findChildViewById(rootView, id);
      if (higherMargin == null) {
        break missingId;
      }

      // The momentImageEmpty field is filled from the moment_imng_empty id; changing either side
      // must keep this pairing.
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

      // The cast requires the root to be a LinearLayout; any other root type fails here with
      // ClassCastException even though all children were found.
      return new AlbumMultiImageBBinding((LinearLayout) rootView, albumBottomMargin, albumClickArea,
          albumImgArea, albumImgContent, albumImgCount, higherMargin, momentImageEmpty, sendFailIc,
          shortMargin);
    }
    // getResourceName returns the full package:type/entry name of the missing id, which is
    // appended to the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
