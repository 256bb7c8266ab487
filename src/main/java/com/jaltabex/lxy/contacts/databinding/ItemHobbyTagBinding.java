/*
 * Gives typed access to the item_hobby_tag layout: a ConstraintLayout root with one image view and
 * two text views. The three-argument inflate creates the view under an optional parent and calls
 * bind. bind finds the children by id in the order add_status, tag_desc, tag_title and builds the
 * binding only when all three exist.
 */
package com.jaltabex.lxy.contacts.databinding;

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

import com.jaltabex.lxy.contacts.R;

/**
 * item_hobby_tag布局类，提供对页面内控件的便捷访问。
 */
public final class ItemHobbyTagBinding implements ViewBinding {
    @NonNull
    public final ConstraintLayout rootView;

    @NonNull
    public final AppCompatImageView addStatus;

    @NonNull
    public final AppCompatTextView tagDesc;

    @NonNull
    public final AppCompatTextView tagTitle;

    public ItemHobbyTagBinding(@NonNull ConstraintLayout rootView, @NonNull AppCompatImageView addStatus,
            @NonNull AppCompatTextView tagDesc, @NonNull AppCompatTextView tagTitle) {
        this.rootView = rootView;
        this.addStatus = addStatus;
        this.tagDesc = tagDesc;
        this.tagTitle = tagTitle;
    }

    @Override
    @NonNull
    public ConstraintLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static ItemHobbyTagBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent,
            boolean attachToParent) {
        // The inflater never attaches, so bind always receives the item's own root; attaching, if
        // requested, is a plain addView on a parent that must then be non-null.
        View view = inflater.inflate(R.layout.item_hobby_tag, parent, false);
        if (attachToParent) {
            parent.addView(view);
        }
        return bind(view);
    }

    @NonNull
    public static ItemHobbyTagBinding bind(@NonNull View rootView) {
        // Leaving the block early keeps the id of the first missing view.
        int id;
        missingId: {
            // id is updated before every lookup; if add_status is the first view missing, the
            // block exits at once with id equal to R.id.add_status and neither text view is
            // searched.
            id = R.id.add_status;
            AppCompatImageView addStatus = ViewBindings.findChildViewById(rootView, id);
            if (addStatus == null) {
                break missingId;
            }
            id = R.id.tag_desc;
            AppCompatTextView tagDesc = ViewBindings.findChildViewById(rootView, id);
            if (tagDesc == null) {
                break missingId;
            }
            id = R.id.tag_title;
            AppCompatTextView tagTitle = ViewBindings.findChildViewById(rootView, id);
            if (tagTitle == null) {
                break missingId;
            }

            return new ItemHobbyTagBinding((ConstraintLayout) rootView, addStatus, tagDesc, tagTitle);
        }
        // Reached only after a break; the stored id becomes a full resource name inside the
        // NullPointerException message.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
