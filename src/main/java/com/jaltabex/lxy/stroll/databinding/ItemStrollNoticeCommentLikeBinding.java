/*
 * Binds a notice row for a liked comment, a ConstraintLayout holding an avatar, user name, action
 * text, time, a post cover and a comment preview with its container and divider. inflate builds
 * the row and defers to bind. bind resolves the eight children in a fixed order and returns a
 * complete binding, or throws naming the first missing ID.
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
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.jaltabex.lxy.stroll.R;
import com.jaltabex.lxy.uikit.emoji.RichTextView;
import com.jaltabex.lxy.uikit.widget.KxAvatarView;

/**
 * 通知 - 评论点赞的通知
 */
public final class ItemStrollNoticeCommentLikeBinding implements ViewBinding {
    @NonNull
    public final ConstraintLayout rootView;
    @NonNull
    public final LinearLayout commentPreviewContainer;
    /**
     * Typed as plain View, so any view class with this ID is accepted and no cast can fail for it.
     */
    @NonNull
    public final View commentPreviewDivider;
    @NonNull
    public final KxAvatarView ivAvatar;
    @NonNull
    public final ImageView ivPostCover;
    @NonNull
    public final TextView tvAction;
    /**
     * RichTextView rather than TextView, so the preview can use that class's own API without a
     * cast.
     */
    @NonNull
    public final RichTextView tvCommentPreview;
    @NonNull
    public final TextView tvTime;
    @NonNull
    public final TextView tvUsername;

    /**
     * Argument order matches the lookups in bind; all views are stored as given, with no checks.
     */
    public ItemStrollNoticeCommentLikeBinding(@NonNull ConstraintLayout rootView,
            @NonNull LinearLayout commentPreviewContainer, @NonNull View commentPreviewDivider,
            @NonNull KxAvatarView ivAvatar, @NonNull ImageView ivPostCover,
            @NonNull TextView tvAction, @NonNull RichTextView tvCommentPreview,
            @NonNull TextView tvTime, @NonNull TextView tvUsername) {
        this.rootView = rootView;
        this.commentPreviewContainer = commentPreviewContainer;
        this.commentPreviewDivider = commentPreviewDivider;
        this.ivAvatar = ivAvatar;
        this.ivPostCover = ivPostCover;
        this.tvAction = tvAction;
        this.tvCommentPreview = tvCommentPreview;
        this.tvTime = tvTime;
        this.tvUsername = tvUsername;
    }

    @Override
    @NonNull
    public ConstraintLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static ItemStrollNoticeCommentLikeBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        // Inflated without attaching, then added to parent only on request; attachToParent set to
        // true requires a non-null parent.
        View root = inflater.inflate(R.layout.item_stroll_notice_comment_like, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static ItemStrollNoticeCommentLikeBinding bind(@NonNull View rootView) {
        // id tracks the lookup in progress; when a lookup returns null, the break leaves it
        // pointing at that view's ID for the error message.
        int id;
        missingId: {
            id = R.id.commentPreviewContainer;
            LinearLayout commentPreviewContainer = ViewBindings.findChildViewById(rootView, id);
            if (commentPreviewContainer == null) {
                break missingId;
            }

            id = R.id.commentPreviewDivider;
            // Requesting type View means this lookup can fail only by returning null, never by a
            // class mismatch.
            View commentPreviewDivider = ViewBindings.findChildViewById(rootView, id);
            if (commentPreviewDivider == null) {
                break missingId;
            }

            id = R.id.ivAvatar;
            KxAvatarView ivAvatar = ViewBindings.findChildViewById(rootView, id);
            if (ivAvatar == null) {
                break missingId;
            }

            id = R.id.ivPostCover;
            ImageView ivPostCover = ViewBindings.findChildViewById(rootView, id);
            if (ivPostCover == null) {
                break missingId;
            }

            id = R.id.tvAction;
            TextView tvAction = ViewBindings.findChildViewById(rootView, id);
            if (tvAction == null) {
                break missingId;
            }

            id = R.id.tvCommentPreview;
            RichTextView tvCommentPreview = ViewBindings.findChildViewById(rootView, id);
            if (tvCommentPreview == null) {
                break missingId;
            }

            id = R.id.tvTime;
            TextView tvTime = ViewBindings.findChildViewById(rootView, id);
            if (tvTime == null) {
                break missingId;
            }

            id = R.id.tvUsername;
            TextView tvUsername = ViewBindings.findChildViewById(rootView, id);
            if (tvUsername == null) {
                break missingId;
            }

            // The ConstraintLayout cast throws ClassCastException if bind is given a root of
            // another type.
            return new ItemStrollNoticeCommentLikeBinding((ConstraintLayout) rootView,
                    commentPreviewContainer, commentPreviewDivider, ivAvatar, ivPostCover, tvAction,
                    tvCommentPreview, tvTime, tvUsername);
        }
        // Example: if every lookup up to tvTime succeeds but tvUsername returns null, id is
        // R.id.tvUsername and the message names that ID.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
