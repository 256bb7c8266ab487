/*
 * Binds the views of the item_stroll_comment_root layout to typed final fields for code that fills
 * in a comment row. inflate builds the tree and passes it to bind, or a caller hands an existing
 * tree to bind. bind checks eighteen ids in alphabetical order and throws on the first one it
 * cannot find. It constructs the binding only when all are present, so every field is non-null.
 * The id set matches the reply binding except for comment_item_layout and tv_content, which take
 * the place of reply_item_layout and tv_reply_content.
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
import com.jaltabex.lxy.uikit.widget.FrameAvatarView;
import com.jaltabex.lxy.uikit.widget.KxVipTagView;

public final class ItemStrollCommentRootBinding implements ViewBinding {
    /**
     * Root view. bind's cast requires the layout's top element to be a LinearLayout.
     */
    @NonNull
    public final LinearLayout rootView;

    @NonNull
    public final FrameAvatarView avatar;

    @NonNull
    public final TextView authorTag;

    /**
     * Found under comment_item_layout. It is a ConstraintLayout below the root, distinct from
     * rootView.
     */
    @NonNull
    public final ConstraintLayout commentItemLayout;

    /**
     * Found under tv_content. The layout must declare a RichTextView (or subclass) there, or the
     * typed assignment in bind throws ClassCastException.
     */
    @NonNull
    public final RichTextView content;

    @NonNull
    public final LinearLayout headerContainer;

    @NonNull
    public final ImageView likeIcon;

    @NonNull
    public final LinearLayout likeActionLayout;

    @NonNull
    public final TextView likeCount;

    @NonNull
    public final LinearLayout metaContainer;

    @NonNull
    public final TextView nickname;

    @NonNull
    public final RecyclerView mediaList;

    @NonNull
    public final LinearLayout postAuthorLikedTagLayout;

    @NonNull
    public final TextView postAuthorLikedTag;

    @NonNull
    public final TextView province;

    @NonNull
    public final TextView replyAction;

    @NonNull
    public final TextView time;

    @NonNull
    public final View topGap;

    @NonNull
    public final KxVipTagView vipTag;

    /**
     * Arguments are taken in bind's lookup order, alphabetical by id, not field order. With five
     * LinearLayout and seven TextView parameters, a swap between two of the same type compiles
     * silently, so match this order exactly.
     */
    public ItemStrollCommentRootBinding(@NonNull LinearLayout rootView, @NonNull FrameAvatarView avatar,
            @NonNull ConstraintLayout commentItemLayout, @NonNull LinearLayout headerContainer,
            @NonNull ImageView likeIcon, @NonNull LinearLayout likeActionLayout,
            @NonNull LinearLayout postAuthorLikedTagLayout, @NonNull LinearLayout metaContainer,
            @NonNull RecyclerView mediaList, @NonNull View topGap, @NonNull TextView authorTag,
            @NonNull RichTextView content, @NonNull TextView likeCount, @NonNull TextView nickname,
            @NonNull TextView postAuthorLikedTag, @NonNull TextView province,
            @NonNull TextView replyAction, @NonNull TextView time, @NonNull KxVipTagView vipTag) {
        this.rootView = rootView;
        this.avatar = avatar;
        this.commentItemLayout = commentItemLayout;
        this.headerContainer = headerContainer;
        this.likeIcon = likeIcon;
        this.likeActionLayout = likeActionLayout;
        this.postAuthorLikedTagLayout = postAuthorLikedTagLayout;
        this.metaContainer = metaContainer;
        this.mediaList = mediaList;
        this.topGap = topGap;
        this.authorTag = authorTag;
        this.content = content;
        this.likeCount = likeCount;
        this.nickname = nickname;
        this.postAuthorLikedTag = postAuthorLikedTag;
        this.province = province;
        this.replyAction = replyAction;
        this.time = time;
        this.vipTag = vipTag;
    }

    @NonNull
    @Override
    public LinearLayout getRoot() {
        return rootView;
    }

    /**
     * Requires a non-null parent whenever attachToParent is true, since addView is then called on
     * it.
     */
    @NonNull
    public static ItemStrollCommentRootBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        // parent is passed only so LayoutInflater can create fitting layout params. attachToRoot
        // is fixed at false so the flag below alone decides whether root joins parent.
        View root = inflater.inflate(R.layout.item_stroll_comment_root, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        // bind searches only inside root, so its result does not depend on whether root was
        // attached.
        return bind(root);
    }

    @NonNull
    public static ItemStrollCommentRootBinding bind(@NonNull View rootView) {
        // Leaves the block with the id of the first view that is missing.
        int id;
        // id is assigned before every lookup, so a break leaves it set to the id that failed. The
        // return at the end of the block is the only normal exit.
        missingId: {
            // When several views are absent, only the first in this order is named. Example: if
            // all earlier ids resolve but tv_content and tv_like_count are missing, the break
            // happens with id equal to R.id.tv_content.
            id = R.id.avatar_view;
            // findChildViewById looks among the descendants of rootView and yields null when none
            // carries the id.
            FrameAvatarView avatar = ViewBindings.findChildViewById(rootView, id);
            if (avatar == null) {
                break missingId;
            }

            id = R.id.comment_item_layout;
            ConstraintLayout commentItemLayout = ViewBindings.findChildViewById(rootView, id);
            if (commentItemLayout == null) {
                break missingId;
            }

            id = R.id.header_container;
            LinearLayout headerContainer = ViewBindings.findChildViewById(rootView, id);
            if (headerContainer == null) {
                break missingId;
            }

            id = R.id.iv_like;
            ImageView likeIcon = ViewBindings.findChildViewById(rootView, id);
            if (likeIcon == null) {
                break missingId;
            }

            id = R.id.layout_like_action;
            LinearLayout likeActionLayout = ViewBindings.findChildViewById(rootView, id);
            if (likeActionLayout == null) {
                break missingId;
            }

            id = R.id.layout_post_author_liked_tag;
            LinearLayout postAuthorLikedTagLayout = ViewBindings.findChildViewById(rootView, id);
            if (postAuthorLikedTagLayout == null) {
                break missingId;
            }

            id = R.id.meta_container;
            LinearLayout metaContainer = ViewBindings.findChildViewById(rootView, id);
            if (metaContainer == null) {
                break missingId;
            }

            id = R.id.rv_media_list;
            RecyclerView mediaList = ViewBindings.findChildViewById(rootView, id);
            if (mediaList == null) {
                break missingId;
            }

            id = R.id.top_gap;
            View topGap = ViewBindings.findChildViewById(rootView, id);
            if (topGap == null) {
                break missingId;
            }

            id = R.id.tv_author_tag;
            TextView authorTag = ViewBindings.findChildViewById(rootView, id);
            if (authorTag == null) {
                break missingId;
            }

            id = R.id.tv_content;
            RichTextView content = ViewBindings.findChildViewById(rootView, id);
            if (content == null) {
                break missingId;
            }

            id = R.id.tv_like_count;
            TextView likeCount = ViewBindings.findChildViewById(rootView, id);
            if (likeCount == null) {
                break missingId;
            }

            id = R.id.tv_nickname;
            TextView nickname = ViewBindings.findChildViewById(rootView, id);
            if (nickname == null) {
                break missingId;
            }

            id = R.id.tv_post_author_liked_tag;
            TextView postAuthorLikedTag = ViewBindings.findChildViewById(rootView, id);
            if (postAuthorLikedTag == null) {
                break missingId;
            }

            id = R.id.tv_province;
            TextView province = ViewBindings.findChildViewById(rootView, id);
            if (province == null) {
                break missingId;
            }

            id = R.id.tv_reply_action;
            TextView replyAction = ViewBindings.findChildViewById(rootView, id);
            if (replyAction == null) {
                break missingId;
            }

            id = R.id.tv_time;
            TextView time = ViewBindings.findChildViewById(rootView, id);
            if (time == null) {
                break missingId;
            }

            id = R.id.vip_tag;
            KxVipTagView vipTag = ViewBindings.findChildViewById(rootView, id);
            if (vipTag == null) {
                break missingId;
            }

            // Runs only after all eighteen views were found. The LinearLayout cast throws if the
            // root has another type.
            return new ItemStrollCommentRootBinding((LinearLayout) rootView, avatar,
                    commentItemLayout, headerContainer, likeIcon, likeActionLayout,
                    postAuthorLikedTagLayout, metaContainer, mediaList, topGap, authorTag, content,
                    likeCount, nickname, postAuthorLikedTag, province, replyAction, time, vipTag);
        }
        // Only reached by a break. For the example above, the resource name ends in id/tv_content
        // and is appended to the message.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
