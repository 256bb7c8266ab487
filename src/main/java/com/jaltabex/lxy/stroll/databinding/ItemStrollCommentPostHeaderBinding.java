/*
 * Binds the item_stroll_comment_post_header layout: a ConstraintLayout root with ten children.
 * These are an avatar, user name, time and province texts, post content, a poi name, a
 * FollowButton, a divider, a meta LinearLayout and a comment title. inflate inflates the layout
 * and passes it to bind. bind resolves every child by id in a fixed order and builds the binding
 * only if all ten are found; otherwise it throws with the name of the first missing id.
 */
package com.jaltabex.lxy.stroll.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.jaltabex.lxy.stroll.R;
import com.jaltabex.lxy.stroll.widget.FollowButton;
import com.jaltabex.lxy.uikit.widget.KxAvatarView;

public final class ItemStrollCommentPostHeaderBinding implements ViewBinding {
    @NonNull
    public final ConstraintLayout rootView;

    /**
     * Bound from R.id.poiName.
     */
    @NonNull
    public final TextView poiNameText;

    /**
     * Bound from R.id.postActionButton, so the id and the field name differ; the view with that id
     * must be a FollowButton.
     */
    @NonNull
    public final FollowButton followButton;

    /**
     * Bound from R.id.postAvatar.
     */
    @NonNull
    public final KxAvatarView avatarView;

    /**
     * Bound from R.id.postContent.
     */
    @NonNull
    public final TextView postContentText;

    /**
     * Typed only as View, from R.id.postHeaderDivider, so any view class carrying that id
     * satisfies the lookup.
     */
    @NonNull
    public final View headerDivider;

    /**
     * Bound from R.id.postMetaContainer.
     */
    @NonNull
    public final LinearLayout metaContainer;

    /**
     * Bound from R.id.postProvince.
     */
    @NonNull
    public final TextView provinceText;

    /**
     * Bound from R.id.postTime.
     */
    @NonNull
    public final TextView postTimeText;

    /**
     * Bound from R.id.postUserName.
     */
    @NonNull
    public final TextView postUserNameText;

    /**
     * Bound from R.id.tvCommentTitle.
     */
    @NonNull
    public final TextView commentTitleText;

    public ItemStrollCommentPostHeaderBinding(@NonNull ConstraintLayout rootView,
            @NonNull TextView poiNameText, @NonNull FollowButton followButton,
            @NonNull KxAvatarView avatarView, @NonNull TextView postContentText,
            @NonNull View headerDivider, @NonNull LinearLayout metaContainer,
            @NonNull TextView provinceText, @NonNull TextView postTimeText,
            @NonNull TextView postUserNameText, @NonNull TextView commentTitleText) {
        this.rootView = rootView;
        this.poiNameText = poiNameText;
        this.followButton = followButton;
        this.avatarView = avatarView;
        this.postContentText = postContentText;
        this.headerDivider = headerDivider;
        this.metaContainer = metaContainer;
        this.provinceText = provinceText;
        this.postTimeText = postTimeText;
        this.postUserNameText = postUserNameText;
        this.commentTitleText = commentTitleText;
    }

    @Override
    @NonNull
    public ConstraintLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static ItemStrollCommentPostHeaderBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        // Inflated unattached so the ConstraintLayout root, not parent, is returned; parent only
        // contributes layout params.
        View root = inflater.inflate(R.layout.item_stroll_comment_post_header, parent, false);
        if (attachToParent) {
            // attachToParent true needs a non-null parent, or addView throws NullPointerException.
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static ItemStrollCommentPostHeaderBinding bind(@NonNull View rootView) {
        int id;
        // Lookups follow the constructor's argument order, from poiName to tvCommentTitle. Each
        // lookup sets id first, so a break leaves id on the missing view. For example, if postTime
        // is missing, the message names postTime, and postUserName and tvCommentTitle are never
        // looked up.
        missingId: {
            id = R.id.poiName;
            TextView poiNameText = ViewBindings.findChildViewById(rootView, id);
            if (poiNameText == null) {
                break missingId;
            }

            id = R.id.postActionButton;
            FollowButton followButton = ViewBindings.findChildViewById(rootView, id);
            if (followButton == null) {
                break missingId;
            }

            id = R.id.postAvatar;
            KxAvatarView avatarView = ViewBindings.findChildViewById(rootView, id);
            if (avatarView == null) {
                break missingId;
            }

            id = R.id.postContent;
            TextView postContentText = ViewBindings.findChildViewById(rootView, id);
            if (postContentText == null) {
                break missingId;
            }

            id = R.id.postHeaderDivider;
            View headerDivider = ViewBindings.findChildViewById(rootView, id);
            if (headerDivider == null) {
                break missingId;
            }

            id = R.id.postMetaContainer;
            LinearLayout metaContainer = ViewBindings.findChildViewById(rootView, id);
            if (metaContainer == null) {
                break missingId;
            }

            id = R.id.postProvince;
            TextView provinceText = ViewBindings.findChildViewById(rootView, id);
            if (provinceText == null) {
                break missingId;
            }

            id = R.id.postTime;
            TextView postTimeText = ViewBindings.findChildViewById(rootView, id);
            if (postTimeText == null) {
                break missingId;
            }

            id = R.id.postUserName;
            TextView postUserNameText = ViewBindings.findChildViewById(rootView, id);
            if (postUserNameText == null) {
                break missingId;
            }

            id = R.id.tvCommentTitle;
            TextView commentTitleText = ViewBindings.findChildViewById(rootView, id);
            if (commentTitleText == null) {
                break missingId;
            }

            // Every child has been found at this point; the cast throws ClassCastException if the
            // root is not a ConstraintLayout.
            return new ItemStrollCommentPostHeaderBinding((ConstraintLayout) rootView, poiNameText,
                    followButton, avatarView, postContentText, headerDivider, metaContainer,
                    provinceText, postTimeText, postUserNameText, commentTitleText);
        }
        // Reached only through a break; getResourceName converts the failing id into its full
        // resource name for the message.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
