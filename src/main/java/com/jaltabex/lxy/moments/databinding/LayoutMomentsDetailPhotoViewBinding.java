/*
 * View binding for the moment detail photo page, which holds the root RelativeLayout and its mask,
 * two photo views and a progress bar. inflate builds the layout and passes it to bind, which looks
 * up each child by id and fails on the first one that is missing.
 */
package com.jaltabex.lxy.moments.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.jaltabex.lxy.moments.R;
import com.jaltabex.lxy.uikit.widget.byakugallery.TouchImageView;
import com.jaltabex.lxy.uikit.widget.photoview.PhotoView;

public final class LayoutMomentsDetailPhotoViewBinding implements ViewBinding {
  @NonNull
  public final RelativeLayout rootView;

  @NonNull
  public final RelativeLayout mask;

  @NonNull
  public final PhotoView photoView;

  @NonNull
  public final TouchImageView photoViewBig;

  @NonNull
  public final ProgressBar progressBar;

  public LayoutMomentsDetailPhotoViewBinding(@NonNull RelativeLayout rootView,
      @NonNull RelativeLayout mask, @NonNull PhotoView photoView,
      @NonNull TouchImageView photoViewBig, @NonNull ProgressBar progressBar) {
    this.rootView = rootView;
    this.mask = mask;
    this.photoView = photoView;
    this.photoViewBig = photoViewBig;
    this.progressBar = progressBar;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static LayoutMomentsDetailPhotoViewBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static LayoutMomentsDetailPhotoViewBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating with the parent but without attaching lets the parent's layout params apply. The
    // view is added afterwards only when asked, so attachToParent true needs a non-null parent.
    View root = inflater.inflate(R.layout.layout_moments_detail_photo_view, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LayoutMomentsDetailPhotoViewBinding bind(@NonNull View rootView) {
    // id holds the last looked-up view so a missing one can be reported by name.
    int id;
    // Each failed lookup breaks out of this block with id still set to that view's id, so the
    // checks stop at the first missing view in this order.
    missingId: {
      id = R.id.mask;
      RelativeLayout mask = ViewBindings.findChildViewById(rootView, id);
      if (mask == null) {
        break missingId;
      }

      id = R.id.photoview;
      PhotoView photoView = ViewBindings.findChildViewById(rootView, id);
      if (photoView == null) {
        break missingId;
      }

      id = R.id.photoview_big;
      TouchImageView photoViewBig = ViewBindings.findChildViewById(rootView, id);
      if (photoViewBig == null) {
        break missingId;
      }

      id = R.id.prsbar;
      ProgressBar progressBar = ViewBindings.findChildViewById(rootView, id);
      if (progressBar == null) {
        break missingId;
      }

      // The root must itself be a RelativeLayout, or this cast throws.
      return new LayoutMomentsDetailPhotoViewBinding((RelativeLayout) rootView, mask, photoView,
          photoViewBig, progressBar);
    }
    // Reports the missing view's full resource name in the exception message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
