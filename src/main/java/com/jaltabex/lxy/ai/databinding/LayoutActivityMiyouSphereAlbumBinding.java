package com.jaltabex.lxy.ai.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import com.jaltabex.lxy.ai.R;

/**
 * Binding for layout_activity_miyou_sphere_album: the album page with its title and the power badge.
 */
public final class LayoutActivityMiyouSphereAlbumBinding implements ViewBinding {
  @NonNull
  public final FrameLayout rootView;

  @NonNull
  public final View powerBadge;

  @NonNull
  public final TextView powerText;

  @NonNull
  public final TextView title;

  private LayoutActivityMiyouSphereAlbumBinding(@NonNull FrameLayout rootView, @NonNull View powerBadge, @NonNull TextView powerText, @NonNull TextView title) {
    this.rootView = rootView;
    this.powerBadge = powerBadge;
    this.powerText = powerText;
    this.title = title;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static LayoutActivityMiyouSphereAlbumBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static LayoutActivityMiyouSphereAlbumBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.layout_activity_miyou_sphere_album, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LayoutActivityMiyouSphereAlbumBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = R.id.power_badge;
      View powerBadge = ViewBindings.findChildViewById(rootView, id);
      if (powerBadge == null) {
        break missingId;
      }

      id = R.id.power_text;
      TextView powerText = ViewBindings.findChildViewById(rootView, id);
      if (powerText == null) {
        break missingId;
      }

      id = R.id.title;
      TextView title = ViewBindings.findChildViewById(rootView, id);
      if (title == null) {
        break missingId;
      }

      return new LayoutActivityMiyouSphereAlbumBinding((FrameLayout) rootView, powerBadge, powerText, title);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
