package com.jaltabex.lxy.story.databinding;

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

import com.jaltabex.lxy.story.R;

/**
 * Binding for story_bottom_info_layout, the bar under a story page on the detail screens: the
 * visit count (own stories) or the comment entry with its emoji button (others' stories).
 */
public final class StoryBottomInfoLayoutBinding implements ViewBinding {
    @NonNull
    public final ConstraintLayout root;

    @NonNull
    public final View bottomInfoLayout;

    @NonNull
    public final View bottomVisitCountLayout;

    @NonNull
    public final TextView visitCountText;

    @NonNull
    public final View bottomCommentLayout;

    @NonNull
    public final TextView commentText;

    @NonNull
    public final ImageView commentEmoji;

    public StoryBottomInfoLayoutBinding(@NonNull ConstraintLayout rootView,
                                        @NonNull View bottomInfoLayout,
                                        @NonNull View bottomVisitCountLayout,
                                        @NonNull TextView visitCountText,
                                        @NonNull View bottomCommentLayout,
                                        @NonNull TextView commentText,
                                        @NonNull ImageView commentEmoji) {
        this.root = rootView;
        this.bottomInfoLayout = bottomInfoLayout;
        this.bottomVisitCountLayout = bottomVisitCountLayout;
        this.visitCountText = visitCountText;
        this.bottomCommentLayout = bottomCommentLayout;
        this.commentText = commentText;
        this.commentEmoji = commentEmoji;
    }

    @Override
    @NonNull
    public ConstraintLayout getRoot() {
        return root;
    }

    @NonNull
    public static StoryBottomInfoLayoutBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
        View root = inflater.inflate(R.layout.story_bottom_info_layout, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static StoryBottomInfoLayoutBinding bind(@NonNull View rootView) {
        int id;
        missingId:
        {
            id = R.id.bottom_info_layout;
            View bottomInfoLayout = ViewBindings.findChildViewById(rootView, id);
            if (bottomInfoLayout == null) {
                break missingId;
            }

            id = R.id.bottom_visit_count_layout;
            View bottomVisitCountLayout = ViewBindings.findChildViewById(rootView, id);
            if (bottomVisitCountLayout == null) {
                break missingId;
            }

            id = R.id.visit_count_text;
            TextView visitCountText = ViewBindings.findChildViewById(rootView, id);
            if (visitCountText == null) {
                break missingId;
            }

            id = R.id.bottom_comment_layout;
            View bottomCommentLayout = ViewBindings.findChildViewById(rootView, id);
            if (bottomCommentLayout == null) {
                break missingId;
            }

            id = R.id.comment_text;
            TextView commentText = ViewBindings.findChildViewById(rootView, id);
            if (commentText == null) {
                break missingId;
            }

            id = R.id.comment_emoji;
            ImageView commentEmoji = ViewBindings.findChildViewById(rootView, id);
            if (commentEmoji == null) {
                break missingId;
            }

            return new StoryBottomInfoLayoutBinding((ConstraintLayout) rootView, bottomInfoLayout, bottomVisitCountLayout, visitCountText, bottomCommentLayout, commentText, commentEmoji);
        }
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
