/*
 * Binds the item_stroll_comment_media layout: a FrameLayout root holding a RoundedImageView and a
 * count TextView. inflate builds the tree and hands it to bind. bind requires both children and
 * otherwise throws with the name of the first missing id.
 */
package com.jaltabex.lxy.stroll.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.arc.fast.view.rounded.RoundedImageView;
import com.jaltabex.lxy.stroll.R;

public final class ItemStrollCommentMediaBinding implements ViewBinding {
    @NonNull
    public final FrameLayout rootView;

    /**
     * Looked up by R.id.iv_media, so a view with that id in the layout must be a RoundedImageView.
     */
    @NonNull
    public final RoundedImageView mediaImage;

    /**
     * Looked up by R.id.tv_count.
     */
    @NonNull
    public final TextView countText;

    public ItemStrollCommentMediaBinding(@NonNull FrameLayout rootView,
            @NonNull RoundedImageView mediaImage, @NonNull TextView countText) {
        this.rootView = rootView;
        this.mediaImage = mediaImage;
        this.countText = countText;
    }

    @Override
    @NonNull
    public FrameLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static ItemStrollCommentMediaBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        // Inflated unattached so the layout root comes back, while parent still supplies layout
        // params.
        View root = inflater.inflate(R.layout.item_stroll_comment_media, parent, false);
        if (attachToParent) {
            // Requires a non-null parent when attachToParent is true, or addView throws
            // NullPointerException.
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static ItemStrollCommentMediaBinding bind(@NonNull View rootView) {
        int id;
        // iv_media is checked before tv_count, so when both are absent the error names only
        // iv_media and the second lookup never runs.
        missingId: {
            id = R.id.iv_media;
            RoundedImageView mediaImage = ViewBindings.findChildViewById(rootView, id);
            if (mediaImage == null) {
                break missingId;
            }

            id = R.id.tv_count;
            TextView countText = ViewBindings.findChildViewById(rootView, id);
            if (countText == null) {
                break missingId;
            }

            // ClassCastException results if the root element is not a FrameLayout.
            return new ItemStrollCommentMediaBinding((FrameLayout) rootView, mediaImage, countText);
        }
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
