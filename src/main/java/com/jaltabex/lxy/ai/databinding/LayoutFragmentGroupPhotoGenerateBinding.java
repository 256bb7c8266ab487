/*
 * Holds typed references to the views of the layout_fragment_group_photo_generate layout. inflate
 * builds that view tree and passes its root to bind. bind finds fourteen required descendants by
 * id and hands them, with the root, to the constructor. Callers then read the views through the
 * public final fields and getRoot. bind can also wrap a root inflated elsewhere, provided it is a
 * ConstraintLayout holding every id; otherwise it throws instead of returning a partly filled
 * binding.
 */
package com.jaltabex.lxy.ai.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.cardview.widget.CardView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.jaltabex.lxy.ai.R;
import com.jaltabex.lxy.uikit.widget.KxCustomBlurView;
import com.jaltabex.lxy.uikit.widget.RotateImageView;
import com.jaltabex.lxy.uikit.widget.ShimmerView;

public final class LayoutFragmentGroupPhotoGenerateBinding implements ViewBinding {
  /**
   * Top of the tree and the value getRoot returns; bind fills it by casting its argument to
   * ConstraintLayout.
   */
  @NonNull
  public final ConstraintLayout rootView;

  @NonNull
  public final TextView btnSetBackground;

  @NonNull
  public final KxCustomBlurView cvFrostMask;

  @NonNull
  public final ConstraintLayout groupAvatar;

  @NonNull
  public final CardView imgGenCover;

  @NonNull
  public final ShimmerView imgGenShimmer;

  @NonNull
  public final RotateImageView ivGroupAvatarInvitee;

  @NonNull
  public final RotateImageView ivGroupAvatarInvitor;

  @NonNull
  public final ImageView ivPic;

  @NonNull
  public final ImageView ivTemplate;

  @NonNull
  public final ConstraintLayout rlPreview;

  @NonNull
  public final TextView tvAllPhoto;

  @NonNull
  public final TextView tvBottomTip;

  @NonNull
  public final TextView tvGenText;

  @NonNull
  public final TextView tvTitle;

  public LayoutFragmentGroupPhotoGenerateBinding(@NonNull ConstraintLayout rootView,
      @NonNull TextView btnSetBackground, @NonNull KxCustomBlurView cvFrostMask,
      @NonNull ConstraintLayout groupAvatar, @NonNull CardView imgGenCover,
      @NonNull ShimmerView imgGenShimmer, @NonNull RotateImageView ivGroupAvatarInvitee,
      @NonNull RotateImageView ivGroupAvatarInvitor, @NonNull ImageView ivPic,
      @NonNull ImageView ivTemplate, @NonNull ConstraintLayout rlPreview,
      @NonNull TextView tvAllPhoto, @NonNull TextView tvBottomTip, @NonNull TextView tvGenText,
      @NonNull TextView tvTitle) {
    this.rootView = rootView;
    this.btnSetBackground = btnSetBackground;
    this.cvFrostMask = cvFrostMask;
    this.groupAvatar = groupAvatar;
    this.imgGenCover = imgGenCover;
    this.imgGenShimmer = imgGenShimmer;
    this.ivGroupAvatarInvitee = ivGroupAvatarInvitee;
    this.ivGroupAvatarInvitor = ivGroupAvatarInvitor;
    this.ivPic = ivPic;
    this.ivTemplate = ivTemplate;
    this.rlPreview = rlPreview;
    this.tvAllPhoto = tvAllPhoto;
    this.tvBottomTip = tvBottomTip;
    this.tvGenText = tvGenText;
    this.tvTitle = tvTitle;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static LayoutFragmentGroupPhotoGenerateBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is false here, so the inflater only uses parent to build layout params for the
    // root; adding the root to parent happens below.
    View root = inflater.inflate(R.layout.layout_fragment_group_photo_generate, parent, false);
    // parent is dereferenced only on this branch, so it may be null when attachToParent is false
    // but must not be null when it is true.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LayoutFragmentGroupPhotoGenerateBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = R.id.btn_set_background;
      // findChildViewById returns a generic type, so the assignment casts it; a view with this id
      // but of another class throws ClassCastException rather than the missing-view error.
      TextView btnSetBackground = ViewBindings.findChildViewById(rootView, id);
      if (btnSetBackground == null) {
        break missingId;
      }

      id = R.id.cv_frost_mask;
      KxCustomBlurView cvFrostMask = ViewBindings.findChildViewById(rootView, id);
      if (cvFrostMask == null) {
        break missingId;
      }

      id = R.id.group_avatar;
      ConstraintLayout groupAvatar = ViewBindings.findChildViewById(rootView, id);
      if (groupAvatar == null) {
        break missingId;
      }

      id = R.id.img_gen_cover;
      CardView imgGenCover = ViewBindings.findChildViewById(rootView, id);
      if (imgGenCover == null) {
        break missingId;
      }

      id = R.id.img_gen_shimmer;
      ShimmerView imgGenShimmer = ViewBindings.findChildViewById(rootView, id);
      if (imgGenShimmer == null) {
        break missingId;
      }

      id = R.id.iv_group_avatar_invitee;
      RotateImageView ivGroupAvatarInvitee = ViewBindings.findChildViewById(rootView, id);
      if (ivGroupAvatarInvitee == null) {
        break missingId;
      }

      id = R.id.iv_group_avatar_invitor;
      RotateImageView ivGroupAvatarInvitor = ViewBindings.findChildViewById(rootView, id);
      if (ivGroupAvatarInvitor == null) {
        break missingId;
      }

      id = R.id.iv_pic;
      ImageView ivPic = ViewBindings.findChildViewById(rootView, id);
      if (ivPic == null) {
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

      id = R.id.tv_all_photo;
      TextView tvAllPhoto = ViewBindings.findChildViewById(rootView, id);
      if (tvAllPhoto == null) {
        break missingId;
      }

      id = R.id.tv_bottom_tip;
      TextView tvBottomTip = ViewBindings.findChildViewById(rootView, id);
      if (tvBottomTip == null) {
        break missingId;
      }

      id = R.id.tv_gen_text;
      TextView tvGenText = ViewBindings.findChildViewById(rootView, id);
      if (tvGenText == null) {
        break missingId;
      }

      id = R.id.tv_title;
      TextView tvTitle = ViewBindings.findChildViewById(rootView, id);
      if (tvTitle == null) {
        break missingId;
      }

      // The cast runs only after every lookup succeeded; a root that is not a ConstraintLayout
      // then fails with ClassCastException.
      return new LayoutFragmentGroupPhotoGenerateBinding((ConstraintLayout) rootView,
          btnSetBackground, cvFrostMask, groupAvatar, imgGenCover, imgGenShimmer,
          ivGroupAvatarInvitee, ivGroupAvatarInvitor, ivPic, ivTemplate, rlPreview, tvAllPhoto,
          tvBottomTip, tvGenText, tvTitle);
    }
    // Example: if btn_set_background is found and cv_frost_mask is absent, id equals
    // R.id.cv_frost_mask here, and getResourceName gives a string of the form
    // package:id/cv_frost_mask for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
