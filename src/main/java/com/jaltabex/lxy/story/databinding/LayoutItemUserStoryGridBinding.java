/*
 * Binds the user story grid item layout: a ConstraintLayout root holding a playing text view and a
 * thumb image view. inflate creates the tree from R.layout.layout_item_user_story_grid and bind
 * fetches both children by id, failing with a NullPointerException that names the first absent id.
 */
package com.jaltabex.lxy.story.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.jaltabex.lxy.story.R;

public final class LayoutItemUserStoryGridBinding implements ViewBinding {
    @NonNull
    public final ConstraintLayout root;

    @NonNull
    public final AppCompatTextView playing;

    @NonNull
    public final AppCompatImageView thumb;

    public LayoutItemUserStoryGridBinding(@NonNull ConstraintLayout rootView,
                                           @NonNull AppCompatTextView playing,
                                           @NonNull AppCompatImageView thumb) {
        this.root = rootView;
        this.playing = playing;
        this.thumb = thumb;
    }

    @Override
    @NonNull
    public ConstraintLayout getRoot() {
        return root;
    }

    /**
     * attachToRoot is false so bind gets the inflated root instead of parent; with attachToParent
     * true the root is added afterwards, which requires a non-null parent.
     */
    @NonNull
    public static LayoutItemUserStoryGridBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
        View root = inflater.inflate(R.layout.layout_item_user_story_grid, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static LayoutItemUserStoryGridBinding bind(@NonNull View rootView) {
        int id;
        // Lookups run playing then thumb, and id is updated before each, so if both are missing
        // the message names playing only.
        missingId:
        {
            id = R.id.playing;
            AppCompatTextView playing = ViewBindings.findChildViewById(rootView, id);
            if (playing == null) {
                break missingId;
            }

            id = R.id.thumb;
            AppCompatImageView thumb = ViewBindings.findChildViewById(rootView, id);
            if (thumb == null) {
                break missingId;
            }

            // The root cast requires the layout's top element to be a ConstraintLayout; any other
            // type throws ClassCastException here.
            return new LayoutItemUserStoryGridBinding((ConstraintLayout) rootView, playing,
                    thumb);
        }
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
