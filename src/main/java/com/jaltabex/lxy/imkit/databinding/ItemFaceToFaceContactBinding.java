/*
 * Binds the face-to-face contact item layout: inflate builds the view tree from
 * item_face_to_face_contact and passes it to bind, which looks up an avatar view, a status button
 * and two text views by ID. The found views are kept with the ConstraintLayout root in final
 * fields, so a binding never changes after construction. Binding fails fast, throwing an exception
 * that names the first required ID it could not find.
 */
package com.jaltabex.lxy.imkit.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.jaltabex.lxy.contacts.widget.StatusButton;
import com.jaltabex.lxy.imkit.R;
import com.jaltabex.lxy.uikit.widget.FrameAvatarView;

public final class ItemFaceToFaceContactBinding implements ViewBinding {
  @NonNull
  public final ConstraintLayout rootView;

  @NonNull
  public final FrameAvatarView avatarView;

  @NonNull
  public final StatusButton statusButton;

  @NonNull
  public final TextView statusSelf;

  @NonNull
  public final TextView nickName;

  public ItemFaceToFaceContactBinding(@NonNull ConstraintLayout rootView,
      @NonNull FrameAvatarView avatarView, @NonNull StatusButton statusButton,
      @NonNull TextView statusSelf, @NonNull TextView nickName) {
    this.rootView = rootView;
    this.avatarView = avatarView;
    this.statusButton = statusButton;
    this.statusSelf = statusSelf;
    this.nickName = nickName;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  /**
   * Precondition: parent must be non-null whenever attachToParent is true, because it is
   * dereferenced for addView.
   */
  @NonNull
  public static ItemFaceToFaceContactBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating against parent with attach set to false gives the root layout params from parent
    // while still returning the root itself; attaching inside inflate would return parent instead,
    // and bind would then search the wrong view.
    View root = inflater.inflate(R.layout.item_face_to_face_contact, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * Each lookup writes its ID into id before searching, so breaking out of the labelled block
   * leaves id on the first view not found. For example, if status_button is absent, avatarView was
   * already found but the exception names status_button.
   */
  @NonNull
  public static ItemFaceToFaceContactBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = R.id.fav_item_contacts;
      FrameAvatarView avatarView = ViewBindings.findChildViewById(rootView, id);
      if (avatarView == null) {
        break missingId;
      }

      id = R.id.status_button;
      StatusButton statusButton = ViewBindings.findChildViewById(rootView, id);
      if (statusButton == null) {
        break missingId;
      }

      id = R.id.status_self;
      TextView statusSelf = ViewBindings.findChildViewById(rootView, id);
      if (statusSelf == null) {
        break missingId;
      }

      id = R.id.tv_item_contacts_nick;
      TextView nickName = ViewBindings.findChildViewById(rootView, id);
      if (nickName == null) {
        break missingId;
      }

      // The cast throws ClassCastException unless the inflated root really is a ConstraintLayout.
      return new ItemFaceToFaceContactBinding((ConstraintLayout) rootView, avatarView,
          statusButton, statusSelf, nickName);
    }
    // getResourceName turns the int ID into a readable package:type/name string for the exception
    // message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
