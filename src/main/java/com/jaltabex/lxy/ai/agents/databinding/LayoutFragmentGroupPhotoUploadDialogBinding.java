/*
 * Holds typed references to the views of the group photo upload dialog layout, so callers reach
 * them as fields instead of repeated id lookups. inflate builds the view tree from the layout
 * resource, optionally adds it to a parent, and hands the root to bind. bind finds each of the
 * nineteen child views by id and passes them, with the root, to the constructor. Every field is
 * final and set once there, so a binding reflects one inflated tree for its lifetime. A layout
 * missing any listed id makes bind throw before any binding exists.
 */
package com.jaltabex.lxy.ai.agents.databinding;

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

import com.jaltabex.lxy.ai.agents.R;
import com.jaltabex.lxy.ai.agents.chat.view.CircularProgressView;
import com.jaltabex.lxy.uikit.widget.RoundRectFrameLayout;

public final class LayoutFragmentGroupPhotoUploadDialogBinding implements ViewBinding {
  /**
   * The top-level ConstraintLayout of the inflated tree; bind gets it by casting the view it is
   * given, not by an id lookup, and getRoot returns it.
   */
  @NonNull
  public final ConstraintLayout rootView;

  @NonNull
  public final ConstraintLayout btnUpload;

  @NonNull
  public final ConstraintLayout clSampleImages;

  @NonNull
  public final CircularProgressView cpvUploadProgress;

  @NonNull
  public final ImageView ivClose;

  /**
   * The four sample slots each have an image and an icon field, numbered 01 to 04 and found by
   * matching ids in bind; only the first slot also has its wrapper bound, as sample01.
   */
  @NonNull
  public final ImageView ivSample01;

  @NonNull
  public final ImageView ivSample01Icon;

  @NonNull
  public final ImageView ivSample02;

  @NonNull
  public final ImageView ivSample02Icon;

  @NonNull
  public final ImageView ivSample03;

  @NonNull
  public final ImageView ivSample03Icon;

  @NonNull
  public final ImageView ivSample04;

  @NonNull
  public final ImageView ivSample04Icon;

  @NonNull
  public final ImageView ivUpload;

  @NonNull
  public final ImageView ivUploadMask;

  @NonNull
  public final RoundRectFrameLayout sample01;

  @NonNull
  public final TextView tvBtnText;

  @NonNull
  public final TextView tvPrice;

  @NonNull
  public final TextView tvTitle;

  @NonNull
  public final TextView tvUploadTip;

  public LayoutFragmentGroupPhotoUploadDialogBinding(@NonNull ConstraintLayout rootView,
      @NonNull ConstraintLayout btnUpload, @NonNull ConstraintLayout clSampleImages,
      @NonNull CircularProgressView cpvUploadProgress, @NonNull ImageView ivClose,
      @NonNull ImageView ivSample01, @NonNull ImageView ivSample01Icon,
      @NonNull ImageView ivSample02, @NonNull ImageView ivSample02Icon,
      @NonNull ImageView ivSample03, @NonNull ImageView ivSample03Icon,
      @NonNull ImageView ivSample04, @NonNull ImageView ivSample04Icon,
      @NonNull ImageView ivUpload, @NonNull ImageView ivUploadMask,
      @NonNull RoundRectFrameLayout sample01, @NonNull TextView tvBtnText, @NonNull TextView tvPrice,
      @NonNull TextView tvTitle, @NonNull TextView tvUploadTip) {
    this.rootView = rootView;
    this.btnUpload = btnUpload;
    this.clSampleImages = clSampleImages;
    this.cpvUploadProgress = cpvUploadProgress;
    this.ivClose = ivClose;
    this.ivSample01 = ivSample01;
    this.ivSample01Icon = ivSample01Icon;
    this.ivSample02 = ivSample02;
    this.ivSample02Icon = ivSample02Icon;
    this.ivSample03 = ivSample03;
    this.ivSample03Icon = ivSample03Icon;
    this.ivSample04 = ivSample04;
    this.ivSample04Icon = ivSample04Icon;
    this.ivUpload = ivUpload;
    this.ivUploadMask = ivUploadMask;
    this.sample01 = sample01;
    this.tvBtnText = tvBtnText;
    this.tvPrice = tvPrice;
    this.tvTitle = tvTitle;
    this.tvUploadTip = tvUploadTip;
  }

  /**
   * Returns the same rootView on every call; this is the view to attach or display.
   */
  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  /**
   * parent may be null only when attachToParent is false, since attaching calls addView on it.
   */
  @NonNull
  public static LayoutFragmentGroupPhotoUploadDialogBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing false makes the inflater use parent only to build layout params for the root without
    // adding it; the add, if asked, happens on the next lines, so the view is attached once.
    View root = inflater.inflate(R.layout.layout_fragment_group_photo_upload_dialog, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    // bind resolves the children of the freshly inflated root; a layout that lacks a required id
    // throws from there.
    return bind(root);
  }

