/*
 * Gives typed, non-null access to the thirteen required views of the chat input layout, resolved
 * once from a single root. inflate builds the tree from R.layout.layout_fragment_agent_input with
 * attach set to false and hands it to bind. bind checks each id in a set order and builds the
 * binding only after every check passes. If any view is missing, it stops at that view and throws,
 * naming it. Because the fields are final and set only by the constructor, the binding always
 * reflects the tree it was built from.
 */
package com.jaltabex.lxy.ai.agents.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.jaltabex.lxy.ai.agents.R;
import com.jaltabex.lxy.ai.agents.chat.view.CircularProgressView;
import com.jaltabex.lxy.ai.agents.chat.view.PromptCateView;
import com.jaltabex.lxy.uikit.widget.InputEditText;
import com.jaltabex.lxy.uikit.widget.horizontalgridpager.HorizontalGridPager;

public final class LayoutFragmentAgentInputBinding implements ViewBinding {
  /**
   * The layout's outer element. The cast in bind requires it to be a ConstraintLayout.
   */
  @NonNull
  public final ConstraintLayout rootView;

  @NonNull
  public final FrameLayout addArea;

  /**
   * Declared as the uikit HorizontalGridPager. The lookup infers its return type from the variable
   * it is assigned to, so a view with this id but a different class fails with a
   * ClassCastException at that assignment rather than returning null.
   */
  @NonNull
  public final HorizontalGridPager addAreaGridView;

  @NonNull
  public final ImageView addButton;

  @NonNull
  public final PromptCateView cateView;

  @NonNull
  public final CircularProgressView cpvUploadProgress;

  @NonNull
  public final InputEditText editMessage;

  @NonNull
  public final ConstraintLayout inputArea;

  @NonNull
  public final ImageView ivUpload;

  @NonNull
  public final ImageView ivUploadDelete;

  @NonNull
  public final ImageView ivUploadMask;

  @NonNull
  public final ImageView sendButton;

  @NonNull
  public final FrameLayout softArea;

  @NonNull
  public final ConstraintLayout uploadArea;

  public LayoutFragmentAgentInputBinding(@NonNull ConstraintLayout rootView,
      @NonNull FrameLayout addArea, @NonNull HorizontalGridPager addAreaGridView,
      @NonNull ImageView addButton, @NonNull PromptCateView cateView,
      @NonNull CircularProgressView cpvUploadProgress, @NonNull InputEditText editMessage,
      @NonNull ConstraintLayout inputArea, @NonNull ImageView ivUpload,
      @NonNull ImageView ivUploadDelete, @NonNull ImageView ivUploadMask,
      @NonNull ImageView sendButton, @NonNull FrameLayout softArea,
      @NonNull ConstraintLayout uploadArea) {
    this.rootView = rootView;
    this.addArea = addArea;
    this.addAreaGridView = addAreaGridView;
    this.addButton = addButton;
    this.cateView = cateView;
    this.cpvUploadProgress = cpvUploadProgress;
    this.editMessage = editMessage;
    this.inputArea = inputArea;
    this.ivUpload = ivUpload;
    this.ivUploadDelete = ivUploadDelete;
    this.ivUploadMask = ivUploadMask;
    this.sendButton = sendButton;
    this.softArea = softArea;
    this.uploadArea = uploadArea;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  /**
   * The parent is used for layout parameters during inflation but is not attached there. It
   * receives the root through addView only when attachToParent is true, and bind then validates
   * the whole tree.
   */
  @NonNull
  public static LayoutFragmentAgentInputBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.layout_fragment_agent_input, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * Walks the required ids in the order the fields are declared. The first lookup that yields null
   * ends the block, so at most one missing view is reported per call.
   */
  @NonNull
  public static LayoutFragmentAgentInputBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first missing view.
    int id;
    // id always holds the most recent id tried. For example, with no view for send_button, the ten
    // earlier lookups succeed, the eleventh returns null, and id still equals R.id.send_button
    // when the exception is built.
    missingId: {
      id = R.id.add_area;
      FrameLayout addArea = ViewBindings.findChildViewById(rootView, id);
      if (addArea == null) {
        break missingId;
      }

      id = R.id.add_area_grid_view;
      HorizontalGridPager addAreaGridView = ViewBindings.findChildViewById(rootView, id);
      if (addAreaGridView == null) {
        break missingId;
      }

      id = R.id.add_button;
      ImageView addButton = ViewBindings.findChildViewById(rootView, id);
      if (addButton == null) {
        break missingId;
      }

      id = R.id.cate_view;
      PromptCateView cateView = ViewBindings.findChildViewById(rootView, id);
      if (cateView == null) {
        break missingId;
      }

      id = R.id.cpv_upload_progress;
      CircularProgressView cpvUploadProgress = ViewBindings.findChildViewById(rootView, id);
      if (cpvUploadProgress == null) {
        break missingId;
      }

      id = R.id.edit_message;
      // InputEditText is a uikit type; the same id-and-class rule applies as for the other custom
      // views.
      InputEditText editMessage = ViewBindings.findChildViewById(rootView, id);
      if (editMessage == null) {
        break missingId;
      }

      id = R.id.input_area;
      ConstraintLayout inputArea = ViewBindings.findChildViewById(rootView, id);
      if (inputArea == null) {
        break missingId;
      }

      id = R.id.iv_upload;
      ImageView ivUpload = ViewBindings.findChildViewById(rootView, id);
      if (ivUpload == null) {
        break missingId;
      }

      id = R.id.iv_upload_delete;
      ImageView ivUploadDelete = ViewBindings.findChildViewById(rootView, id);
      if (ivUploadDelete == null) {
        break missingId;
      }

      id = R.id.iv_upload_mask;
      ImageView ivUploadMask = ViewBindings.findChildViewById(rootView, id);
      if (ivUploadMask == null) {
        break missingId;
      }

      id = R.id.send_button;
      ImageView sendButton = ViewBindings.findChildViewById(rootView, id);
      if (sendButton == null) {
        break missingId;
      }

      id = R.id.soft_area;
      FrameLayout softArea = ViewBindings.findChildViewById(rootView, id);
      if (softArea == null) {
        break missingId;
      }

      id = R.id.upload_area;
      ConstraintLayout uploadArea = ViewBindings.findChildViewById(rootView, id);
      if (uploadArea == null) {
        break missingId;
      }

      // All thirteen lookups succeeded here; the root is cast to ConstraintLayout as the binding's
      // root.
      return new LayoutFragmentAgentInputBinding((ConstraintLayout) rootView, addArea,
          addAreaGridView, addButton, cateView, cpvUploadProgress, editMessage, inputArea, ivUpload,
          ivUploadDelete, ivUploadMask, sendButton, softArea, uploadArea);
    }
    // Reached only by break. Resolves the id to its resource name so the message identifies the
    // view by name rather than by integer.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
