/*
 * Gives typed access to the item_hobby_group layout: a ConstraintLayout root with an image view
 * and two text views. Only the three-argument inflate is offered, so callers always state the
 * parent and whether to attach. inflate hands the new view to bind, which resolves the three
 * children by id and throws if any is absent.
 */
package com.jaltabex.lxy.contacts.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.jaltabex.lxy.contacts.R;

/**
 * item_hobby_group布局类，提供对页面内控件的便捷访问。
 */
public final class ItemHobbyGroupBinding implements ViewBinding {
    @NonNull
    public final ConstraintLayout rootView;

    @NonNull
    public final AppCompatImageView groupIcon;

    @NonNull
    public final AppCompatTextView groupTitle;

    @NonNull
    public final TextView redDot;

    public ItemHobbyGroupBinding(@NonNull ConstraintLayout rootView, @NonNull AppCompatImageView groupIcon,
            @NonNull AppCompatTextView groupTitle, @NonNull TextView redDot) {
        this.rootView = rootView;
        this.groupIcon = groupIcon;
        this.groupTitle = groupTitle;
        this.redDot = redDot;
    }

    @Override
    @NonNull
    public ConstraintLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static ItemHobbyGroupBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent,
            boolean attachToParent) {
        // Passing false keeps the returned view as this layout's root; when attachToParent is
        // true, the parent must be non-null for the addView call below.
        View view = inflater.inflate(R.layout.item_hobby_group, parent, false);
        if (attachToParent) {
            parent.addView(view);
        }
        return bind(view);
    }

    @NonNull
    public static ItemHobbyGroupBinding bind(@NonNull View rootView) {
        // Leaving the block early keeps the id of the first missing view.
        int id;
        missingId: {
            // Order matters only for the message: with group_icon present and group_title missing,
            // id is R.id.group_title at the break and red_dot is never searched.
            id = R.id.group_icon;
            AppCompatImageView groupIcon = ViewBindings.findChildViewById(rootView, id);
            if (groupIcon == null) {
                break missingId;
            }
            id = R.id.group_title;
            AppCompatTextView groupTitle = ViewBindings.findChildViewById(rootView, id);
            if (groupTitle == null) {
                break missingId;
            }
            id = R.id.red_dot;
            TextView redDot = ViewBindings.findChildViewById(rootView, id);
            if (redDot == null) {
                break missingId;
            }

            // Casting requires the root to be a ConstraintLayout; a different root type throws
            // ClassCastException even though every child was found.
            return new ItemHobbyGroupBinding((ConstraintLayout) rootView, groupIcon, groupTitle, redDot);
        }
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
