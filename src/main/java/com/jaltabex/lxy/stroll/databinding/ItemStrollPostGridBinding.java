/*
 * Provides typed access to the root and eight child views of the item_stroll_post_grid layout.
 * inflate creates the layout and passes its root to bind, which resolves each child by ID and only
 * then builds the binding. A lookup that returns null ends bind with an exception naming that ID.
 * Field names differ from the layout IDs, for example ivCover is exposed as coverImage and
 * tvLikeCount as likeCountText, so tracing a field back to the layout means reading the R.id names
 * in bind.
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

public final class ItemStrollPostGridBinding implements ViewBinding {
    @NonNull
    public final ImageView coverImage;
    @NonNull
    public final LinearLayout exposeCountLayout;
    @NonNull
    public final ImageView exposeCountIcon;
    @NonNull
    public final TextView exposeCountText;
    @NonNull
    public final ImageView likeCountIcon;
    @NonNull
    public final LinearLayout likeCountLayout;
    @NonNull
    public final TextView likeCountText;
    @NonNull
    public final ImageView videoIndicator;
    @NonNull
    public final ConstraintLayout rootLayout;

    /**
     * Parameters come grouped by view type (images, then linear layouts, then texts) rather than
     * in field order; bind passes them in this same order, and they are stored without checks.
     */
    public ItemStrollPostGridBinding(@NonNull ConstraintLayout rootLayout, @NonNull ImageView coverImage, @NonNull ImageView exposeCountIcon, @NonNull ImageView likeCountIcon, @NonNull ImageView videoIndicator, @NonNull LinearLayout exposeCountLayout, @NonNull LinearLayout likeCountLayout, @NonNull TextView exposeCountText, @NonNull TextView likeCountText) {
        this.rootLayout = rootLayout;
        this.coverImage = coverImage;
        this.exposeCountIcon = exposeCountIcon;
        this.likeCountIcon = likeCountIcon;
        this.videoIndicator = videoIndicator;
        this.exposeCountLayout = exposeCountLayout;
        this.likeCountLayout = likeCountLayout;
        this.exposeCountText = exposeCountText;
        this.likeCountText = likeCountText;
    }

    @Override
    @NonNull
    public ConstraintLayout getRoot() {
        return this.rootLayout;
    }

    @NonNull
    public static ItemStrollPostGridBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
        // Inflated with attachToRoot false, so the view is added at most once, by the branch
        // below, and only when asked.
        View root = inflater.inflate(R.layout.item_stroll_post_grid, parent, false);
        if (attachToParent) {
            // Requires a non-null parent whenever attachToParent is true.
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static ItemStrollPostGridBinding bind(@NonNull View rootView) {
        // Lookups run in sorted order of the layout ID names, not field order, and id tracks the
        // one being tried so the failure path can report it. If ivVideoIndicator were absent, the
        // three earlier lookups would succeed and the message would name R.id.ivVideoIndicator.
        int id = R.id.ivCover;
        ImageView coverImage = (ImageView) ViewBindings.findChildViewById(rootView, id);
        if (coverImage != null) {
            id = R.id.ivExposeCount;
            ImageView exposeCountIcon = (ImageView) ViewBindings.findChildViewById(rootView, id);
            if (exposeCountIcon != null) {
                id = R.id.ivLikeCount;
                ImageView likeCountIcon = (ImageView) ViewBindings.findChildViewById(rootView, id);
                if (likeCountIcon != null) {
                    id = R.id.ivVideoIndicator;
                    ImageView videoIndicator = (ImageView) ViewBindings.findChildViewById(rootView, id);
                    if (videoIndicator != null) {
                        id = R.id.layoutExposeCount;
                        LinearLayout exposeCountLayout = (LinearLayout) ViewBindings.findChildViewById(rootView, id);
                        if (exposeCountLayout != null) {
                            id = R.id.layoutLikeCount;
                            LinearLayout likeCountLayout = (LinearLayout) ViewBindings.findChildViewById(rootView, id);
                            if (likeCountLayout != null) {
                                id = R.id.tvExposeCount;
                                TextView exposeCountText = (TextView) ViewBindings.findChildViewById(rootView, id);
                                if (exposeCountText != null) {
                                    id = R.id.tvLikeCount;
                                    TextView likeCountText = (TextView) ViewBindings.findChildViewById(rootView, id);
                                    if (likeCountText != null) {
                                        // Reached only after all eight lookups succeed; casting
                                        // rootView requires the layout root to be a
                                        // ConstraintLayout.
                                        return new ItemStrollPostGridBinding((ConstraintLayout) rootView, coverImage, exposeCountIcon, likeCountIcon, videoIndicator, exposeCountLayout, likeCountLayout, exposeCountText, likeCountText);
                                    }
                                }
                            }
                        }
                    }
                }
            }
        }
        // Converts the last attempted ID to its resource name for the exception message.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
