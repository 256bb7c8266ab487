/*
 * Binds the twelve required child views of the dialog_stroll_media_comment layout, whose root is a
 * ScrollView, to final typed fields. Both inflate overloads route into bind, which searches under
 * the root in a fixed order and builds the binding only once every view is present. If any view is
 * missing, bind throws an exception naming the first id that is absent. After construction the
 * class holds no other state, and getRoot exposes the scroll view for attaching to a window or
 * parent.
 */
package com.jaltabex.lxy.stroll.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.jaltabex.lxy.stroll.R;
import com.jaltabex.lxy.stroll.comment.ui.StrollCommentEditText;
import com.jaltabex.lxy.uikit.emoji.EmojiLayout;

public final class DialogStrollMediaCommentBinding implements ViewBinding {
  /**
   * The ScrollView that getRoot returns; bind only produces it by casting, so this class can only
   * be built over a layout whose root is a ScrollView.
   */
  @NonNull
  public final ScrollView rootView;

  @NonNull
  public final LinearLayout commentLayout;

  @NonNull
  public final RelativeLayout contentView;

  /**
   * Typed as the module's own StrollCommentEditText, so the view under edit_message_area must be
   * that class or a subclass, or the lookup assignment in bind throws ClassCastException.
   */
  @NonNull
  public final StrollCommentEditText editMessageArea;

  @NonNull
  public final EmojiLayout emojiLayout;

  @NonNull
  public final ImageView ivEmoji;

  @NonNull
  public final ImageView ivImage;

  @NonNull
  public final ImageView ivKeyboard;

  @NonNull
  public final LinearLayout keyboardLayout;

  @NonNull
  public final RecyclerView mediaRecycler;

  /**
   * Declared as a plain View, so any widget type under media_top_spacer satisfies the lookup; only
   * its absence makes bind fail.
   */
  @NonNull
  public final View mediaTopSpacer;

  @NonNull
  public final TextView sendButton;

  @NonNull
  public final LinearLayout toolbarLayout;

  /**
   * Assigns fields in parameter order with no validation; a caller that skips bind must supply
   * views from one tree itself.
   */
  public DialogStrollMediaCommentBinding(@NonNull ScrollView rootView,
      @NonNull LinearLayout commentLayout, @NonNull RelativeLayout contentView,
      @NonNull StrollCommentEditText editMessageArea, @NonNull EmojiLayout emojiLayout,
      @NonNull ImageView ivEmoji, @NonNull ImageView ivImage, @NonNull ImageView ivKeyboard,
      @NonNull LinearLayout keyboardLayout, @NonNull RecyclerView mediaRecycler,
      @NonNull View mediaTopSpacer, @NonNull TextView sendButton,
      @NonNull LinearLayout toolbarLayout) {
    this.rootView = rootView;
    this.commentLayout = commentLayout;
    this.contentView = contentView;
    this.editMessageArea = editMessageArea;
    this.emojiLayout = emojiLayout;
    this.ivEmoji = ivEmoji;
    this.ivImage = ivImage;
    this.ivKeyboard = ivKeyboard;
    this.keyboardLayout = keyboardLayout;
    this.mediaRecycler = mediaRecycler;
    this.mediaTopSpacer = mediaTopSpacer;
    this.sendButton = sendButton;
    this.toolbarLayout = toolbarLayout;
  }

  @Override
  @NonNull
  public ScrollView getRoot() {
    return rootView;
  }

  /**
   * Shorthand for inflate(inflater, null, false), so the root gets no parent layout parameters and
   * stays detached.
   */
  @NonNull
  public static DialogStrollMediaCommentBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DialogStrollMediaCommentBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The inflater is asked not to attach, so it returns the ScrollView itself, which the cast in
    // bind depends on; attaching is done manually below when requested.
    View root = inflater.inflate(R.layout.dialog_stroll_media_comment, parent, false);
    // Calling this with attachToParent true and a null parent fails at addView, so callers must
    // pair true with a real parent.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * Looks up the twelve views one by one and exits the labelled block at the first null. Example:
   * if commentLayout, contentView and edit_message_area are found but emojiLayout is not, id
   * equals R.id.emojiLayout at the exit and the message reports it, even if later views are
   * missing too.
   */
  @NonNull
  public static DialogStrollMediaCommentBinding bind(@NonNull View rootView) {
    // Each missing child leaves the block with its id for the error message.
    int id;
    missingId: {
      id = R.id.commentLayout;
      LinearLayout commentLayout = ViewBindings.findChildViewById(rootView, id);
      if (commentLayout == null) {
        break missingId;
      }

      id = R.id.contentView;
      RelativeLayout contentView = ViewBindings.findChildViewById(rootView, id);
      if (contentView == null) {
        break missingId;
      }

      id = R.id.edit_message_area;
      StrollCommentEditText editMessageArea = ViewBindings.findChildViewById(rootView, id);
      if (editMessageArea == null) {
        break missingId;
      }

      id = R.id.emojiLayout;
      EmojiLayout emojiLayout = ViewBindings.findChildViewById(rootView, id);
      if (emojiLayout == null) {
        break missingId;
      }

      // iv_emoji is checked after emojiLayout; the order of these checks only decides which
      // missing id gets reported, not which views are required.
      id = R.id.iv_emoji;
      ImageView ivEmoji = ViewBindings.findChildViewById(rootView, id);
      if (ivEmoji == null) {
        break missingId;
      }

      id = R.id.iv_image;
      ImageView ivImage = ViewBindings.findChildViewById(rootView, id);
      if (ivImage == null) {
        break missingId;
      }

      id = R.id.iv_keyboard;
      ImageView ivKeyboard = ViewBindings.findChildViewById(rootView, id);
      if (ivKeyboard == null) {
        break missingId;
      }

      id = R.id.keyboardLayout;
      LinearLayout keyboardLayout = ViewBindings.findChildViewById(rootView, id);
      if (keyboardLayout == null) {
        break missingId;
      }

      id = R.id.media_recycler;
      RecyclerView mediaRecycler = ViewBindings.findChildViewById(rootView, id);
      if (mediaRecycler == null) {
        break missingId;
      }

      id = R.id.media_top_spacer;
      View mediaTopSpacer = ViewBindings.findChildViewById(rootView, id);
      if (mediaTopSpacer == null) {
        break missingId;
      }

      id = R.id.send_button;
      TextView sendButton = ViewBindings.findChildViewById(rootView, id);
      if (sendButton == null) {
        break missingId;
      }

      id = R.id.toolbarLayout;
      LinearLayout toolbarLayout = ViewBindings.findChildViewById(rootView, id);
      if (toolbarLayout == null) {
        break missingId;
      }

      // Reached only when all twelve lookups succeeded; a root that is not a ScrollView throws
      // ClassCastException here instead of the missing-view error.
      return new DialogStrollMediaCommentBinding((ScrollView) rootView, commentLayout, contentView,
          editMessageArea, emojiLayout, ivEmoji, ivImage, ivKeyboard, keyboardLayout, mediaRecycler,
          mediaTopSpacer, sendButton, toolbarLayout);
    }
    // Resolves the id left by the failed step into its resource name for the message below.
    String missingId = rootView.getResources().getResourceName(id);
    // A NullPointerException carrying the resource name stops construction, so no binding with
    // null fields escapes bind.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
