/*
 * Binds the my-comment item layout, a ConstraintLayout root holding seven required children,
 * including a KxAvatarView, a RichTextView and a RecyclerView. inflate inflates the layout and
 * passes the root to bind. bind finds each child by id in declaration order and either builds the
 * binding or throws, naming the first missing id. Nothing here sets an adapter or layout manager
 * on rvCommentMedia, so a caller must supply them before that list can show items.
 */
package com.jaltabex.lxy.stroll.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.jaltabex.lxy.stroll.R;
import com.jaltabex.lxy.uikit.emoji.RichTextView;
import com.jaltabex.lxy.uikit.widget.KxAvatarView;

public final class ItemStrollMyCommentBinding implements ViewBinding {
  @NonNull
  public final ConstraintLayout rootView;

  @NonNull
  public final KxAvatarView ivAvatar;

  @NonNull
  public final ImageView ivTargetCover;

  @NonNull
  public final LinearLayout layoutContent;

  @NonNull
  public final RecyclerView rvCommentMedia;

  /**
   * The lookup result is assigned to a RichTextView local. If the layout declares a view of an
   * unrelated type under this id, bind fails with ClassCastException at that assignment instead of
   * at the null check.
   */
  @NonNull
  public final RichTextView tvCommentContent;

  @NonNull
  public final TextView tvNickname;

  @NonNull
  public final TextView tvTime;

  public ItemStrollMyCommentBinding(@NonNull ConstraintLayout rootView,
      @NonNull KxAvatarView ivAvatar, @NonNull ImageView ivTargetCover,
      @NonNull LinearLayout layoutContent, @NonNull RecyclerView rvCommentMedia,
      @NonNull RichTextView tvCommentContent, @NonNull TextView tvNickname,
      @NonNull TextView tvTime) {
    this.rootView = rootView;
    this.ivAvatar = ivAvatar;
    this.ivTargetCover = ivTargetCover;
    this.layoutContent = layoutContent;
    this.rvCommentMedia = rvCommentMedia;
    this.tvCommentContent = tvCommentContent;
    this.tvNickname = tvNickname;
    this.tvTime = tvTime;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemStrollMyCommentBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent is given to the inflater only for layout params. The attach is done by addView
    // below, which requires a non-null parent when attachToParent is true.
    View root = inflater.inflate(R.layout.item_stroll_my_comment, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemStrollMyCommentBinding bind(@NonNull View rootView) {
    int id;
    // Lookups stop at the first missing view. If ivAvatar through rvCommentMedia are found but
    // tvCommentContent is absent, id holds R.id.tvCommentContent at the break, and tvNickname and
    // tvTime are never searched.
    missingId: {
      id = R.id.ivAvatar;
      KxAvatarView ivAvatar = ViewBindings.findChildViewById(rootView, id);
      if (ivAvatar == null) {
        break missingId;
      }

      id = R.id.ivTargetCover;
      ImageView ivTargetCover = ViewBindings.findChildViewById(rootView, id);
      if (ivTargetCover == null) {
        break missingId;
      }

      id = R.id.layoutContent;
      LinearLayout layoutContent = ViewBindings.findChildViewById(rootView, id);
      if (layoutContent == null) {
        break missingId;
      }

      id = R.id.rvCommentMedia;
      RecyclerView rvCommentMedia = ViewBindings.findChildViewById(rootView, id);
      if (rvCommentMedia == null) {
        break missingId;
      }

      id = R.id.tvCommentContent;
      RichTextView tvCommentContent = ViewBindings.findChildViewById(rootView, id);
      if (tvCommentContent == null) {
        break missingId;
      }

      id = R.id.tvNickname;
      TextView tvNickname = ViewBindings.findChildViewById(rootView, id);
      if (tvNickname == null) {
        break missingId;
      }

      id = R.id.tvTime;
      TextView tvTime = ViewBindings.findChildViewById(rootView, id);
      if (tvTime == null) {
        break missingId;
      }

      // The root must be a ConstraintLayout, or this cast throws ClassCastException after every
      // child was found.
      return new ItemStrollMyCommentBinding((ConstraintLayout) rootView, ivAvatar, ivTargetCover,
          layoutContent, rvCommentMedia, tvCommentContent, tvNickname, tvTime);
    }
    // Converts the id left by the break into its resource name for the exception message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
