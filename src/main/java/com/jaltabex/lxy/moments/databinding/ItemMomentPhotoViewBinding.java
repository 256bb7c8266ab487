/*
 * Gives typed access to the views of one moment photo item under a RelativeLayout root: an
 * expired-state layout, a GIF label, a mask view and its text, a PhotoView, a TouchImageView and a
 * progress bar. Both inflate overloads route through bind, which resolves each view by id in a
 * fixed order and stops at the first one that is missing. The resulting object holds only final
 * references, so it is built once per inflated view and keeps no other state.
 */
package com.jaltabex.lxy.moments.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.jaltabex.lxy.moments.R;
import com.jaltabex.lxy.uikit.widget.byakugallery.TouchImageView;
import com.jaltabex.lxy.uikit.widget.photoview.PhotoView;

public final class ItemMomentPhotoViewBinding implements ViewBinding {
  @NonNull
  public final RelativeLayout rootView;

  @NonNull
  public final LinearLayout expiredLayout;

  @NonNull
  public final TextView fileTypeGifText;

  @NonNull
  public final View maskView;

  @NonNull
  public final TextView photoMaskText;

  @NonNull
  public final PhotoView photoView;

  @NonNull
  public final TouchImageView photoViewBig;

  @NonNull
  public final ProgressBar progressBar;

  public ItemMomentPhotoViewBinding(@NonNull RelativeLayout rootView,
      @NonNull LinearLayout expiredLayout, @NonNull TextView fileTypeGifText,
      @NonNull View maskView, @NonNull TextView photoMaskText, @NonNull PhotoView photoView,
      @NonNull TouchImageView photoViewBig, @NonNull ProgressBar progressBar) {
    this.rootView = rootView;
    this.expiredLayout = expiredLayout;
    this.fileTypeGifText = fileTypeGifText;
    this.maskView = maskView;
    this.photoMaskText = photoMaskText;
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
  public static ItemMomentPhotoViewBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemMomentPhotoViewBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Parent is passed only so the root gets layout params from it; attaching happens in the next
    // step, so attachToParent true requires a non-null parent.
    View root = inflater.inflate(R.layout.item_moment_photo_view, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemMomentPhotoViewBinding bind(@NonNull View rootView) {
    int id;
    // Each lookup stores its id before searching, so a break out of this block leaves id naming
    // the view that was not found: if R.id.mask is absent, the two earlier lookups succeed, id
    // holds R.id.mask, and the exception below names that resource.
    missingId: {
      id = R.id.expiredLayout;
      LinearLayout expiredLayout = ViewBindings.findChildViewById(rootView, id);
      if (expiredLayout == null) {
        break missingId;
      }

      id = R.id.file_type_gif;
      TextView fileTypeGifText = ViewBindings.findChildViewById(rootView, id);
      if (fileTypeGifText == null) {
        break missingId;
      }

      id = R.id.mask;
      View maskView = ViewBindings.findChildViewById(rootView, id);
      if (maskView == null) {
        break missingId;
      }

      id = R.id.photo_mask_text;
      TextView photoMaskText = ViewBindings.findChildViewById(rootView, id);
      if (photoMaskText == null) {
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

      // Reached only when all seven lookups succeed; the cast requires the layout's root to be a
      // RelativeLayout, or a ClassCastException is thrown.
      return new ItemMomentPhotoViewBinding((RelativeLayout) rootView, expiredLayout,
          fileTypeGifText, maskView, photoMaskText, photoView, photoViewBig, progressBar);
    }
    // getResourceName turns the numeric id into its package:type/entry name, so the exception
    // message identifies which view is missing.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
