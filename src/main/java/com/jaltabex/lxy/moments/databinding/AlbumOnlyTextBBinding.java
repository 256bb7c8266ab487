/*
 * Binds the album_only_text_b layout, a LinearLayout root with six required children, into one
 * object of final view fields. inflate creates the tree from the layout and passes it to bind;
 * bind can also be called directly on a root that was already inflated. bind checks the children
 * one by one and throws at the first absent id, so a binding that is returned holds every view.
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

public final class AlbumOnlyTextBBinding implements ViewBinding {
  @NonNull
  public final LinearLayout rootView;

  @NonNull
  public final RelativeLayout albumBottomMargin;

  @NonNull
  public final RelativeLayout albumClickArea;

  @NonNull
  public final TextView albumOnlyTextTv;

  @NonNull
  public final View higherMargin;

  @NonNull
  public final ImageView sendFailIc;

  @NonNull
  public final View shortMargin;

  /**
   * Takes each view as given; all references stay fixed for the life of the binding.
   */
  public AlbumOnlyTextBBinding(@NonNull LinearLayout rootView,
      @NonNull RelativeLayout albumBottomMargin, @NonNull RelativeLayout albumClickArea,
      @NonNull TextView albumOnlyTextTv, @NonNull View higherMargin, @NonNull ImageView sendFailIc,
      @NonNull View shortMargin) {
    this.rootView = rootView;
    this.albumBottomMargin = albumBottomMargin;
    this.albumClickArea = albumClickArea;
    this.albumOnlyTextTv = albumOnlyTextTv;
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
   * Delegates with a null parent and false, so nothing is attached and the root gets no container
   * layout parameters.
   */
  @NonNull
  public static AlbumOnlyTextBBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * The layout is inflated detached and added to parent only when attachToParent is true, which
   * then requires a non-null parent.
   */
  @NonNull
  public static AlbumOnlyTextBBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.album_only_text_b, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static AlbumOnlyTextBBinding bind(@NonNull View rootView) {
    // id tracks the current lookup; after a break it identifies the child that could not be found.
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

      // If the layout contained every child except album_only_text_tv, this step breaks out and
      // the exception names that id.
      id = R.id.album_only_text_tv;
      TextView albumOnlyTextTv = ViewBindings.findChildViewById(rootView, id);
      if (albumOnlyTextTv == null) {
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

      // Succeeds only when rootView is a LinearLayout; the cast throws otherwise.
      return new AlbumOnlyTextBBinding((LinearLayout) rootView, albumBottomMargin, albumClickArea,
          albumOnlyTextTv, higherMargin, sendFailIc, shortMargin);
    }
    // Only a break arrives here, since a complete set of lookups returns inside the labeled block.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
