/*
 * Binds the image pager item, whose root is a FrameLayout rather than a ConstraintLayout, and
 * exposes its one ImageView. inflate feeds the inflated root to bind, which throws if that
 * ImageView is absent.
 */
package com.jaltabex.lxy.stroll.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.jaltabex.lxy.stroll.R;

public final class ItemStrollImagePagerBinding implements ViewBinding {
  @NonNull
  public final FrameLayout rootView;

  @NonNull
  public final ImageView pagerImage;

  public ItemStrollImagePagerBinding(@NonNull FrameLayout rootView,
      @NonNull ImageView pagerImage) {
    this.rootView = rootView;
    this.pagerImage = pagerImage;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemStrollImagePagerBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating with attach set to false still lets the parent supply layout params. addView below
    // needs a non-null parent when attachToParent is true.
    View root = inflater.inflate(R.layout.item_stroll_image_pager, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemStrollImagePagerBinding bind(@NonNull View rootView) {
    int id = R.id.pagerImage;
    ImageView pagerImage = ViewBindings.findChildViewById(rootView, id);
    if (pagerImage == null) {
      throw new NullPointerException("Missing required view with ID: ".concat(rootView.getResources().getResourceName(id)));
    }

    // The root must be a FrameLayout, or this cast throws ClassCastException.
    return new ItemStrollImagePagerBinding((FrameLayout) rootView, pagerImage);
  }
}
