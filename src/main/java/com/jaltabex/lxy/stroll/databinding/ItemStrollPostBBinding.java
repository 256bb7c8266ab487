/*
 * Gives typed, non-null references to the root and twenty child views of the item_stroll_post_b
 * layout, so callers can fill the item without looking views up themselves. inflate creates the
 * layout, optionally adds it to the given parent, and passes the root to bind. bind resolves every
 * child by ID in a fixed order and only then calls the constructor. Each field is final and
 * assigned once, so a binding describes one inflated view for its whole life. If any child is
 * absent, bind creates no object and throws, naming the resource of the first ID it could not
 * find.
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
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.airbnb.lottie.LottieAnimationView;
import com.arc.fast.view.rounded.RoundedImageView;
import com.jaltabex.lxy.stroll.R;
import com.jaltabex.lxy.stroll.widget.FollowButton;
import com.jaltabex.lxy.uikit.widget.KxAvatarView;

public final class ItemStrollPostBBinding implements ViewBinding {
    @NonNull
    public final FollowButton actionButton;
    @NonNull
    public final ImageView commentButton;
    @NonNull
    public final TextView commentCount;
    /**
     * Found by R.id.container among the descendants of the root, so it is a separate view from
     * rootLayout, which is the view bind was given.
     */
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
    public final ConstraintLayout imageContainer;
    @NonNull
    public final RecyclerView imageGrid;
    @NonNull
    public final FrameLayout imageOverlayContainer;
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
    public final RoundedImageView singleImage;
    @NonNull
    public final KxAvatarView userAvatar;
    @NonNull
    public final TextView userName;
    /**
     * Root view returned by getRoot; it is the view passed to bind, cast to ConstraintLayout, not
     * one looked up by ID.
     */
    @NonNull
    public final ConstraintLayout rootLayout;

    /**
     * Parameters follow the lookup order in bind, with rootLayout first, and are stored as given;
     * anyone building a binding directly must pass views in this order and must not pass null.
     */
    public ItemStrollPostBBinding(@NonNull ConstraintLayout rootLayout, @NonNull FollowButton actionButton, @NonNull ImageView commentButton, @NonNull TextView commentCount, @NonNull ConstraintLayout container, @NonNull TextView content, @NonNull LottieAnimationView doubleLikeAnimation, @NonNull KxAvatarView hotCommentAvatar, @NonNull ConstraintLayout hotCommentContainer, @NonNull TextView hotCommentText, @NonNull ConstraintLayout imageContainer, @NonNull RecyclerView imageGrid, @NonNull FrameLayout imageOverlayContainer, @NonNull ImageView likeButton, @NonNull TextView likeCount, @NonNull ImageView markView, @NonNull TextView postDate, @NonNull ImageView shareButton, @NonNull RoundedImageView singleImage, @NonNull KxAvatarView userAvatar, @NonNull TextView userName) {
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
        this.imageContainer = imageContainer;
        this.imageGrid = imageGrid;
        this.imageOverlayContainer = imageOverlayContainer;
        this.likeButton = likeButton;
        this.likeCount = likeCount;
        this.markView = markView;
        this.postDate = postDate;
        this.shareButton = shareButton;
        this.singleImage = singleImage;
        this.userAvatar = userAvatar;
        this.userName = userName;
    }

    /**
     * Meets the ViewBinding contract by exposing the root layout; every child field sits inside
     * this view's hierarchy, because bind searched only its descendants.
     */
    @Override
    @NonNull
    public ConstraintLayout getRoot() {
        return this.rootLayout;
    }

    /**
     * Inflates with attachToRoot set to false, so the parent, when given, only supplies layout
     * parameters; the view is then added explicitly if attachToParent is true. A true flag with a
     * null parent fails at addView. Because the add happens before bind, a layout missing a
     * required child is already attached to the parent when bind throws.
     */
    @NonNull
    public static ItemStrollPostBBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
        View root = inflater.inflate(R.layout.item_stroll_post_b, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    /**
     * Each lookup is nested inside the success branch of the one before, so the chain stops at the
     * first null and falls through to the exception below. For example, if actionButton through
     * content are found but doubleLikeAnimation is not, control leaves the chain with id equal to
     * R.id.doubleLikeAnimation, and that is the name reported.
     */
    @NonNull
    public static ItemStrollPostBBinding bind(@NonNull View rootView) {
        // Declared before the chain and reassigned before every lookup, so the failure path can
        // read whichever ID failed.
        int id = R.id.actionButton;
        // findChildViewById searches rootView's descendants for the ID. The cast assumes the
        // layout declares a FollowButton there; a view of another type raises ClassCastException
        // rather than the missing-view exception.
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
                                            id = R.id.imageContainer;
                                            ConstraintLayout imageContainer = (ConstraintLayout) ViewBindings.findChildViewById(rootView, id);
                                            if (imageContainer != null) {
                                                id = R.id.imageGrid;
                                                RecyclerView imageGrid = (RecyclerView) ViewBindings.findChildViewById(rootView, id);
                                                if (imageGrid != null) {
                                                    id = R.id.imageOverlayContainer;
                                                    FrameLayout imageOverlayContainer = (FrameLayout) ViewBindings.findChildViewById(rootView, id);
                                                    if (imageOverlayContainer != null) {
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
                                                                            id = R.id.singleImage;
                                                                            RoundedImageView singleImage = (RoundedImageView) ViewBindings.findChildViewById(rootView, id);
                                                                            if (singleImage != null) {
                                                                                id = R.id.userAvatar;
                                                                                KxAvatarView userAvatar = (KxAvatarView) ViewBindings.findChildViewById(rootView, id);
                                                                                if (userAvatar != null) {
                                                                                    id = R.id.userName;
                                                                                    TextView userName = (TextView) ViewBindings.findChildViewById(rootView, id);
                                                                                    if (userName != null) {
                                                                                        // Reached only when all twenty lookups have
                                                                                        // succeeded. rootView is cast here, so a layout
                                                                                        // whose root is not a ConstraintLayout fails at this
                                                                                        // point, after its children were already found.
                                                                                        return new ItemStrollPostBBinding((ConstraintLayout) rootView, actionButton, commentButton, commentCount, container, content, doubleLikeAnimation, hotCommentAvatar, hotCommentContainer, hotCommentText, imageContainer, imageGrid, imageOverlayContainer, likeButton, likeCount, markView, postDate, shareButton, singleImage, userAvatar, userName);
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
        // Turns the numeric ID into its full resource name (package, type and entry), so the
        // message points to the layout entry; Resources throws NotFoundException if the ID is
        // unknown to it.
        String missingId = rootView.getResources().getResourceName(id);
        // No partly filled binding is ever returned; a missing child always ends in this
        // exception.
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
