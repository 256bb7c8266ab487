/*
 * Binds the interaction grid item: a ConstraintLayout root with three ImageView children, a
 * LinearLayout and a TextView. inflate inflates the layout and calls bind. bind resolves the five
 * children in order and returns a binding only when all are present. getRoot returns the same root
 * that bind received.
 */
package com.jaltabex.lxy.stroll.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.jaltabex.lxy.stroll.R;

public final class ItemStrollInteractionGridBinding implements ViewBinding {
  @NonNull
  public final ConstraintLayout rootView;

  @NonNull
  public final ImageView ivCover;

  /**
   * ivLikeCount is typed as an ImageView; the like count text sits in the separate TextView
   * tvLikeCount.
   */
  @NonNull
  public final ImageView ivLikeCount;

  @NonNull
  public final ImageView ivVideoIcon;

  @NonNull
  public final LinearLayout layoutLikeCount;

  @NonNull
  public final TextView tvLikeCount;

  /**
   * Stores the views without any lookup or null check. Three arguments share the ImageView type,
   * so their order must match the fields exactly.
   */
  public ItemStrollInteractionGridBinding(@NonNull ConstraintLayout rootView,
      @NonNull ImageView ivCover, @NonNull ImageView ivLikeCount, @NonNull ImageView ivVideoIcon,
      @NonNull LinearLayout layoutLikeCount, @NonNull TextView tvLikeCount) {
    this.rootView = rootView;
    this.ivCover = ivCover;
    this.ivLikeCount = ivLikeCount;
    this.ivVideoIcon = ivVideoIcon;
    this.layoutLikeCount = layoutLikeCount;
    this.tvLikeCount = tvLikeCount;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemStrollInteractionGridBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.item_stroll_interaction_grid, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemStrollInteractionGridBinding bind(@NonNull View rootView) {
    int id;
    // id is overwritten before every lookup. If ivCover, ivLikeCount and ivVideoIcon resolve but
    // layoutLikeCount does not, the break leaves id at R.id.layoutLikeCount, and tvLikeCount is
    // never looked up.
    missingId: {
      id = R.id.ivCover;
      ImageView ivCover = ViewBindings.findChildViewById(rootView, id);
      if (ivCover == null) {
        break missingId;
      }

      id = R.id.ivLikeCount;
      ImageView ivLikeCount = ViewBindings.findChildViewById(rootView, id);
      if (ivLikeCount == null) {
        break missingId;
      }

      id = R.id.ivVideoIcon;
      ImageView ivVideoIcon = ViewBindings.findChildViewById(rootView, id);
      if (ivVideoIcon == null) {
        break missingId;
      }

      id = R.id.layoutLikeCount;
      LinearLayout layoutLikeCount = ViewBindings.findChildViewById(rootView, id);
      if (layoutLikeCount == null) {
        break missingId;
      }

      id = R.id.tvLikeCount;
      TextView tvLikeCount = ViewBindings.findChildViewById(rootView, id);
      if (tvLikeCount == null) {
        break missingId;
      }

      // The cast requires a ConstraintLayout root, otherwise ClassCastException is thrown.
      return new ItemStrollInteractionGridBinding((ConstraintLayout) rootView, ivCover, ivLikeCount,
          ivVideoIcon, layoutLikeCount, tvLikeCount);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
