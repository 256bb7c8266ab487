/*
 * Binds the album_web_b layout to its LinearLayout root and eight required children, each in a
 * final field. inflate builds the view tree and passes it to bind; bind can also wrap a tree
 * inflated elsewhere. bind looks the ids up one after another and throws at the first absent one,
 * so a finished binding always has every view set. Unlike the other album bindings, albumClickArea
 * here is a LinearLayout rather than a RelativeLayout.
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

public final class AlbumWebBBinding implements ViewBinding {
  @NonNull
  public final LinearLayout rootView;

  @NonNull
  public final RelativeLayout albumBottomMargin;

  @NonNull
  public final LinearLayout albumClickArea;

  @NonNull
  public final ImageView albumWeb;

  @NonNull
  public final TextView albumWebContent;

  @NonNull
  public final TextView albumWebTitle;

  @NonNull
  public final View higherMargin;

  @NonNull
  public final ImageView sendFailIc;

  @NonNull
  public final View shortMargin;

  /**
   * Copies each reference into its field; bind checks all eight children for null before calling
   * this.
   */
  public AlbumWebBBinding(@NonNull LinearLayout rootView,
      @NonNull RelativeLayout albumBottomMargin, @NonNull LinearLayout albumClickArea,
      @NonNull ImageView albumWeb, @NonNull TextView albumWebContent,
      @NonNull TextView albumWebTitle, @NonNull View higherMargin, @NonNull ImageView sendFailIc,
      @NonNull View shortMargin) {
    this.rootView = rootView;
    this.albumBottomMargin = albumBottomMargin;
    this.albumClickArea = albumClickArea;
    this.albumWeb = albumWeb;
    this.albumWebContent = albumWebContent;
    this.albumWebTitle = albumWebTitle;
    this.higherMargin = higherMargin;
    this.sendFailIc = sendFailIc;
    this.shortMargin = shortMargin;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  /**
   * Shortcut for inflating with no parent and without attaching.
   */
  @NonNull
  public static AlbumWebBBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * The inflater always gets false so bind receives the inflated root itself; a true
   * attachToParent adds that root to parent afterwards and needs parent to be non-null.
   */
  @NonNull
  public static AlbumWebBBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.album_web_b, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static AlbumWebBBinding bind(@NonNull View rootView) {
    // After a break, id holds the id of the child that was not found, which the exception below
    // reports.
    int id;
    missingId: {
      id = R.id.album_bottom_margin;
      RelativeLayout albumBottomMargin = ViewBindings.findChildViewById(rootView, id);
      if (albumBottomMargin == null) {
        break missingId;
      }

      // The lookup is typed as LinearLayout; a view of another class under this id would fail the
      // assignment with ClassCastException rather than break out.
      id = R.id.album_click_area;
      LinearLayout albumClickArea = ViewBindings.findChildViewById(rootView, id);
      if (albumClickArea == null) {
        break missingId;
      }

      id = R.id.album_web;
      ImageView albumWeb = ViewBindings.findChildViewById(rootView, id);
      if (albumWeb == null) {
        break missingId;
      }

      id = R.id.album_web_content;
      TextView albumWebContent = ViewBindings.findChildViewById(rootView, id);
      if (albumWebContent == null) {
        break missingId;
      }

      id = R.id.album_web_title;
      TextView albumWebTitle = ViewBindings.findChildViewById(rootView, id);
      if (albumWebTitle == null) {
        break missingId;
      }

      id = R.id.higher_margin;
      View higherMargin = ViewBindings.findChildViewById(rootView, id);
      if (higherMargin == null) {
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

      // The root must be a LinearLayout, or this cast throws.
      return new AlbumWebBBinding((LinearLayout) rootView, albumBottomMargin, albumClickArea,
          albumWeb, albumWebContent, albumWebTitle, higherMargin, sendFailIc, shortMargin);
    }
    // Reached only when a lookup breaks; the resource name of the missing id goes into the
    // message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
