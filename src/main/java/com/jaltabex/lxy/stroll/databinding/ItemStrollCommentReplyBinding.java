/*
 * Binds the views of the item_stroll_comment_reply layout to typed final fields, so callers reach
 * them without their own lookups. A caller either calls inflate, which builds the view tree and
 * hands it to bind, or passes an existing tree straight to bind. bind finds eighteen child views
 * by id, stops at the first one that is absent and throws with that id's resource name. It calls
 * the constructor only when every lookup succeeds, so a returned binding never holds a null view.
 * The binding keeps view references and no other state.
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

public final class ItemStrollCommentReplyBinding implements ViewBinding {
    /**
     * Root of the tree. bind casts the view it receives to LinearLayout, so the layout's top
     * element must be one.
     */
    @NonNull
    public final LinearLayout rootView;

    /**
     * Found under the id avatar_view. Several fields are named differently from their ids, such as
     * likeIcon for iv_like and mediaList for rv_media_list.
     */
    @NonNull
    public final FrameAvatarView avatar;

    @NonNull
    public final TextView authorTag;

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

    /**
     * Found under reply_item_layout. It is a ConstraintLayout somewhere below the root, not the
     * root itself.
     */
    @NonNull
    public final ConstraintLayout replyItemLayout;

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

    /**
     * Typed as RichTextView, so the view with id tv_reply_content must be that class or a
     * subclass. Otherwise the assignment in bind fails with a ClassCastException.
     */
    @NonNull
    public final RichTextView replyContent;

    @NonNull
    public final TextView time;

    @NonNull
    public final View topGap;

    @NonNull
    public final KxVipTagView vipTag;

    /**
     * Parameters follow the order in which bind looks the views up, which is alphabetical by id,
     * not the order the fields are declared. Five parameters are LinearLayout (counting rootView)
     * and seven are TextView, so arguments of the same type that are swapped still compile.
     */
    public ItemStrollCommentReplyBinding(@NonNull LinearLayout rootView, @NonNull FrameAvatarView avatar,
            @NonNull LinearLayout headerContainer, @NonNull ImageView likeIcon,
            @NonNull LinearLayout likeActionLayout, @NonNull LinearLayout postAuthorLikedTagLayout,
            @NonNull LinearLayout metaContainer, @NonNull ConstraintLayout replyItemLayout,
            @NonNull RecyclerView mediaList, @NonNull View topGap, @NonNull TextView authorTag,
            @NonNull TextView likeCount, @NonNull TextView nickname,
            @NonNull TextView postAuthorLikedTag, @NonNull TextView province,
            @NonNull TextView replyAction, @NonNull RichTextView replyContent, @NonNull TextView time,
            @NonNull KxVipTagView vipTag) {
        this.rootView = rootView;
        this.avatar = avatar;
        this.headerContainer = headerContainer;
        this.likeIcon = likeIcon;
        this.likeActionLayout = likeActionLayout;
        this.postAuthorLikedTagLayout = postAuthorLikedTagLayout;
        this.metaContainer = metaContainer;
        this.replyItemLayout = replyItemLayout;
        this.mediaList = mediaList;
        this.topGap = topGap;
        this.authorTag = authorTag;
        this.likeCount = likeCount;
        this.nickname = nickname;
        this.postAuthorLikedTag = postAuthorLikedTag;
        this.province = province;
        this.replyAction = replyAction;
        this.replyContent = replyContent;
        this.time = time;
        this.vipTag = vipTag;
    }

    @NonNull
    @Override
    public LinearLayout getRoot() {
        return rootView;
    }

    /**
     * Builds a fresh tree from item_stroll_comment_reply and binds it. parent may be null only
     * when attachToParent is false, because otherwise addView is called on it.
     */
    @NonNull
    public static ItemStrollCommentReplyBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        // Passing parent with attachToRoot false lets LayoutInflater make the root's layout params
        // from parent without adding the view. The flag below then decides the attachment alone.
        View root = inflater.inflate(R.layout.item_stroll_comment_reply, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static ItemStrollCommentReplyBinding bind(@NonNull View rootView) {
        // Leaves the block with the id of the first view that is missing.
        int id;
        // Each step sets id before searching, so after a break, id holds the id that was not
        // found. The return inside the block is the only way to finish normally.
        missingId: {
            // When several views are absent, only the first in this alphabetical order is
            // reported. Example: if avatar_view is found but header_container and iv_like are both
            // missing, the break happens with id equal to R.id.header_container.
            id = R.id.avatar_view;
            // ViewBindings.findChildViewById searches the descendants of rootView, not rootView
            // itself, and returns null when no view has the id.
            FrameAvatarView avatar = ViewBindings.findChildViewById(rootView, id);
            if (avatar == null) {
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

            id = R.id.reply_item_layout;
            ConstraintLayout replyItemLayout = ViewBindings.findChildViewById(rootView, id);
            if (replyItemLayout == null) {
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

            id = R.id.tv_reply_content;
            RichTextView replyContent = ViewBindings.findChildViewById(rootView, id);
            if (replyContent == null) {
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

            // Reached only after all eighteen lookups returned views. The cast throws
            // ClassCastException if the root is not a LinearLayout.
            return new ItemStrollCommentReplyBinding((LinearLayout) rootView, avatar,
                    headerContainer, likeIcon, likeActionLayout, postAuthorLikedTagLayout,
                    metaContainer, replyItemLayout, mediaList, topGap, authorTag, likeCount,
                    nickname, postAuthorLikedTag, province, replyAction, replyContent, time,
                    vipTag);
        }
        // Reached only through a break. getResourceName turns the numeric id into its full name,
        // ending in id/header_container for the example above.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
