/*
 * Gives typed, non-null references to the root and twenty-one child views of the
 * item_stroll_post_video_b layout. inflate creates the layout, optionally adds it to a parent, and
 * hands the root to bind, which resolves each child by ID in a fixed order before calling the
 * constructor. Many IDs match those bound by ItemStrollPostBBinding; the video ones differ, and
 * some fields are renamed from their IDs, such as item_video_field to videoField and
 * video_play_btn to videoPlayButton. A missing child stops bind before any object exists and
 * raises an exception naming the first absent ID.
 */
package com.jaltabex.lxy.stroll.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.airbnb.lottie.LottieAnimationView;
import com.jaltabex.lxy.stroll.R;
import com.jaltabex.lxy.stroll.widget.FollowButton;
import com.jaltabex.lxy.uikit.widget.KxAvatarView;
import com.jaltabex.lxy.uikit.widget.RoundRectFrameLayout;

public final class ItemStrollPostVideoBBinding implements ViewBinding {
    @NonNull
    public final FollowButton actionButton;
    @NonNull
    public final ImageView commentButton;
    @NonNull
    public final TextView commentCount;
    @NonNull
    public final ConstraintLayout container;
    @NonNull
    public final TextView content;
    @NonNull
    public final LottieAnimationView doubleLikeAnimation;
    @NonNull
    public final KxAvatarView hotCommentAvatar;
    @NonNull
    public final ConstraintLayout hotCommentContainer;
    @NonNull
    public final TextView hotCommentText;
    @NonNull
    public final ImageView likeButton;
    @NonNull
    public final TextView likeCount;
    @NonNull
    public final ImageView markView;
    @NonNull
    public final TextView postDate;
    @NonNull
    public final ImageView shareButton;
    @NonNull
    public final KxAvatarView userAvatar;
    @NonNull
    public final TextView userName;
    @NonNull
    public final FrameLayout videoContent;
    /**
     * Typed as AppCompatImageView rather than ImageView, so the layout entry under video_cover
     * must be of that type or a subclass for the cast in bind to pass; videoPlayButton has the
     * same requirement.
     */
    @NonNull
    public final AppCompatImageView videoCover;
    @NonNull
    public final FrameLayout videoOverlayContainer;
    @NonNull
    public final AppCompatImageView videoPlayButton;
    /**
     * The view given to bind, cast to ConstraintLayout; unlike container, it is not found by ID.
     */
    @NonNull
    public final ConstraintLayout rootLayout;
    /**
     * Declared last among the fields, yet passed to the constructor and looked up right after
     * hotCommentText, in the position of its layout ID item_video_field.
     */
    @NonNull
    public final RoundRectFrameLayout videoField;

    /**
     * Takes views in bind's lookup order, rootLayout first and videoField eleventh, and stores
     * them without checks; any direct caller must follow the same order.
     */
    public ItemStrollPostVideoBBinding(@NonNull ConstraintLayout rootLayout, @NonNull FollowButton actionButton, @NonNull ImageView commentButton, @NonNull TextView commentCount, @NonNull ConstraintLayout container, @NonNull TextView content, @NonNull LottieAnimationView doubleLikeAnimation, @NonNull KxAvatarView hotCommentAvatar, @NonNull ConstraintLayout hotCommentContainer, @NonNull TextView hotCommentText, @NonNull RoundRectFrameLayout videoField, @NonNull ImageView likeButton, @NonNull TextView likeCount, @NonNull ImageView markView, @NonNull TextView postDate, @NonNull ImageView shareButton, @NonNull KxAvatarView userAvatar, @NonNull TextView userName, @NonNull FrameLayout videoContent, @NonNull AppCompatImageView videoCover, @NonNull FrameLayout videoOverlayContainer, @NonNull AppCompatImageView videoPlayButton) {
        this.rootLayout = rootLayout;
        this.actionButton = actionButton;
        this.commentButton = commentButton;
        this.commentCount = commentCount;
        this.container = container;
        this.content = content;
        this.doubleLikeAnimation = doubleLikeAnimation;
        this.hotCommentAvatar = hotCommentAvatar;
        this.hotCommentContainer = hotCommentContainer;
        this.hotCommentText = hotCommentText;
        this.videoField = videoField;
        this.likeButton = likeButton;
        this.likeCount = likeCount;
        this.markView = markView;
        this.postDate = postDate;
        this.shareButton = shareButton;
        this.userAvatar = userAvatar;
        this.userName = userName;
        this.videoContent = videoContent;
        this.videoCover = videoCover;
        this.videoOverlayContainer = videoOverlayContainer;
        this.videoPlayButton = videoPlayButton;
    }

    /**
     * Exposes rootLayout for ViewBinding; every other field lies within this view's hierarchy,
     * because bind searched only its descendants.
     */
    @Override
    @NonNull
    public ConstraintLayout getRoot() {
        return this.rootLayout;
    }

