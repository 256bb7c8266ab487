/*
 * Ties the result message layout to typed fields for its avatar, title, description, poster image
 * and an inner container. inflate builds the view tree under an optional parent and hands it to
 * bind. bind finds five children in a fixed order and throws a NullPointerException that names the
 * first one missing. Both the root and msgContainer must be ConstraintLayouts: the inner container
 * is found by id within the root, not taken from the root.
 */
package com.jaltabex.lxy.mbti.databinding;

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

import com.jaltabex.lxy.mbti.R;
import com.jaltabex.lxy.uikit.widget.KxAvatarView;

public final class LayoutMbtiResultMessageBinding implements ViewBinding {
  @NonNull
  public final KxAvatarView avatar;

  @NonNull
  public final AppCompatTextView desc;

  /**
   * This is an inner ConstraintLayout found by the msg_container id, separate from rootView.
   */
  @NonNull
  public final ConstraintLayout msgContainer;

  @NonNull
  public final AppCompatImageView poster;

  @NonNull
  public final ConstraintLayout rootView;

  @NonNull
  public final AppCompatTextView title;

  public LayoutMbtiResultMessageBinding(@NonNull ConstraintLayout rootView,
      @NonNull KxAvatarView avatar, @NonNull AppCompatTextView desc,
      @NonNull ConstraintLayout msgContainer, @NonNull AppCompatImageView poster,
      @NonNull AppCompatTextView title) {
    this.rootView = rootView;
    this.avatar = avatar;
    this.desc = desc;
    this.msgContainer = msgContainer;
    this.poster = poster;
    this.title = title;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static LayoutMbtiResultMessageBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating unattached returns the layout root itself, while parent can still provide layout
    // params.
    View root = inflater.inflate(R.layout.layout_mbti_result_message, parent, false);
    if (attachToParent) {
      // This is reached only for attachToParent true, and a null parent fails on addView.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LayoutMbtiResultMessageBinding bind(@NonNull View rootView) {
    // Any lookup that fails breaks out with the id of the missing view.
    int id;
    missingId: {
      // The five lookups run avatar, desc, msg_container, poster, title; when several are missing,
      // only the earliest in that order is reported.
      id = R.id.avatar;
      KxAvatarView avatar = ViewBindings.findChildViewById(rootView, id);
      if (avatar == null) {
        break missingId;
      }

      id = R.id.desc;
      AppCompatTextView desc = ViewBindings.findChildViewById(rootView, id);
      if (desc == null) {
        break missingId;
      }

      id = R.id.msg_container;
      // The assignment relies on the view found under msg_container being a ConstraintLayout.
      ConstraintLayout msgContainer = ViewBindings.findChildViewById(rootView, id);
      if (msgContainer == null) {
        break missingId;
      }

      id = R.id.poster;
      AppCompatImageView poster = ViewBindings.findChildViewById(rootView, id);
      if (poster == null) {
        break missingId;
      }

      id = R.id.title;
      AppCompatTextView title = ViewBindings.findChildViewById(rootView, id);
      if (title == null) {
        break missingId;
      }

      // All five children must exist before construction; the root cast requires a
      // ConstraintLayout.
      return new LayoutMbtiResultMessageBinding((ConstraintLayout) rootView, avatar, desc,
          msgContainer, poster, title);
    }
    // The resource name of the failed id gives the exception a readable view name instead of a
    // number.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
