/*
 * Binds a like-notice row whose ConstraintLayout root holds an avatar, a post cover, an action
 * text, a time and a user name. inflate builds the row and hands it to bind. bind finds the five
 * children in a fixed order and returns a complete binding, or throws naming the first ID it could
 * not resolve.
 */
package com.jaltabex.lxy.stroll.databinding;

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

import com.jaltabex.lxy.stroll.R;
import com.jaltabex.lxy.uikit.widget.KxAvatarView;

/**
 * 通知 - 点赞的通知
 */
public final class ItemStrollNoticeLikeBinding implements ViewBinding {
    @NonNull
    public final ConstraintLayout rootView;
    @NonNull
    public final KxAvatarView ivAvatar;
    @NonNull
    public final ImageView ivPostCover;
    @NonNull
    public final TextView tvAction;
    @NonNull
    public final TextView tvTime;
    @NonNull
    public final TextView tvUsername;

    /**
     * Takes the views in the order bind finds them and stores them unchanged.
     */
    public ItemStrollNoticeLikeBinding(@NonNull ConstraintLayout rootView,
            @NonNull KxAvatarView ivAvatar, @NonNull ImageView ivPostCover,
            @NonNull TextView tvAction, @NonNull TextView tvTime, @NonNull TextView tvUsername) {
        this.rootView = rootView;
        this.ivAvatar = ivAvatar;
        this.ivPostCover = ivPostCover;
        this.tvAction = tvAction;
        this.tvTime = tvTime;
        this.tvUsername = tvUsername;
    }

    @Override
    @NonNull
    public ConstraintLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static ItemStrollNoticeLikeBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        // The row is not attached during inflation; it is added to parent here only when
        // attachToParent is true, which needs a non-null parent.
        View root = inflater.inflate(R.layout.item_stroll_notice_like, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static ItemStrollNoticeLikeBinding bind(@NonNull View rootView) {
        // id always names the lookup in progress; a null result breaks out with id still set to
        // that view's ID.
        int id;
        missingId: {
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

            // Reached only when all five lookups succeed; the cast throws ClassCastException if
            // the root is not a ConstraintLayout.
            return new ItemStrollNoticeLikeBinding((ConstraintLayout) rootView, ivAvatar,
                    ivPostCover, tvAction, tvTime, tvUsername);
        }
        // Example: if ivPostCover is absent, the loop stops after ivAvatar, id is R.id.ivPostCover
        // and the message names it.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
