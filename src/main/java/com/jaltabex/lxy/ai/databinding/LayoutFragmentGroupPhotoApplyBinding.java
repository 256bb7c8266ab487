/*
 * Binds the view tree of layout_fragment_group_photo_apply, rooted at a ConstraintLayout, to typed
 * public fields, including a nested binding for an included sub-layout. inflate builds the tree
 * and hands it to bind. bind looks up each required ID in turn, builds the nested binding from the
 * view found at item_group_personal_portrait, and passes everything to the constructor. A missing
 * ID ends in a NullPointerException that names it.
 */
package com.jaltabex.lxy.ai.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.jaltabex.lxy.ai.R;

public final class LayoutFragmentGroupPhotoApplyBinding implements ViewBinding {
  @NonNull
  public final ConstraintLayout rootView;

  /**
   * Typed as plain View, so bind accepts any view class with this ID.
   */
  @NonNull
  public final View bgInvitorAvatar;

  @NonNull
  public final TextView btnConfirm;

  @NonNull
  public final TextView btnReject;

  /**
   * Holds a binding object rather than a view. It is created by
   * LayoutItemGroupPhotoPersonalPortraitBarBinding.bind on the view found at
   * item_group_personal_portrait, and the views inside the sub-layout are reached through it.
   */
  @NonNull
  public final LayoutItemGroupPhotoPersonalPortraitBarBinding itemGroupPersonalPortrait;

  @NonNull
  public final ImageView ivInvitorAvatar;

  @NonNull
  public final ImageView ivPreview;

  @NonNull
  public final ImageView ivTemplate;

  @NonNull
  public final ConstraintLayout rlPreview;

  /**
   * Refers to the same object as rootView, because bind fills both from the one root view. A
   * change made through either field affects the same layout.
   */
  @NonNull
  public final ConstraintLayout rootView2;

  @NonNull
  public final TextView tvBottomTip;

  @NonNull
  public final TextView tvTitle;

  public LayoutFragmentGroupPhotoApplyBinding(@NonNull ConstraintLayout rootView,
      @NonNull View bgInvitorAvatar, @NonNull TextView btnConfirm, @NonNull TextView btnReject,
      @NonNull LayoutItemGroupPhotoPersonalPortraitBarBinding itemGroupPersonalPortrait,
      @NonNull ImageView ivInvitorAvatar, @NonNull ImageView ivPreview,
      @NonNull ImageView ivTemplate, @NonNull ConstraintLayout rlPreview,
      @NonNull ConstraintLayout rootView2, @NonNull TextView tvBottomTip,
      @NonNull TextView tvTitle) {
    this.rootView = rootView;
    this.bgInvitorAvatar = bgInvitorAvatar;
    this.btnConfirm = btnConfirm;
    this.btnReject = btnReject;
    this.itemGroupPersonalPortrait = itemGroupPersonalPortrait;
    this.ivInvitorAvatar = ivInvitorAvatar;
    this.ivPreview = ivPreview;
    this.ivTemplate = ivTemplate;
    this.rlPreview = rlPreview;
    this.rootView2 = rootView2;
    this.tvBottomTip = tvBottomTip;
    this.tvTitle = tvTitle;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static LayoutFragmentGroupPhotoApplyBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // parent only supplies layout params during inflation. Attaching happens afterwards through
    // addView, which needs a non-null parent when attachToParent is true.
    View root = inflater.inflate(R.layout.layout_fragment_group_photo_apply, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LayoutFragmentGroupPhotoApplyBinding bind(@NonNull View rootView) {
    // Each failed lookup breaks out with the ID of the missing view.
    int id;
    missingId: {
      id = R.id.bg_invitor_avatar;
      View bgInvitorAvatar = ViewBindings.findChildViewById(rootView, id);
      if (bgInvitorAvatar == null) {
        break missingId;
      }

      id = R.id.btn_confirm;
      TextView btnConfirm = ViewBindings.findChildViewById(rootView, id);
      if (btnConfirm == null) {
        break missingId;
      }

      id = R.id.btn_reject;
      TextView btnReject = ViewBindings.findChildViewById(rootView, id);
      if (btnReject == null) {
        break missingId;
      }

      id = R.id.item_group_personal_portrait;
      // Looked up as a plain View so the included layout's root can be any class. Only its
      // presence is checked at this point.
      View itemGroupPersonalPortrait = ViewBindings.findChildViewById(rootView, id);
      if (itemGroupPersonalPortrait == null) {
        break missingId;
      }
      // Runs before the remaining lookups. If this nested bind throws, that exception leaves the
      // method first, and later missing IDs are not reported.
      LayoutItemGroupPhotoPersonalPortraitBarBinding binditemGroupPersonalPortrait = LayoutItemGroupPhotoPersonalPortraitBarBinding.bind(itemGroupPersonalPortrait);

      id = R.id.iv_invitor_avatar;
      ImageView ivInvitorAvatar = ViewBindings.findChildViewById(rootView, id);
      if (ivInvitorAvatar == null) {
        break missingId;
      }

      id = R.id.iv_preview;
      ImageView ivPreview = ViewBindings.findChildViewById(rootView, id);
      if (ivPreview == null) {
        break missingId;
      }

      id = R.id.iv_template;
      ImageView ivTemplate = ViewBindings.findChildViewById(rootView, id);
      if (ivTemplate == null) {
        break missingId;
      }

      id = R.id.rl_preview;
      ConstraintLayout rlPreview = ViewBindings.findChildViewById(rootView, id);
      if (rlPreview == null) {
        break missingId;
      }

      // Taken from the root itself rather than by ID, so there is no missing-view check here. The
      // cast throws ClassCastException if the root is not a ConstraintLayout, before the last two
      // lookups run.
      ConstraintLayout rootView2 = (ConstraintLayout) rootView;

      id = R.id.tv_bottom_tip;
      TextView tvBottomTip = ViewBindings.findChildViewById(rootView, id);
      if (tvBottomTip == null) {
        break missingId;
      }

      id = R.id.tv_title;
      TextView tvTitle = ViewBindings.findChildViewById(rootView, id);
      if (tvTitle == null) {
        break missingId;
      }

      return new LayoutFragmentGroupPhotoApplyBinding((ConstraintLayout) rootView, bgInvitorAvatar,
          btnConfirm, btnReject, binditemGroupPersonalPortrait, ivInvitorAvatar, ivPreview,
          ivTemplate, rlPreview, rootView2, tvBottomTip, tvTitle);
    }
    // Reached only through a break, with id holding the first missing ID in lookup order. For
    // example, if btn_reject and tv_title are both absent, the message names btn_reject.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
