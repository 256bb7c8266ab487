/*
 * View binding for the moments comment panel: the root LinearLayout holding a comment list, a
 * rich-text input and its row, close and emoji buttons, an empty-state group with icon and text,
 * and a title. inflate builds the layout and hands it to bind. bind finds all nine children by id
 * in a fixed order, throws on the first one missing, and otherwise returns a binding whose fields
 * all hold non-null views.
 */
package com.jaltabex.lxy.moments.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.jaltabex.lxy.moments.R;
import com.jaltabex.lxy.uikit.comment.CommentListView;
import com.jaltabex.lxy.uikit.emoji.RichTextView;

public final class MomentsCommentBinding implements ViewBinding {
  @NonNull
  public final LinearLayout rootView;

  @NonNull
  public final CommentListView commentList;

  @NonNull
  public final RichTextView editMessage;

  @NonNull
  public final LinearLayout inputRl;

  @NonNull
  public final ImageView vsCommentClose;

  @NonNull
  public final ImageView vsCommentEmoji;

  @NonNull
  public final LinearLayout vsCommentEmptyview;

  @NonNull
  public final ImageView vsCommentEmptyviewIcon;

  @NonNull
  public final TextView vsCommentEmptyviewText;

  @NonNull
  public final TextView vsCommentTitle;

  public MomentsCommentBinding(@NonNull LinearLayout rootView,
      @NonNull CommentListView commentList, @NonNull RichTextView editMessage,
      @NonNull LinearLayout inputRl, @NonNull ImageView vsCommentClose,
      @NonNull ImageView vsCommentEmoji, @NonNull LinearLayout vsCommentEmptyview,
      @NonNull ImageView vsCommentEmptyviewIcon, @NonNull TextView vsCommentEmptyviewText,
      @NonNull TextView vsCommentTitle) {
    this.rootView = rootView;
    this.commentList = commentList;
    this.editMessage = editMessage;
    this.inputRl = inputRl;
    this.vsCommentClose = vsCommentClose;
    this.vsCommentEmoji = vsCommentEmoji;
    this.vsCommentEmptyview = vsCommentEmptyview;
    this.vsCommentEmptyviewIcon = vsCommentEmptyviewIcon;
    this.vsCommentEmptyviewText = vsCommentEmptyviewText;
    this.vsCommentTitle = vsCommentTitle;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static MomentsCommentBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static MomentsCommentBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent only shapes the layout params here. It receives the view afterwards only when
    // attachToParent is true, which requires a non-null parent.
    View root = inflater.inflate(R.layout.moments_comment, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static MomentsCommentBinding bind(@NonNull View rootView) {
    // id holds the last looked-up view so a missing one can be reported by name.
    int id;
    // The first of the nine lookups that returns null ends the block early, and id then still
    // holds that view's id for the error message.
    missingId: {
      id = R.id.commentList;
      CommentListView commentList = ViewBindings.findChildViewById(rootView, id);
      if (commentList == null) {
        break missingId;
      }

      // The field editMessage is looked up under R.id.edit_message_area, so the field name and the
      // id do not match. A change to this id in the layout must be made here too.
      id = R.id.edit_message_area;
      RichTextView editMessage = ViewBindings.findChildViewById(rootView, id);
      if (editMessage == null) {
        break missingId;
      }

      id = R.id.input_rl;
      LinearLayout inputRl = ViewBindings.findChildViewById(rootView, id);
      if (inputRl == null) {
        break missingId;
      }

      id = R.id.vs_comment_close;
      ImageView vsCommentClose = ViewBindings.findChildViewById(rootView, id);
      if (vsCommentClose == null) {
        break missingId;
      }

      id = R.id.vs_comment_emoji;
      ImageView vsCommentEmoji = ViewBindings.findChildViewById(rootView, id);
      if (vsCommentEmoji == null) {
        break missingId;
      }

      // The empty-state container and its icon and text are looked up separately, so each of the
      // three must be present under its own id.
      id = R.id.vs_comment_emptyview;
      LinearLayout vsCommentEmptyview = ViewBindings.findChildViewById(rootView, id);
      if (vsCommentEmptyview == null) {
        break missingId;
      }

      id = R.id.vs_comment_emptyview_icon;
      ImageView vsCommentEmptyviewIcon = ViewBindings.findChildViewById(rootView, id);
      if (vsCommentEmptyviewIcon == null) {
        break missingId;
      }

      id = R.id.vs_comment_emptyview_text;
      TextView vsCommentEmptyviewText = ViewBindings.findChildViewById(rootView, id);
      if (vsCommentEmptyviewText == null) {
        break missingId;
      }

      id = R.id.vs_comment_title;
      TextView vsCommentTitle = ViewBindings.findChildViewById(rootView, id);
      if (vsCommentTitle == null) {
        break missingId;
      }

      // The root must be a LinearLayout, or this cast throws ClassCastException.
      return new MomentsCommentBinding((LinearLayout) rootView, commentList, editMessage, inputRl,
          vsCommentClose, vsCommentEmoji, vsCommentEmptyview, vsCommentEmptyviewIcon,
          vsCommentEmptyviewText, vsCommentTitle);
    }
    // Turns the last id tried into its full resource name, so the exception names the missing
    // view.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
