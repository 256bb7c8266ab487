/*
 * Binds the group photo finished popup layout: inflate creates the view tree and passes its root
 * to bind, which looks up five children by id and builds a binding holding them with the
 * ConstraintLayout root. The card container is a ShadowLayout, and the pop_up view is a
 * ConstraintLayout found below the root; both are kept as fields alongside an arrow, an icon and a
 * description text. Fields are final and set once, so a binding always refers to one inflated
 * tree.
 */
package com.jaltabex.lxy.ai.agents.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.jaltabex.lxy.ai.agents.R;
import com.jaltabex.lxy.uikit.widget.ShadowLayout;

public final class LayoutGroupPhotoFinishedPopupBinding implements ViewBinding {
  @NonNull
  public final ConstraintLayout rootView;

  @NonNull
  public final AppCompatImageView arrow;

  @NonNull
  public final ShadowLayout cardContainer;

  @NonNull
  public final AppCompatTextView desc;

  @NonNull
  public final AppCompatImageView icon;

  /**
   * Found below the root by R.id.pop_up, so it is a separate view from rootView even though both
   * are ConstraintLayouts.
   */
  @NonNull
  public final ConstraintLayout popUp;

  public LayoutGroupPhotoFinishedPopupBinding(@NonNull ConstraintLayout rootView,
      @NonNull AppCompatImageView arrow, @NonNull ShadowLayout cardContainer,
      @NonNull AppCompatTextView desc, @NonNull AppCompatImageView icon,
      @NonNull ConstraintLayout popUp) {
    this.rootView = rootView;
    this.arrow = arrow;
    this.cardContainer = cardContainer;
    this.desc = desc;
    this.icon = icon;
    this.popUp = popUp;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static LayoutGroupPhotoFinishedPopupBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating with false keeps the root detached while still letting parent shape its layout
    // params; it is added at most once, below.
    View root = inflater.inflate(R.layout.layout_group_photo_finished_popup, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LayoutGroupPhotoFinishedPopupBinding bind(@NonNull View rootView) {
    int id;
    // Any null lookup breaks out of this block with id left on the missing view for the error
    // below; lookups run arrow, card_container, desc, icon, pop_up, so the first absent one in
    // that order is reported.
    missingId: {
      id = R.id.arrow;
      AppCompatImageView arrow = ViewBindings.findChildViewById(rootView, id);
      if (arrow == null) {
        break missingId;
      }

      id = R.id.card_container;
      ShadowLayout cardContainer = ViewBindings.findChildViewById(rootView, id);
      if (cardContainer == null) {
        break missingId;
      }

      id = R.id.desc;
      AppCompatTextView desc = ViewBindings.findChildViewById(rootView, id);
      if (desc == null) {
        break missingId;
      }

      id = R.id.icon;
      AppCompatImageView icon = ViewBindings.findChildViewById(rootView, id);
      if (icon == null) {
        break missingId;
      }

      id = R.id.pop_up;
      ConstraintLayout popUp = ViewBindings.findChildViewById(rootView, id);
      if (popUp == null) {
        break missingId;
      }

      // Requires the layout root to be a ConstraintLayout, else the cast throws
      // ClassCastException.
      return new LayoutGroupPhotoFinishedPopupBinding((ConstraintLayout) rootView, arrow,
          cardContainer, desc, icon, popUp);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
