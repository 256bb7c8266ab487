/*
 * Binds the plain image grid item, a ConstraintLayout root with one required RoundedImageView.
 * inflate inflates the layout and calls bind, which checks that single child directly instead of
 * using a labeled block.
 */
package com.jaltabex.lxy.stroll.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.arc.fast.view.rounded.RoundedImageView;
import com.jaltabex.lxy.stroll.R;

public final class ItemStrollImageGridBinding implements ViewBinding {
  @NonNull
  public final ConstraintLayout rootView;

  @NonNull
  public final RoundedImageView gridImage;

  public ItemStrollImageGridBinding(@NonNull ConstraintLayout rootView,
      @NonNull RoundedImageView gridImage) {
    this.rootView = rootView;
    this.gridImage = gridImage;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemStrollImageGridBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.item_stroll_image_grid, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemStrollImageGridBinding bind(@NonNull View rootView) {
    // With only one child to find, the failure is thrown inline, and the message carries the
    // resource name of gridImage.
    int id = R.id.gridImage;
    RoundedImageView gridImage = ViewBindings.findChildViewById(rootView, id);
    if (gridImage == null) {
      throw new NullPointerException("Missing required view with ID: ".concat(rootView.getResources().getResourceName(id)));
    }

    // The cast requires a ConstraintLayout root; any other root type throws ClassCastException
    // even when gridImage was found.
    return new ItemStrollImageGridBinding((ConstraintLayout) rootView, gridImage);
  }
}
