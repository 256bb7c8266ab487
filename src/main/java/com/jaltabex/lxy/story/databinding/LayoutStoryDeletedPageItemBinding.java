/*
 * Binds the deleted-story page item: a ConstraintLayout root with a desc text view and an icon
 * image view. inflate creates the tree from R.layout.layout_story_deleted_page_item and bind
 * resolves both children by id, throwing a NullPointerException that names the first one not
 * found.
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

public final class LayoutStoryDeletedPageItemBinding implements ViewBinding {
    @NonNull
    public final ConstraintLayout root;

    @NonNull
    public final AppCompatTextView desc;

    @NonNull
    public final AppCompatImageView icon;

    public LayoutStoryDeletedPageItemBinding(@NonNull ConstraintLayout rootView,
                                              @NonNull AppCompatTextView desc,
                                              @NonNull AppCompatImageView icon) {
        this.root = rootView;
        this.desc = desc;
        this.icon = icon;
    }

    @Override
    @NonNull
    public ConstraintLayout getRoot() {
        return root;
    }

    /**
     * Inflates without attaching so bind gets the item's own root; parent only contributes layout
     * params unless attachToParent is true, which then needs a non-null parent.
     */
    @NonNull
    public static LayoutStoryDeletedPageItemBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
        View root = inflater.inflate(R.layout.layout_story_deleted_page_item, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static LayoutStoryDeletedPageItemBinding bind(@NonNull View rootView) {
        int id;
        // desc is looked up before icon and id is reassigned before each, so with both missing the
        // error names desc.
        missingId:
        {
            id = R.id.desc;
            AppCompatTextView desc = ViewBindings.findChildViewById(rootView, id);
            if (desc == null) {
                break missingId;
            }

            id = R.id.icon;
            AppCompatImageView icon = ViewBindings.findChildViewById(rootView, id);
            if (icon == null) {
                break missingId;
            }

            // The cast requires a ConstraintLayout at the top of the layout; another root type
            // throws ClassCastException.
            return new LayoutStoryDeletedPageItemBinding((ConstraintLayout) rootView, desc, icon);
        }
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