  @NonNull
  public static LayoutFragmentGroupPhotoUploadDialogBinding bind(@NonNull View rootView) {
    // Holds the id being looked up; after a break it names the first view that was not found.
    int id;
    // Labeled block: each lookup that returns null breaks out to the code after the block and
    // skips the constructor, so a binding is either complete or not created.
    missingId: {
      // Lookups run in this fixed order; if both iv_close and tv_title were absent, for example,
      // the message would name iv_close because it is checked first.
      id = R.id.btn_upload;
      ConstraintLayout btnUpload = ViewBindings.findChildViewById(rootView, id);
      if (btnUpload == null) {
        break missingId;
      }

      id = R.id.cl_sample_images;
      ConstraintLayout clSampleImages = ViewBindings.findChildViewById(rootView, id);
      if (clSampleImages == null) {
        break missingId;
      }

      id = R.id.cpv_upload_progress;
      CircularProgressView cpvUploadProgress = ViewBindings.findChildViewById(rootView, id);
      if (cpvUploadProgress == null) {
        break missingId;
      }

      id = R.id.iv_close;
      ImageView ivClose = ViewBindings.findChildViewById(rootView, id);
      if (ivClose == null) {
        break missingId;
      }

      id = R.id.iv_sample_01;
      ImageView ivSample01 = ViewBindings.findChildViewById(rootView, id);
      if (ivSample01 == null) {
        break missingId;
      }

      id = R.id.iv_sample_01_icon;
      ImageView ivSample01Icon = ViewBindings.findChildViewById(rootView, id);
      if (ivSample01Icon == null) {
        break missingId;
      }

      id = R.id.iv_sample_02;
      ImageView ivSample02 = ViewBindings.findChildViewById(rootView, id);
      if (ivSample02 == null) {
        break missingId;
      }

      id = R.id.iv_sample_02_icon;
      ImageView ivSample02Icon = ViewBindings.findChildViewById(rootView, id);
      if (ivSample02Icon == null) {
        break missingId;
      }

      id = R.id.iv_sample_03;
      ImageView ivSample03 = ViewBindings.findChildViewById(rootView, id);
      if (ivSample03 == null) {
        break missingId;
      }

      id = R.id.iv_sample_03_icon;
      ImageView ivSample03Icon = ViewBindings.findChildViewById(rootView, id);
      if (ivSample03Icon == null) {
        break missingId;
      }

      id = R.id.iv_sample_04;
      ImageView ivSample04 = ViewBindings.findChildViewById(rootView, id);
      if (ivSample04 == null) {
        break missingId;
      }

      id = R.id.iv_sample_04_icon;
      ImageView ivSample04Icon = ViewBindings.findChildViewById(rootView, id);
      if (ivSample04Icon == null) {
        break missingId;
      }

      id = R.id.iv_upload;
      ImageView ivUpload = ViewBindings.findChildViewById(rootView, id);
      if (ivUpload == null) {
        break missingId;
      }

      id = R.id.iv_upload_mask;
      ImageView ivUploadMask = ViewBindings.findChildViewById(rootView, id);
      if (ivUploadMask == null) {
        break missingId;
      }

      id = R.id.sample_01;
      RoundRectFrameLayout sample01 = ViewBindings.findChildViewById(rootView, id);
      if (sample01 == null) {
        break missingId;
      }

      id = R.id.tv_btn_text;
      TextView tvBtnText = ViewBindings.findChildViewById(rootView, id);
      if (tvBtnText == null) {
        break missingId;
      }

      id = R.id.tv_price;
      TextView tvPrice = ViewBindings.findChildViewById(rootView, id);
      if (tvPrice == null) {
        break missingId;
      }

      id = R.id.tv_title;
      TextView tvTitle = ViewBindings.findChildViewById(rootView, id);
      if (tvTitle == null) {
        break missingId;
      }

      id = R.id.tv_upload_tip;
      TextView tvUploadTip = ViewBindings.findChildViewById(rootView, id);
      if (tvUploadTip == null) {
        break missingId;
      }

      // The cast assumes the layout root is a ConstraintLayout; any other root type fails here
      // with a ClassCastException.
      return new LayoutFragmentGroupPhotoUploadDialogBinding((ConstraintLayout) rootView,
          btnUpload, clSampleImages, cpvUploadProgress, ivClose, ivSample01, ivSample01Icon,
          ivSample02, ivSample02Icon, ivSample03, ivSample03Icon, ivSample04, ivSample04Icon,
          ivUpload, ivUploadMask, sample01, tvBtnText, tvPrice, tvTitle, tvUploadTip);
    }
    // Turns the numeric id into its resource name, so the message shows the id from the layout
    // rather than a number.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
