/*
 * Gives typed access to a media item whose FrameLayout root holds a rounded image and a count
 * text. Callers can inflate the layout here or pass in an already inflated view. Both paths end in
 * bind, which looks up each child by ID and throws as soon as one is absent, so a returned binding
 * always holds every view.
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

/**
 * 我的评论列表媒体条目
 */
public final class ItemStrollMyCommentMediaBinding implements ViewBinding {
    @NonNull
    public final FrameLayout rootView;
    @NonNull
    public final RoundedImageView ivMedia;
    @NonNull
    public final TextView tvCount;

    /**
     * Stores the views exactly as given, with no lookup or check, so a caller building it directly
     * must pass views from the same inflated layout.
     */
    public ItemStrollMyCommentMediaBinding(@NonNull FrameLayout rootView, @NonNull RoundedImageView ivMedia,
            @NonNull TextView tvCount) {
        this.rootView = rootView;
        this.ivMedia = ivMedia;
        this.tvCount = tvCount;
    }

    @Override
    @NonNull
    public FrameLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static ItemStrollMyCommentMediaBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        // Inflates with attach set to false so the root still gets layout params from parent, then
        // adds it to parent only when asked; attachToParent set to true therefore needs a non-null
        // parent.
        View root = inflater.inflate(R.layout.item_stroll_my_comment_media, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static ItemStrollMyCommentMediaBinding bind(@NonNull View rootView) {
        // id always holds the ID currently being looked up, so after a break it names the view
        // that was missing.
        int id;
        missingId: {
            id = R.id.iv_media;
            RoundedImageView ivMedia = ViewBindings.findChildViewById(rootView, id);
            if (ivMedia == null) {
                break missingId;
            }

            id = R.id.tv_count;
            TextView tvCount = ViewBindings.findChildViewById(rootView, id);
            if (tvCount == null) {
                break missingId;
            }

            // The cast throws ClassCastException if the root passed in is not a FrameLayout.
            return new ItemStrollMyCommentMediaBinding((FrameLayout) rootView, ivMedia, tvCount);
        }
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
