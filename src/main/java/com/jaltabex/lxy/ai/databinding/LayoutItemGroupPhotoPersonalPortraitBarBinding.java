/*
 * Binds a bar layout to typed references: a background view, two image views and two text views,
 * plus the root itself. bind resolves the five children by id in order, reuses the root as the
 * layout field, and returns a holder whose fields are all final. A missing child throws a
 * NullPointerException naming its id. There is no inflate method, so callers pass a view that is
 * already inflated.
 */
package com.jaltabex.lxy.ai.databinding;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.jaltabex.lxy.ai.R;

public final class LayoutItemGroupPhotoPersonalPortraitBarBinding implements ViewBinding {
  @NonNull
  public final ConstraintLayout rootView;

  /**
   * Typed as plain View, so any view class declared under bg_personal_portrait satisfies the
   * lookup.
   */
  @NonNull
  public final View bgPersonalPortrait;

  /**
   * Same object as rootView; bind fills both fields from one cast of the root view.
   */
  @NonNull
  public final ConstraintLayout layout;

  @NonNull
  public final ImageView ivArrow;

  @NonNull
  public final ImageView ivPersonalPortrait;

  @NonNull
  public final TextView tvImprovePersonalPortrait;

  @NonNull
  public final TextView tvPersonalPortrait;

  public LayoutItemGroupPhotoPersonalPortraitBarBinding(@NonNull ConstraintLayout rootView,
      @NonNull View bgPersonalPortrait, @NonNull ConstraintLayout layout,
      @NonNull ImageView ivArrow, @NonNull ImageView ivPersonalPortrait,
      @NonNull TextView tvImprovePersonalPortrait, @NonNull TextView tvPersonalPortrait) {
    this.rootView = rootView;
    this.bgPersonalPortrait = bgPersonalPortrait;
    this.layout = layout;
    this.ivArrow = ivArrow;
    this.ivPersonalPortrait = ivPersonalPortrait;
    this.tvImprovePersonalPortrait = tvImprovePersonalPortrait;
    this.tvPersonalPortrait = tvPersonalPortrait;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static LayoutItemGroupPhotoPersonalPortraitBarBinding bind(@NonNull View rootView) {
    // id holds the last looked-up view id so a missing view can be named in the exception.
    int id;
    // Example: if bg_personal_portrait resolves but iv_arrow is absent, the break leaves id =
    // R.id.iv_arrow and the message names that resource. The three lookups after it never run.
    missingId: {
      id = R.id.bg_personal_portrait;
      View bgPersonalPortrait = ViewBindings.findChildViewById(rootView, id);
      if (bgPersonalPortrait == null) {
        break missingId;
      }

      // Taken by cast rather than by lookup, so it needs no null check and cannot trigger the
      // missing-id error. A root that is not a ConstraintLayout throws ClassCastException here,
      // before iv_arrow is searched.
      ConstraintLayout layout = (ConstraintLayout) rootView;

      id = R.id.iv_arrow;
      ImageView ivArrow = ViewBindings.findChildViewById(rootView, id);
      if (ivArrow == null) {
        break missingId;
      }

      id = R.id.iv_personal_portrait;
      ImageView ivPersonalPortrait = ViewBindings.findChildViewById(rootView, id);
      if (ivPersonalPortrait == null) {
        break missingId;
      }

      id = R.id.tv_improve_personal_portrait;
      TextView tvImprovePersonalPortrait = ViewBindings.findChildViewById(rootView, id);
      if (tvImprovePersonalPortrait == null) {
        break missingId;
      }

      id = R.id.tv_personal_portrait;
      TextView tvPersonalPortrait = ViewBindings.findChildViewById(rootView, id);
      if (tvPersonalPortrait == null) {
        break missingId;
      }

      // Reached only after all five lookups succeed; rootView is cast again here, so root and
      // layout end up as the same object.
      return new LayoutItemGroupPhotoPersonalPortraitBarBinding((ConstraintLayout) rootView,
          bgPersonalPortrait, layout, ivArrow, ivPersonalPortrait, tvImprovePersonalPortrait,
          tvPersonalPortrait);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
