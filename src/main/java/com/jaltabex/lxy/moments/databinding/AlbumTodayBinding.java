/*
 * Binds the album_today layout, a LinearLayout root with three required children, into final
 * fields. inflate creates the tree and always finishes in bind, which looks up each child id in
 * turn and throws, naming the id, as soon as one is absent.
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

public final class AlbumTodayBinding implements ViewBinding {
  @NonNull
  public final LinearLayout rootView;

  @NonNull
  public final RelativeLayout albumBottomMargin;

  @NonNull
  public final ImageView todayCameraArea;

  @NonNull
  public final TextView todayNotice;

  /**
   * Stores the three children and the root without checks; bind supplies only non-null views.
   */
  public AlbumTodayBinding(@NonNull LinearLayout rootView,
      @NonNull RelativeLayout albumBottomMargin, @NonNull ImageView todayCameraArea,
      @NonNull TextView todayNotice) {
    this.rootView = rootView;
    this.albumBottomMargin = albumBottomMargin;
    this.todayCameraArea = todayCameraArea;
    this.todayNotice = todayNotice;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static AlbumTodayBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * parent is used only for layout parameters during inflation; the root is added to it only when
   * attachToParent is true, so parent must then be non-null.
   */
  @NonNull
  public static AlbumTodayBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.album_today, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static AlbumTodayBinding bind(@NonNull View rootView) {
    // The last id assigned is the one reported if its lookup breaks out of the block.
    int id;
    missingId: {
      id = R.id.album_bottom_margin;
      RelativeLayout albumBottomMargin = ViewBindings.findChildViewById(rootView, id);
      if (albumBottomMargin == null) {
        break missingId;
      }

      id = R.id.today_camera_area;
      ImageView todayCameraArea = ViewBindings.findChildViewById(rootView, id);
      if (todayCameraArea == null) {
        break missingId;
      }

      id = R.id.today_notice;
      TextView todayNotice = ViewBindings.findChildViewById(rootView, id);
      if (todayNotice == null) {
        break missingId;
      }

      // The root must be a LinearLayout for this cast to pass.
      return new AlbumTodayBinding((LinearLayout) rootView, albumBottomMargin, todayCameraArea,
          todayNotice);
    }
    // Builds the error from the full resource name of the missing id.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