    /**
     * Passes attachToRoot false to LayoutInflater, so the parent only provides layout parameters,
     * then adds the view itself when attachToParent is true; a null parent with a true flag fails
     * at addView. The add comes before bind, so a failed bind leaves the view already in the
     * parent.
     */
    @NonNull
    public static ItemStrollPostVideoBBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
        View root = inflater.inflate(R.layout.item_stroll_post_video_b, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    /**
     * Lookups are nested so that each one runs only after the previous one returned a view; the
     * first null skips the rest and drops to the exception. For instance, if video_content is
     * absent, the seventeen earlier lookups succeed, id ends as R.id.video_content, and the
     * message names that resource.
     */
    @NonNull
    public static ItemStrollPostVideoBBinding bind(@NonNull View rootView) {
        // id is reassigned before each lookup and read only on failure, which is how the thrown
        // message knows which view was missing.
        int id = R.id.actionButton;
        FollowButton actionButton = (FollowButton) ViewBindings.findChildViewById(rootView, id);
        if (actionButton != null) {
            id = R.id.commentButton;
            ImageView commentButton = (ImageView) ViewBindings.findChildViewById(rootView, id);
            if (commentButton != null) {
                id = R.id.commentCount;
                TextView commentCount = (TextView) ViewBindings.findChildViewById(rootView, id);
                if (commentCount != null) {
                    id = R.id.container;
                    ConstraintLayout container = (ConstraintLayout) ViewBindings.findChildViewById(rootView, id);
                    if (container != null) {
                        id = R.id.content;
                        TextView content = (TextView) ViewBindings.findChildViewById(rootView, id);
                        if (content != null) {
                            id = R.id.doubleLikeAnimation;
                            LottieAnimationView doubleLikeAnimation = (LottieAnimationView) ViewBindings.findChildViewById(rootView, id);
                            if (doubleLikeAnimation != null) {
                                id = R.id.hotCommentAvatar;
                                KxAvatarView hotCommentAvatar = (KxAvatarView) ViewBindings.findChildViewById(rootView, id);
                                if (hotCommentAvatar != null) {
                                    id = R.id.hotCommentContainer;
                                    ConstraintLayout hotCommentContainer = (ConstraintLayout) ViewBindings.findChildViewById(rootView, id);
                                    if (hotCommentContainer != null) {
                                        id = R.id.hotCommentText;
                                        TextView hotCommentText = (TextView) ViewBindings.findChildViewById(rootView, id);
                                        if (hotCommentText != null) {
                                            // The layout ID here uses underscores while the field
                                            // is camel case; the lookup must use the exact
                                            // generated R.id name, not the field name.
                                            id = R.id.item_video_field;
                                            RoundRectFrameLayout videoField = (RoundRectFrameLayout) ViewBindings.findChildViewById(rootView, id);
                                            if (videoField != null) {
                                                id = R.id.likeButton;
                                                ImageView likeButton = (ImageView) ViewBindings.findChildViewById(rootView, id);
                                                if (likeButton != null) {
                                                    id = R.id.likeCount;
                                                    TextView likeCount = (TextView) ViewBindings.findChildViewById(rootView, id);
                                                    if (likeCount != null) {
                                                        id = R.id.markView;
                                                        ImageView markView = (ImageView) ViewBindings.findChildViewById(rootView, id);
                                                        if (markView != null) {
                                                            id = R.id.postDate;
                                                            TextView postDate = (TextView) ViewBindings.findChildViewById(rootView, id);
                                                            if (postDate != null) {
                                                                id = R.id.shareButton;
                                                                ImageView shareButton = (ImageView) ViewBindings.findChildViewById(rootView, id);
                                                                if (shareButton != null) {
                                                                    id = R.id.userAvatar;
                                                                    KxAvatarView userAvatar = (KxAvatarView) ViewBindings.findChildViewById(rootView, id);
                                                                    if (userAvatar != null) {
                                                                        id = R.id.userName;
                                                                        TextView userName = (TextView) ViewBindings.findChildViewById(rootView, id);
                                                                        if (userName != null) {
                                                                            id = R.id.video_content;
                                                                            FrameLayout videoContent = (FrameLayout) ViewBindings.findChildViewById(rootView, id);
                                                                            if (videoContent != null) {
                                                                                id = R.id.video_cover;
                                                                                AppCompatImageView videoCover = (AppCompatImageView) ViewBindings.findChildViewById(rootView, id);
                                                                                if (videoCover != null) {
                                                                                    // This ID keeps camel case while its neighbours
                                                                                    // video_cover and video_play_btn use underscores, so
                                                                                    // each name must be copied exactly when the layout
                                                                                    // changes.
                                                                                    id = R.id.videoOverlayContainer;
                                                                                    FrameLayout videoOverlayContainer = (FrameLayout) ViewBindings.findChildViewById(rootView, id);
                                                                                    if (videoOverlayContainer != null) {
                                                                                        id = R.id.video_play_btn;
                                                                                        AppCompatImageView videoPlayButton = (AppCompatImageView) ViewBindings.findChildViewById(rootView, id);
                                                                                        if (videoPlayButton != null) {
                                                                                            // Reached only after all twenty-one lookups succeed;
                                                                                            // the cast of rootView is the last check, so a root
                                                                                            // of another type raises ClassCastException here.
                                                                                            return new ItemStrollPostVideoBBinding((ConstraintLayout) rootView, actionButton, commentButton, commentCount, container, content, doubleLikeAnimation, hotCommentAvatar, hotCommentContainer, hotCommentText, videoField, likeButton, likeCount, markView, postDate, shareButton, userAvatar, userName, videoContent, videoCover, videoOverlayContainer, videoPlayButton);
                                                                                        }
                                                                                    }
                                                                                }
                                                                            }
                                                                        }
                                                                    }
                                                                }
                                                            }
                                                        }
                                                    }
                                                }
                                            }
                                        }
                                    }
                                }
                            }
                        }
                    }
                }
            }
        }
        // Resolves the failed ID to its package-qualified resource name for the message; an ID
        // unknown to these Resources would itself throw NotFoundException.
        String missingId = rootView.getResources().getResourceName(id);
        // bind never returns a binding with absent children; a missing view always ends here.
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
