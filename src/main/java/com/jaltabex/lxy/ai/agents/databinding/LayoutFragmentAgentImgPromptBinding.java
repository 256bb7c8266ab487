/*
 * Gives typed, non-null access to the views of the image-prompt layout, so callers do not have to
 * look each one up themselves. inflate builds the view tree from
 * R.layout.layout_fragment_agent_img_prompt and passes it to bind. bind finds every required child
 * by id and only then calls the constructor; it can also be used on its own for a tree inflated
 * elsewhere. A binding is all-or-nothing: either every field points to a view under the same root,
 * or bind throws and no instance is created. The fields are final, so each binding stays tied to
 * the single tree it was built from.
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
import com.jaltabex.lxy.ai.agents.chat.view.SelectPicAspectView;

public final class LayoutFragmentAgentImgPromptBinding implements ViewBinding {
  /**
   * Top of the tree. bind casts the given root to ConstraintLayout only after all lookups succeed,
   * so a layout whose outer element is some other type passes every id check and then fails with a
   * ClassCastException.
   */
  @NonNull
  public final ConstraintLayout rootView;

  /**
   * The five aspect views share one type and differ only in id. Each is fetched under its own
   * R.id.aspect_* entry, so swapping two ids in the layout swaps which field each view ends up in.
   */
  @NonNull
  public final SelectPicAspectView aspect11View;

  @NonNull
  public final SelectPicAspectView aspect169View;

  @NonNull
  public final SelectPicAspectView aspect34View;

  @NonNull
  public final SelectPicAspectView aspect43View;

  @NonNull
  public final SelectPicAspectView aspect916View;

  @NonNull
  public final ConstraintLayout btnUpload;

  @NonNull
  public final CircularProgressView cpvUploadProgress;

  @NonNull
  public final ConstraintLayout creationSizeList;

  @NonNull
  public final ImageView ivClose;

  @NonNull
  public final ImageView ivDelete;

  @NonNull
  public final ImageView ivUpload;

  @NonNull
  public final ImageView ivUploadMask;

  @NonNull
  public final TextView tvBtnText;

  @NonNull
  public final TextView tvPrice;

  @NonNull
  public final TextView tvPromptSizeTitle;

  @NonNull
  public final TextView tvTitle;

  @NonNull
  public final TextView tvUoloadTip;

  /**
   * Stores each argument as given and checks nothing. The non-null promise holds only when callers
   * go through bind, which passes views it has already found.
   */
  public LayoutFragmentAgentImgPromptBinding(@NonNull ConstraintLayout rootView,
      @NonNull SelectPicAspectView aspect11View, @NonNull SelectPicAspectView aspect169View,
      @NonNull SelectPicAspectView aspect34View, @NonNull SelectPicAspectView aspect43View,
      @NonNull SelectPicAspectView aspect916View, @NonNull ConstraintLayout btnUpload,
      @NonNull CircularProgressView cpvUploadProgress,
      @NonNull ConstraintLayout creationSizeList, @NonNull ImageView ivClose,
      @NonNull ImageView ivDelete, @NonNull ImageView ivUpload, @NonNull ImageView ivUploadMask,
      @NonNull TextView tvBtnText, @NonNull TextView tvPrice, @NonNull TextView tvPromptSizeTitle,
      @NonNull TextView tvTitle, @NonNull TextView tvUoloadTip) {
    this.rootView = rootView;
    this.aspect11View = aspect11View;
    this.aspect169View = aspect169View;
    this.aspect34View = aspect34View;
    this.aspect43View = aspect43View;
    this.aspect916View = aspect916View;
    this.btnUpload = btnUpload;
    this.cpvUploadProgress = cpvUploadProgress;
    this.creationSizeList = creationSizeList;
    this.ivClose = ivClose;
    this.ivDelete = ivDelete;
    this.ivUpload = ivUpload;
    this.ivUploadMask = ivUploadMask;
    this.tvBtnText = tvBtnText;
    this.tvPrice = tvPrice;
    this.tvPromptSizeTitle = tvPromptSizeTitle;
    this.tvTitle = tvTitle;
    this.tvUoloadTip = tvUoloadTip;
  }

  /**
   * Returns the view bind received. It is typed as ConstraintLayout rather than View because the
   * cast in bind already guarantees that type.
   */
  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  /**
   * Inflates with attach set to false, so the parent only supplies layout parameters. The root is
   * added to the parent only when attachToParent is true. In both cases the result comes from
   * bind, so a layout missing a required id fails here as well.
   */
  @NonNull
  public static LayoutFragmentAgentImgPromptBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.layout_fragment_agent_img_prompt, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * Looks up the required views in a fixed order and returns a binding only if all seventeen are
   * found; otherwise it throws a NullPointerException that names the first id that was missing.
   */
  @NonNull
  public static LayoutFragmentAgentImgPromptBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first missing view.
    int id;
    // Each step stores id before its lookup, so after a break id still holds the one that failed.
    // For example, if iv_delete is absent, the nine lookups before it succeed, id equals
    // R.id.iv_delete, and the message ends with that view's resource name.
    missingId: {
      id = R.id.aspect_1_1;
      // findChildViewById searches the descendants of rootView, not rootView itself, and returns
      // null when none of them has the id.
      SelectPicAspectView aspect11View = ViewBindings.findChildViewById(rootView, id);
      if (aspect11View == null) {
        break missingId;
      }

      id = R.id.aspect_16_9;
      SelectPicAspectView aspect169View = ViewBindings.findChildViewById(rootView, id);
      if (aspect169View == null) {
        break missingId;
      }

      id = R.id.aspect_3_4;
      SelectPicAspectView aspect34View = ViewBindings.findChildViewById(rootView, id);
      if (aspect34View == null) {
        break missingId;
      }

      id = R.id.aspect_4_3;
      SelectPicAspectView aspect43View = ViewBindings.findChildViewById(rootView, id);
      if (aspect43View == null) {
        break missingId;
      }

      id = R.id.aspect_9_16;
      SelectPicAspectView aspect916View = ViewBindings.findChildViewById(rootView, id);
      if (aspect916View == null) {
        break missingId;
      }

      id = R.id.btn_upload;
      ConstraintLayout btnUpload = ViewBindings.findChildViewById(rootView, id);
      if (btnUpload == null) {
        break missingId;
      }

      id = R.id.cpv_upload_progress;
      CircularProgressView cpvUploadProgress = ViewBindings.findChildViewById(rootView, id);
      if (cpvUploadProgress == null) {
        break missingId;
      }

      id = R.id.creation_size_list;
      ConstraintLayout creationSizeList = ViewBindings.findChildViewById(rootView, id);
      if (creationSizeList == null) {
        break missingId;
      }

      id = R.id.iv_close;
      ImageView ivClose = ViewBindings.findChildViewById(rootView, id);
      if (ivClose == null) {
        break missingId;
      }

      id = R.id.iv_delete;
      ImageView ivDelete = ViewBindings.findChildViewById(rootView, id);
      if (ivDelete == null) {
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

      id = R.id.tv_prompt_size_title;
      TextView tvPromptSizeTitle = ViewBindings.findChildViewById(rootView, id);
      if (tvPromptSizeTitle == null) {
        break missingId;
      }

      id = R.id.tv_title;
      TextView tvTitle = ViewBindings.findChildViewById(rootView, id);
      if (tvTitle == null) {
        break missingId;
      }

      id = R.id.tv_uoload_tip;
      TextView tvUoloadTip = ViewBindings.findChildViewById(rootView, id);
      if (tvUoloadTip == null) {
        break missingId;
      }

      // Reached only when every lookup above returned a view, which is what makes the @NonNull
      // fields hold.
      return new LayoutFragmentAgentImgPromptBinding((ConstraintLayout) rootView, aspect11View,
          aspect169View, aspect34View, aspect43View, aspect916View, btnUpload, cpvUploadProgress,
          creationSizeList, ivClose, ivDelete, ivUpload, ivUploadMask, tvBtnText, tvPrice,
          tvPromptSizeTitle, tvTitle, tvUoloadTip);
    }
    // Converts the integer id into its package:type/entry name for the message. This line runs
    // only through a break, because the block otherwise returns.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
