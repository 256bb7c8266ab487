/*
 * Binds the face-to-face empty item layout: inflate builds the view tree from
 * item_face_to_face_empty and hands it to bind, which finds two ImageViews by ID and stores them
 * with the ConstraintLayout root in final fields. A required view that cannot be found stops
 * binding with an exception naming its ID.
 */
package com.jaltabex.lxy.imkit.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.jaltabex.lxy.imkit.R;

public final class ItemFaceToFaceEmptyBinding implements ViewBinding {
  @NonNull
  public final ConstraintLayout rootView;

  @NonNull
  public final ImageView favItemContacts;

  @NonNull
  public final ImageView icon;

  public ItemFaceToFaceEmptyBinding(@NonNull ConstraintLayout rootView,
      @NonNull ImageView favItemContacts, @NonNull ImageView icon) {
    this.rootView = rootView;
    this.favItemContacts = favItemContacts;
    this.icon = icon;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemFaceToFaceEmptyBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Attach stays false here so that inflate returns the root rather than parent; parent must be
    // non-null if attachToParent is true.
    View root = inflater.inflate(R.layout.item_face_to_face_empty, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemFaceToFaceEmptyBinding bind(@NonNull View rootView) {
    // id is set before each lookup, so after a break it holds the ID that was not found; if
    // iv_icon is absent, the message names iv_icon.
    int id;
    missingId: {
      id = R.id.fav_item_contacts;
      ImageView favItemContacts = ViewBindings.findChildViewById(rootView, id);
      if (favItemContacts == null) {
        break missingId;
      }

      id = R.id.iv_icon;
      ImageView icon = ViewBindings.findChildViewById(rootView, id);
      if (icon == null) {
        break missingId;
      }

      // The cast throws ClassCastException if the root is not a ConstraintLayout.
      return new ItemFaceToFaceEmptyBinding((ConstraintLayout) rootView, favItemContacts, icon);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
