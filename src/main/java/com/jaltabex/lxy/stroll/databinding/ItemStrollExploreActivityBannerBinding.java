/*
 * Wraps an inflated banner item layout whose root is a ConstraintLayout and keeps final references
 * to its six required child views. Callers either call inflate, which inflates the layout and
 * hands the root to bind, or call bind on a root that is already inflated. bind looks up each
 * child by id in a fixed order and throws on the first absent one, so a binding it returns holds
 * every view.
 */
package com.jaltabex.lxy.stroll.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.jaltabex.lxy.stroll.R;

public final class ItemStrollExploreActivityBannerBinding implements ViewBinding {
  @NonNull
  public final ConstraintLayout rootView;

  @NonNull
  public final TextView actionButton;

  @NonNull
  public final AppCompatImageView closeButton;

  @NonNull
  public final FrameLayout closeButtonContainer;

  @NonNull
  public final ImageView coverImage;

  @NonNull
  public final TextView subTitleText;

  @NonNull
  public final TextView titleText;

  /**
   * Stores the given views as they are, with no lookup or null check; bind is the path that finds
   * and checks them.
   */
  public ItemStrollExploreActivityBannerBinding(@NonNull ConstraintLayout rootView,
      @NonNull TextView actionButton, @NonNull AppCompatImageView closeButton,
      @NonNull FrameLayout closeButtonContainer, @NonNull ImageView coverImage,
      @NonNull TextView subTitleText, @NonNull TextView titleText) {
    this.rootView = rootView;
    this.actionButton = actionButton;
    this.closeButton = closeButton;
    this.closeButtonContainer = closeButtonContainer;
    this.coverImage = coverImage;
    this.subTitleText = subTitleText;
    this.titleText = titleText;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemStrollExploreActivityBannerBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing parent while attachToParent is false lets the parent supply layout params for the
    // root but defers the attach. When attachToParent is true, parent must be non-null, because
    // addView is then called on it.
    View root = inflater.inflate(R.layout.item_stroll_explore_activity_banner, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemStrollExploreActivityBannerBinding bind(@NonNull View rootView) {
    int id;
    // Each step sets id before its lookup, so a break leaves id naming the missing view. For
    // example, if actionButton is found but closeButton is not, id holds R.id.closeButton and the
    // message reports that resource name.
    missingId: {
      id = R.id.actionButton;
      TextView actionButton = ViewBindings.findChildViewById(rootView, id);
      if (actionButton == null) {
        break missingId;
      }

      id = R.id.closeButton;
      AppCompatImageView closeButton = ViewBindings.findChildViewById(rootView, id);
      if (closeButton == null) {
        break missingId;
      }

      id = R.id.closeButtonContainer;
      FrameLayout closeButtonContainer = ViewBindings.findChildViewById(rootView, id);
      if (closeButtonContainer == null) {
        break missingId;
      }

      id = R.id.coverImage;
      ImageView coverImage = ViewBindings.findChildViewById(rootView, id);
      if (coverImage == null) {
        break missingId;
      }

      id = R.id.subTitleText;
      TextView subTitleText = ViewBindings.findChildViewById(rootView, id);
      if (subTitleText == null) {
        break missingId;
      }

      id = R.id.titleText;
      TextView titleText = ViewBindings.findChildViewById(rootView, id);
      if (titleText == null) {
        break missingId;
      }

      // The cast requires the root to be a ConstraintLayout; any other root type throws
      // ClassCastException even when all six children exist.
      return new ItemStrollExploreActivityBannerBinding((ConstraintLayout) rootView, actionButton,
          closeButton, closeButtonContainer, coverImage, subTitleText, titleText);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
