/*
 * Wraps the album date header layout, a RelativeLayout root holding one date TextView, so callers
 * reach that TextView as a typed field instead of through findViewById. Both inflate overloads
 * inflate the layout and pass the root to bind. bind looks up the child, throws if it is absent
 * and otherwise builds a binding whose two references never change.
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

public final class IncludeAlbumDateHeaderBinding implements ViewBinding {
  @NonNull
  public final RelativeLayout rootView;

  @NonNull
  public final TextView dateText;

  public IncludeAlbumDateHeaderBinding(@NonNull RelativeLayout rootView,
      @NonNull TextView dateText) {
    this.rootView = rootView;
    this.dateText = dateText;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static IncludeAlbumDateHeaderBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static IncludeAlbumDateHeaderBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToParent goes to the inflater as false, so parent only supplies layout params and the
    // view is added by hand below; this means parent must be non-null whenever attachToParent is
    // true.
    View root = inflater.inflate(R.layout.include_album_date_header, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static IncludeAlbumDateHeaderBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = R.id.album_header_date;
      TextView dateText = ViewBindings.findChildViewById(rootView, id);
      if (dateText == null) {
        break missingId;
      }

      return new IncludeAlbumDateHeaderBinding((RelativeLayout) rootView, dateText);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
