/*
 * Binds a comment-notice row whose ConstraintLayout root holds an avatar, user name, action text,
 * time, a rich-text comment, a post cover and like and reply controls. inflate creates the row and
 * passes it to bind. bind looks up all thirteen children in a fixed order and builds the binding
 * only when every lookup succeeds. Otherwise it throws and names the first missing ID, so callers
 * never receive a partly filled binding.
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
import androidx.appcompat.widget.AppCompatImageView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.jaltabex.lxy.stroll.R;
import com.jaltabex.lxy.uikit.emoji.RichTextView;
import com.jaltabex.lxy.uikit.widget.KxAvatarView;

/**
 * 通知 - 评论的通知
 */
public final class ItemStrollNoticeCommentBinding implements ViewBinding {
    /**
     * Every field below is set once, by the constructor, and is non-null whenever the binding came
     * from bind.
     */
    @NonNull
    public final ConstraintLayout rootView;
    @NonNull
    public final LinearLayout actionContainer;
    @NonNull
    public final KxAvatarView ivAvatar;
    @NonNull
    public final AppCompatImageView ivLike;
    @NonNull
    public final ImageView ivPostCover;
    @NonNull
    public final AppCompatImageView ivReply;
    @NonNull
    public final LinearLayout layoutLikeAction;
    @NonNull
    public final LinearLayout layoutReplyAction;
    @NonNull
    public final TextView tvAction;
    /**
     * Typed as RichTextView rather than TextView, so callers can reach that class's own methods
     * without casting.
     */
    @NonNull
    public final RichTextView tvCommentContent;
    @NonNull
    public final TextView tvLike;
    @NonNull
    public final TextView tvReply;
    @NonNull
    public final TextView tvTime;
    @NonNull
    public final TextView tvUsername;

    /**
     * Parameters come in the same order as the lookups in bind; several share the TextView type,
     * so the compiler cannot catch two of them passed in swapped positions.
     */
    public ItemStrollNoticeCommentBinding(@NonNull ConstraintLayout rootView,
            @NonNull LinearLayout actionContainer, @NonNull KxAvatarView ivAvatar,
            @NonNull AppCompatImageView ivLike, @NonNull ImageView ivPostCover,
            @NonNull AppCompatImageView ivReply, @NonNull LinearLayout layoutLikeAction,
            @NonNull LinearLayout layoutReplyAction, @NonNull TextView tvAction,
            @NonNull RichTextView tvCommentContent, @NonNull TextView tvLike,
            @NonNull TextView tvReply, @NonNull TextView tvTime, @NonNull TextView tvUsername) {
        this.rootView = rootView;
        this.actionContainer = actionContainer;
        this.ivAvatar = ivAvatar;
        this.ivLike = ivLike;
        this.ivPostCover = ivPostCover;
        this.ivReply = ivReply;
        this.layoutLikeAction = layoutLikeAction;
        this.layoutReplyAction = layoutReplyAction;
        this.tvAction = tvAction;
        this.tvCommentContent = tvCommentContent;
        this.tvLike = tvLike;
        this.tvReply = tvReply;
        this.tvTime = tvTime;
        this.tvUsername = tvUsername;
    }

    @Override
    @NonNull
    public ConstraintLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static ItemStrollNoticeCommentBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        // The inflater is told not to attach, so the row is added to parent here only when
        // attachToParent is true, which needs a non-null parent.
        View root = inflater.inflate(R.layout.item_stroll_notice_comment, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static ItemStrollNoticeCommentBinding bind(@NonNull View rootView) {
        // id is reassigned before each lookup so that the code after the labelled block can report
        // exactly which view was absent.
        int id;
        missingId: {
            id = R.id.actionContainer;
            // The lookup searches the views below rootView for the ID, and the declared type fixes
            // the cast: a view of another class at that ID throws ClassCastException on
            // assignment.
            LinearLayout actionContainer = ViewBindings.findChildViewById(rootView, id);
            if (actionContainer == null) {
                break missingId;
            }

            id = R.id.ivAvatar;
            KxAvatarView ivAvatar = ViewBindings.findChildViewById(rootView, id);
            if (ivAvatar == null) {
                break missingId;
            }

            id = R.id.ivLike;
            AppCompatImageView ivLike = ViewBindings.findChildViewById(rootView, id);
            if (ivLike == null) {
                break missingId;
            }

            id = R.id.ivPostCover;
            ImageView ivPostCover = ViewBindings.findChildViewById(rootView, id);
            if (ivPostCover == null) {
                break missingId;
            }

            id = R.id.ivReply;
            AppCompatImageView ivReply = ViewBindings.findChildViewById(rootView, id);
            if (ivReply == null) {
                break missingId;
            }

            id = R.id.layoutLikeAction;
            LinearLayout layoutLikeAction = ViewBindings.findChildViewById(rootView, id);
            if (layoutLikeAction == null) {
                break missingId;
            }

            id = R.id.layoutReplyAction;
            LinearLayout layoutReplyAction = ViewBindings.findChildViewById(rootView, id);
            if (layoutReplyAction == null) {
                break missingId;
            }

            id = R.id.tvAction;
            TextView tvAction = ViewBindings.findChildViewById(rootView, id);
            if (tvAction == null) {
                break missingId;
            }

            id = R.id.tvCommentContent;
            // A plain TextView at this ID would fail the implicit cast to RichTextView rather than
            // return null.
            RichTextView tvCommentContent = ViewBindings.findChildViewById(rootView, id);
            if (tvCommentContent == null) {
                break missingId;
            }

            id = R.id.tvLike;
            TextView tvLike = ViewBindings.findChildViewById(rootView, id);
            if (tvLike == null) {
                break missingId;
            }

            id = R.id.tvReply;
            TextView tvReply = ViewBindings.findChildViewById(rootView, id);
            if (tvReply == null) {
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

            // Arguments must follow the constructor's parameter order; swapping tvLike and
            // tvReply, for instance, would compile and silently bind the wrong views.
            return new ItemStrollNoticeCommentBinding((ConstraintLayout) rootView, actionContainer,
                    ivAvatar, ivLike, ivPostCover, ivReply, layoutLikeAction, layoutReplyAction,
                    tvAction, tvCommentContent, tvLike, tvReply, tvTime, tvUsername);
        }
        // Reached only through a break, so id holds the ID of the lookup that returned null.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
