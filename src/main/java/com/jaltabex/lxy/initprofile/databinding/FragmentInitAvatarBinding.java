/*
 * Binds the fragment_init_avatar layout, whose root must be a ConstraintLayout, to seven typed
 * child views, including a TypingMessageView from this module's widget package. Only the
 * three-argument inflate exists here, so callers always state the parent and whether to attach.
 * bind does the lookups and either returns a full holder or throws, naming the first absent ID.
 */
package com.jaltabex.lxy.initprofile.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.jaltabex.lxy.initprofile.R;
import com.jaltabex.lxy.initprofile.widget.TypingMessageView;

public final class FragmentInitAvatarBinding implements ViewBinding {
  @NonNull
  public final ConstraintLayout rootView;

  @NonNull
  public final ImageView avatarGen;

  @NonNull
  public final ImageView avatarPreview;

  @NonNull
  public final FrameLayout avatarPreviewContainer;

  @NonNull
  public final TextView btnConfirm;

  @NonNull
  public final TextView btnSkipAvatar;

  @NonNull
  public final RelativeLayout contentArea;

  @NonNull
  public final TypingMessageView typingMessageView;

  public FragmentInitAvatarBinding(@NonNull ConstraintLayout rootView,
      @NonNull ImageView avatarGen, @NonNull ImageView avatarPreview,
      @NonNull FrameLayout avatarPreviewContainer, @NonNull TextView btnConfirm,
      @NonNull TextView btnSkipAvatar, @NonNull RelativeLayout contentArea,
      @NonNull TypingMessageView typingMessageView) {
    this.rootView = rootView;
    this.avatarGen = avatarGen;
    this.avatarPreview = avatarPreview;
    this.avatarPreviewContainer = avatarPreviewContainer;
    this.btnConfirm = btnConfirm;
    this.btnSkipAvatar = btnSkipAvatar;
    this.contentArea = contentArea;
    this.typingMessageView = typingMessageView;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  /**
   * With a parent and attachToParent false, the root receives layout params from parent but is not
   * added to it; with true, it is added by addView after inflation.
   */
  @NonNull
  public static FragmentInitAvatarBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.fragment_init_avatar, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * Checks run from avatarGen first to typingMessageView last; each failed check leaves id at that
   * view's ID, which the code after the block reports.
   */
  @NonNull
  public static FragmentInitAvatarBinding bind(@NonNull View rootView) {
    // Breaks out with the ID of the first missing view.
    int id;
    missingId: {
      id = R.id.avatarGen;
      ImageView avatarGen = ViewBindings.findChildViewById(rootView, id);
      if (avatarGen == null) {
        break missingId;
      }

      id = R.id.avatarPreview;
      ImageView avatarPreview = ViewBindings.findChildViewById(rootView, id);
      if (avatarPreview == null) {
        break missingId;
      }

      id = R.id.avatarPreviewContainer;
      FrameLayout avatarPreviewContainer = ViewBindings.findChildViewById(rootView, id);
      if (avatarPreviewContainer == null) {
        break missingId;
      }

      id = R.id.btnConfirm;
      TextView btnConfirm = ViewBindings.findChildViewById(rootView, id);
      if (btnConfirm == null) {
        break missingId;
      }

      id = R.id.btnSkipAvatar;
      TextView btnSkipAvatar = ViewBindings.findChildViewById(rootView, id);
      if (btnSkipAvatar == null) {
        break missingId;
      }

      id = R.id.contentArea;
      RelativeLayout contentArea = ViewBindings.findChildViewById(rootView, id);
      if (contentArea == null) {
        break missingId;
      }

      id = R.id.typingMessageView;
      TypingMessageView typingMessageView = ViewBindings.findChildViewById(rootView, id);
      if (typingMessageView == null) {
        break missingId;
      }

      // The root cast happens only after all seven children are found, so a wrong root type
      // surfaces as ClassCastException, not as a missing-view error.
      return new FragmentInitAvatarBinding((ConstraintLayout) rootView, avatarGen, avatarPreview,
          avatarPreviewContainer, btnConfirm, btnSkipAvatar, contentArea, typingMessageView);
    }
    // Resolves the failing ID to its resource name of the form package:id/name, so the message
    // identifies the view.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
