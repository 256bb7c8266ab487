/*
 * Binds the confirm-sheet layout to typed view references. inflate builds the tree from
 * R.layout.layout_send_message2_confirm_sheet and hands it to bind. bind looks up each required
 * child by id and passes them to the constructor. Every field is final, and a binding exists only
 * after all lookups succeed. getRoot exposes the top LinearLayout of that tree.
 */
package com.jaltabex.lxy.imkit.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.widget.NestedScrollView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.jaltabex.lxy.imkit.R;
import com.jaltabex.lxy.uikit.emoji.EmojiLayout;
import com.jaltabex.lxy.uikit.emoji.RichEditText;

public final class LayoutSendMessage2ConfirmSheetBinding implements ViewBinding {
  /**
   * The root must be a LinearLayout, because bind casts the passed view to that type; a layout
   * with a different top element fails with ClassCastException.
   */
  @NonNull
  public final LinearLayout rootView;

  @NonNull
  public final LinearLayout bottomActions;

  @NonNull
  public final TextView cancel;

  @NonNull
  public final LinearLayout contentContainer;

  @NonNull
  public final ImageView emojiButton;

  @NonNull
  public final EmojiLayout emojiLayout;

  @NonNull
  public final LinearLayout expressionPanel;

  @NonNull
  public final LinearLayout inputRow;

  @NonNull
  public final TextView inputSend;

  @NonNull
  public final RichEditText messageInput;

  @NonNull
  public final View messageShader;

  @NonNull
  public final FrameLayout previewContainer;

  @NonNull
  public final LinearLayout recipientContainer;

  @NonNull
  public final NestedScrollView scrollContainer;

  @NonNull
  public final TextView send;

  @NonNull
  public final TextView title;

  /**
   * Stores the given views without checking them; bind is the path that guarantees each one is
   * non-null before calling this.
   */
  public LayoutSendMessage2ConfirmSheetBinding(@NonNull LinearLayout rootView,
      @NonNull LinearLayout bottomActions, @NonNull TextView cancel,
      @NonNull LinearLayout contentContainer, @NonNull ImageView emojiButton,
      @NonNull EmojiLayout emojiLayout, @NonNull LinearLayout expressionPanel,
      @NonNull LinearLayout inputRow, @NonNull TextView inputSend,
      @NonNull RichEditText messageInput, @NonNull View messageShader,
      @NonNull FrameLayout previewContainer, @NonNull LinearLayout recipientContainer,
      @NonNull NestedScrollView scrollContainer, @NonNull TextView send, @NonNull TextView title) {
    this.rootView = rootView;
    this.bottomActions = bottomActions;
    this.cancel = cancel;
    this.contentContainer = contentContainer;
    this.emojiButton = emojiButton;
    this.emojiLayout = emojiLayout;
    this.expressionPanel = expressionPanel;
    this.inputRow = inputRow;
    this.inputSend = inputSend;
    this.messageInput = messageInput;
    this.messageShader = messageShader;
    this.previewContainer = previewContainer;
    this.recipientContainer = recipientContainer;
    this.scrollContainer = scrollContainer;
    this.send = send;
    this.title = title;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static LayoutSendMessage2ConfirmSheetBinding inflate(@NonNull LayoutInflater inflater) {
    // Shorthand for inflating with no parent, so the returned root stays detached and has no
    // LayoutParams generated from a parent.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static LayoutSendMessage2ConfirmSheetBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Always inflates with attach set to false and passes parent only so LayoutInflater can build
    // matching LayoutParams; attaching happens by hand below. A true attachToParent with a null
    // parent throws NullPointerException at addView.
    View root = inflater.inflate(R.layout.layout_send_message2_confirm_sheet, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    // Attaching first does not change the lookups, since bind searches from root rather than from
    // parent.
    return bind(root);
  }

  /**
   * Resolves the fifteen required children in a fixed order and returns a binding only when all
   * are found; the first missing one ends the search with a NullPointerException.
   */
  @NonNull
  public static LayoutSendMessage2ConfirmSheetBinding bind(@NonNull View rootView) {
    // On the first missing child, id holds that child's id for the error message.
    int id;
    // Each break jumps past the return to the throw below, so the block's only normal exit is a
    // fully built binding.
    missingId: {
      id = R.id.bottom_actions;
      // findChildViewById searches below rootView and returns null rather than throwing when the
      // id is absent, which is what the null checks rely on.
      LinearLayout bottomActions = ViewBindings.findChildViewById(rootView, id);
      if (bottomActions == null) {
        break missingId;
      }

      id = R.id.cancel;
      TextView cancel = ViewBindings.findChildViewById(rootView, id);
      if (cancel == null) {
        break missingId;
      }

      id = R.id.content_container;
      LinearLayout contentContainer = ViewBindings.findChildViewById(rootView, id);
      if (contentContainer == null) {
        break missingId;
      }

      id = R.id.emoji_button;
      ImageView emojiButton = ViewBindings.findChildViewById(rootView, id);
      if (emojiButton == null) {
        break missingId;
      }

      id = R.id.emojiLayout;
      EmojiLayout emojiLayout = ViewBindings.findChildViewById(rootView, id);
      if (emojiLayout == null) {
        break missingId;
      }

      id = R.id.expression_panel;
      LinearLayout expressionPanel = ViewBindings.findChildViewById(rootView, id);
      if (expressionPanel == null) {
        break missingId;
      }

      id = R.id.input_row;
      LinearLayout inputRow = ViewBindings.findChildViewById(rootView, id);
      if (inputRow == null) {
        break missingId;
      }

      id = R.id.input_send;
      TextView inputSend = ViewBindings.findChildViewById(rootView, id);
      if (inputSend == null) {
        break missingId;
      }

      id = R.id.message_input;
      RichEditText messageInput = ViewBindings.findChildViewById(rootView, id);
      if (messageInput == null) {
        break missingId;
      }

      id = R.id.message_shader;
      View messageShader = ViewBindings.findChildViewById(rootView, id);
      if (messageShader == null) {
        break missingId;
      }

      id = R.id.preview_container;
      FrameLayout previewContainer = ViewBindings.findChildViewById(rootView, id);
      if (previewContainer == null) {
        break missingId;
      }

      id = R.id.recipient_container;
      LinearLayout recipientContainer = ViewBindings.findChildViewById(rootView, id);
      if (recipientContainer == null) {
        break missingId;
      }

      id = R.id.scroll_container;
      NestedScrollView scrollContainer = ViewBindings.findChildViewById(rootView, id);
      if (scrollContainer == null) {
        break missingId;
      }

      id = R.id.send;
      TextView send = ViewBindings.findChildViewById(rootView, id);
      if (send == null) {
        break missingId;
      }

      id = R.id.title;
      TextView title = ViewBindings.findChildViewById(rootView, id);
      if (title == null) {
        break missingId;
      }

      // Reached only when all fifteen lookups returned non-null; the cast assumes rootView is the
      // layout's LinearLayout root.
      return new LayoutSendMessage2ConfirmSheetBinding((LinearLayout) rootView, bottomActions,
          cancel, contentContainer, emojiButton, emojiLayout, expressionPanel, inputRow, inputSend,
          messageInput, messageShader, previewContainer, recipientContainer, scrollContainer, send,
          title);
    }
    // For example, if bottom_actions and cancel are found but content_container is not, id still
    // holds R.id.content_container, so getResourceName returns that id's full resource name for
    // the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
