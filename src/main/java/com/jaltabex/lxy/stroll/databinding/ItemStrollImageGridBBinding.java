/*
 * Binds the B variant of the image grid item, a ConstraintLayout root with a RoundedImageView
 * gridImage and an extra ImageView field named aiMark. inflate hands the inflated root to bind,
 * which requires both children and returns a binding only when both are found.
 */
package com.jaltabex.lxy.stroll.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.arc.fast.view.rounded.RoundedImageView;
import com.jaltabex.lxy.stroll.R;

public final class ItemStrollImageGridBBinding implements ViewBinding {
  @NonNull
  public final ConstraintLayout rootView;

  @NonNull
  public final ImageView aiMark;

  @NonNull
  public final RoundedImageView gridImage;

  public ItemStrollImageGridBBinding(@NonNull ConstraintLayout rootView,
      @NonNull ImageView aiMark, @NonNull RoundedImageView gridImage) {
    this.rootView = rootView;
    this.aiMark = aiMark;
    this.gridImage = gridImage;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemStrollImageGridBBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.item_stroll_image_grid_b, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemStrollImageGridBBinding bind(@NonNull View rootView) {
    int id;
    // aiMark is looked up first, then gridImage, and id tracks the current lookup. A root that has
    // gridImage but no aiMark fails with aiMark in the message, and a root with neither child also
    // reports aiMark.
    missingId: {
      id = R.id.aiMark;
      ImageView aiMark = ViewBindings.findChildViewById(rootView, id);
      if (aiMark == null) {
        break missingId;
      }

      id = R.id.gridImage;
      RoundedImageView gridImage = ViewBindings.findChildViewById(rootView, id);
      if (gridImage == null) {
        break missingId;
      }

      // The root must be a ConstraintLayout, or this cast throws ClassCastException.
      return new ItemStrollImageGridBBinding((ConstraintLayout) rootView, aiMark, gridImage);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
