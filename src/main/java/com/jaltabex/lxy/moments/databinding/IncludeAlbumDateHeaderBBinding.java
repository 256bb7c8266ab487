/*
 * Binds the include_album_date_header_b layout, a RelativeLayout root with one required TextView
 * child, into final fields. inflate creates the tree and calls bind, which throws naming the id if
 * that child is absent.
 */
package com.jaltabex.lxy.moments.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.jaltabex.lxy.moments.R;

public final class IncludeAlbumDateHeaderBBinding implements ViewBinding {
  @NonNull
  public final RelativeLayout rootView;

  @NonNull
  public final TextView albumHeaderDate;

  /**
   * Stores the root and its single child as given.
   */
  public IncludeAlbumDateHeaderBBinding(@NonNull RelativeLayout rootView,
      @NonNull TextView albumHeaderDate) {
    this.rootView = rootView;
    this.albumHeaderDate = albumHeaderDate;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static IncludeAlbumDateHeaderBBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * The root is inflated detached and added to parent only when attachToParent is true, which
   * needs a non-null parent.
   */
  @NonNull
  public static IncludeAlbumDateHeaderBBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.include_album_date_header_b, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static IncludeAlbumDateHeaderBBinding bind(@NonNull View rootView) {
    // With one child there is no labeled block; a failed lookup throws right away with the full
    // resource name of the id.
    int id = R.id.album_header_date;
    TextView albumHeaderDate = ViewBindings.findChildViewById(rootView, id);
    if (albumHeaderDate == null) {
      String missingId = rootView.getResources().getResourceName(id);
      throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
    // The root must be a RelativeLayout, or this cast throws ClassCastException.
    return new IncludeAlbumDateHeaderBBinding((RelativeLayout) rootView, albumHeaderDate);
  }
}
