/*
 * Binds the layout_activity_miyou_photo_preview layout, with a ConstraintLayout root, to six typed
 * child views. The one-argument inflate delegates to the three-argument form with no parent, which
 * inflates the tree, optionally adds it to the parent, and passes it to bind. bind finds each
 * child by id in a fixed order and throws a NullPointerException naming the first id it cannot
 * find.
 */
package com.jaltabex.lxy.imkit.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.Toolbar;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.arc.fast.view.rounded.RoundedImageView;
import com.jaltabex.lxy.imkit.R;

public final class LayoutActivityMiyouPhotoPreviewBinding implements ViewBinding {
  @NonNull
  public final ConstraintLayout root;

  @NonNull
  public final TextView actionButton;

  @NonNull
  public final ImageView blurBackground;

  @NonNull
  public final View darkOverlay;

  @NonNull
  public final RoundedImageView photo;

  @NonNull
  public final TextView title;

  @NonNull
  public final Toolbar toolbar;

  public LayoutActivityMiyouPhotoPreviewBinding(@NonNull ConstraintLayout root,
      @NonNull TextView actionButton, @NonNull ImageView blurBackground,
      @NonNull View darkOverlay, @NonNull RoundedImageView photo, @NonNull TextView title,
      @NonNull Toolbar toolbar) {
    this.root = root;
    this.actionButton = actionButton;
    this.blurBackground = blurBackground;
    this.darkOverlay = darkOverlay;
    this.photo = photo;
    this.title = title;
    this.toolbar = toolbar;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return root;
  }

  @NonNull
  public static LayoutActivityMiyouPhotoPreviewBinding inflate(@NonNull LayoutInflater inflater) {
    // With a null parent and no attaching, the root gets no layout params from a parent; this
    // suits a view that is set as an activity's content.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static LayoutActivityMiyouPhotoPreviewBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // False keeps inflate returning the inflated view rather than the parent, which bind needs as
    // its root.
    View root = inflater.inflate(R.layout.layout_activity_miyou_photo_preview, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LayoutActivityMiyouPhotoPreviewBinding bind(@NonNull View rootView) {
    // id holds the view being looked up so a failure can report its name.
    int id;
    // Lookups run in the order action_button, blur_background, dark_overlay, photo, title,
    // toolbar; the first null breaks out with id still holding that view's id.
    missingId: {
      id = R.id.action_button;
      TextView actionButton = ViewBindings.findChildViewById(rootView, id);
      if (actionButton == null) {
        break missingId;
      }

      id = R.id.blur_background;
      ImageView blurBackground = ViewBindings.findChildViewById(rootView, id);
      if (blurBackground == null) {
        break missingId;
      }

      id = R.id.dark_overlay;
      // Looked up as a plain View, so the layout may use any view type for this id.
      View darkOverlay = ViewBindings.findChildViewById(rootView, id);
      if (darkOverlay == null) {
        break missingId;
      }

      id = R.id.photo;
      // The generic lookup casts the found view to RoundedImageView, so a view of another type
      // under this id fails with ClassCastException rather than a null.
      RoundedImageView photo = ViewBindings.findChildViewById(rootView, id);
      if (photo == null) {
        break missingId;
      }

      id = R.id.title;
      TextView title = ViewBindings.findChildViewById(rootView, id);
      if (title == null) {
        break missingId;
      }

      id = R.id.toolbar;
      Toolbar toolbar = ViewBindings.findChildViewById(rootView, id);
      if (toolbar == null) {
        break missingId;
      }

      // The cast requires the layout's top element to be a ConstraintLayout.
      return new LayoutActivityMiyouPhotoPreviewBinding((ConstraintLayout) rootView, actionButton,
          blurBackground, darkOverlay, photo, title, toolbar);
    }
    // Example: if photo is absent, id equals R.id.photo here and its full resource name ends the
    // exception message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
