/*
 * Holds typed references to the views of the dialog_stroll_comment_detail layout, so callers reach
 * them through fields instead of repeated id lookups. Both inflate overloads end in bind, which
 * looks up ten child views in a fixed order and calls the constructor only after every one is
 * found. bind therefore never returns a binding with a missing child. The fields are final and set
 * once, so they keep pointing at the views that existed when bind ran.
 */
package com.jaltabex.lxy.stroll.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.scwang.smart.refresh.layout.SmartRefreshLayout;
import com.jaltabex.lxy.stroll.R;
import com.jaltabex.lxy.uikit.emoji.RichTextView;
import com.jaltabex.lxy.uikit.listui.widget.StateView;

public final class DialogStrollCommentDetailBinding implements ViewBinding {
  /**
   * The layout's root view, which getRoot returns; bind gets it by casting the view it was handed,
   * so it is the same object the caller inflated or passed in.
   */
  @NonNull
  public final LinearLayout rootView;

  @NonNull
  public final FrameLayout commentListContainer;

  @NonNull
  public final ImageView ivCommentClose;

  @NonNull
  public final ImageView ivEmoji;

  @NonNull
  public final RelativeLayout legacyTitleBar;

  @NonNull
  public final LinearLayout llInputArea;

  @NonNull
  public final SmartRefreshLayout refreshLayout;

  @NonNull
  public final RecyclerView rvCommentList;

  @NonNull
  public final StateView stateView;

  @NonNull
  public final RichTextView tvInputHint;

  @NonNull
  public final TextView tvLegacyCommentTitle;

  /**
   * Only stores the given views and does no lookup or checking of its own; bind is what makes sure
   * every argument came from the same tree.
   */
  public DialogStrollCommentDetailBinding(@NonNull LinearLayout rootView,
      @NonNull FrameLayout commentListContainer, @NonNull ImageView ivCommentClose,
      @NonNull ImageView ivEmoji, @NonNull RelativeLayout legacyTitleBar,
      @NonNull LinearLayout llInputArea, @NonNull SmartRefreshLayout refreshLayout,
      @NonNull RecyclerView rvCommentList, @NonNull StateView stateView,
      @NonNull RichTextView tvInputHint, @NonNull TextView tvLegacyCommentTitle) {
    this.rootView = rootView;
    this.commentListContainer = commentListContainer;
    this.ivCommentClose = ivCommentClose;
    this.ivEmoji = ivEmoji;
    this.legacyTitleBar = legacyTitleBar;
    this.llInputArea = llInputArea;
    this.refreshLayout = refreshLayout;
    this.rvCommentList = rvCommentList;
    this.stateView = stateView;
    this.tvInputHint = tvInputHint;
    this.tvLegacyCommentTitle = tvLegacyCommentTitle;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  /**
   * Inflates with no parent and no attaching, so the root receives no layout parameters from a
   * parent.
   */
  @NonNull
  public static DialogStrollCommentDetailBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * Precondition: parent must be non-null whenever attachToParent is true, because the attach step
   * calls parent.addView on it directly.
   */
  @NonNull
  public static DialogStrollCommentDetailBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing false even when attaching is requested lets the inflater use parent only to build
    // the root's layout parameters and return the root itself; with true it would return the
    // parent, and bind would then search the wrong view.
    View root = inflater.inflate(R.layout.dialog_stroll_comment_detail, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    // bind runs after any attach, so a missing child throws only after the root has already been
    // added to parent.
    return bind(root);
  }

  /**
   * Checks each required child under rootView in declaration order and returns a binding only if
   * all are found. Example: if commentListContainer and ivCommentClose exist but iv_emoji does
   * not, id still holds R.id.iv_emoji when the block exits, the exception names that entry, and
   * any later missing ids go unreported.
   */
  @NonNull
  public static DialogStrollCommentDetailBinding bind(@NonNull View rootView) {
    // Each missing child leaves the block with its id for the error message.
    int id;
    missingId: {
      id = R.id.commentListContainer;
      FrameLayout commentListContainer = ViewBindings.findChildViewById(rootView, id);
      if (commentListContainer == null) {
        break missingId;
      }

      id = R.id.ivCommentClose;
      ImageView ivCommentClose = ViewBindings.findChildViewById(rootView, id);
      if (ivCommentClose == null) {
        break missingId;
      }

      id = R.id.iv_emoji;
      ImageView ivEmoji = ViewBindings.findChildViewById(rootView, id);
      if (ivEmoji == null) {
        break missingId;
      }

      id = R.id.legacyTitleBar;
      RelativeLayout legacyTitleBar = ViewBindings.findChildViewById(rootView, id);
      if (legacyTitleBar == null) {
        break missingId;
      }

      id = R.id.ll_input_area;
      LinearLayout llInputArea = ViewBindings.findChildViewById(rootView, id);
      if (llInputArea == null) {
        break missingId;
      }

      id = R.id.refresh_layout;
      // A view with this id but of another type would fail this assignment with a
      // ClassCastException rather than yield null, so it never reaches the null check.
      SmartRefreshLayout refreshLayout = ViewBindings.findChildViewById(rootView, id);
      if (refreshLayout == null) {
        break missingId;
      }

      id = R.id.rv_comment_list;
      RecyclerView rvCommentList = ViewBindings.findChildViewById(rootView, id);
      if (rvCommentList == null) {
        break missingId;
      }

      id = R.id.state_view;
      StateView stateView = ViewBindings.findChildViewById(rootView, id);
      if (stateView == null) {
        break missingId;
      }

      id = R.id.tv_input_hint;
      RichTextView tvInputHint = ViewBindings.findChildViewById(rootView, id);
      if (tvInputHint == null) {
        break missingId;
      }

      id = R.id.tvLegacyCommentTitle;
      TextView tvLegacyCommentTitle = ViewBindings.findChildViewById(rootView, id);
      if (tvLegacyCommentTitle == null) {
        break missingId;
      }

      // The cast requires the layout's root to be a LinearLayout; any other root type throws
      // ClassCastException here, after every lookup has succeeded.
      return new DialogStrollCommentDetailBinding((LinearLayout) rootView, commentListContainer,
          ivCommentClose, ivEmoji, legacyTitleBar, llInputArea, refreshLayout, rvCommentList,
          stateView, tvInputHint, tvLegacyCommentTitle);
    }
    // getResourceName turns the numeric id back into a package:type/entry name, so the message
    // shows which layout element is absent instead of a bare integer.
    String missingId = rootView.getResources().getResourceName(id);
    // Throwing rather than returning null means callers of bind and inflate never receive a partly
    // filled binding.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
