/*
 * Binds the star guard detail row: a ConstraintLayout root holding an arrow, a description, an
 * icon and a title. bind checks for each child under an inflated root in a fixed sequence. Only
 * when all four exist does it build the binding; the first absent one ends the search and is named
 * in a thrown NullPointerException.
 */
package com.jaltabex.lxy.contacts.databinding;

import com.jaltabex.lxy.contacts.R;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;


public final class LayoutAiUserDetailStarGuardItemBinding implements ViewBinding {
    @NonNull
    public final AppCompatImageView arrow;

    @NonNull
    public final TextView desc;

    @NonNull
    public final AppCompatImageView icon;

    @NonNull
    public final ConstraintLayout root;

    @NonNull
    public final TextView title;

    public LayoutAiUserDetailStarGuardItemBinding(@NonNull ConstraintLayout rootView,
                                                  @NonNull AppCompatImageView arrow, @NonNull TextView desc,
                                                  @NonNull AppCompatImageView icon, @NonNull TextView title) {
        this.root = rootView;
        this.arrow = arrow;
        this.desc = desc;
        this.icon = icon;
        this.title = title;
    }

    @Override
    @NonNull
    public ConstraintLayout getRoot() {
        return this.root;
    }

    @NonNull
    public static LayoutAiUserDetailStarGuardItemBinding bind(@NonNull View rootView) {
        // Breaks out with the id of the first missing child view.
        int id;
        // Checks run arrow, desc, icon, title. id is set before each search, so after a break it
        // identifies the failed view. If icon alone is missing, arrow and desc were found, and
        // title is never searched.
        missingId: {
            id = R.id.arrow;
            AppCompatImageView arrow = ViewBindings.findChildViewById(rootView, id);
            if (arrow == null) {
                break missingId;
            }

            id = R.id.desc;
            TextView desc = ViewBindings.findChildViewById(rootView, id);
            if (desc == null) {
                break missingId;
            }

            id = R.id.icon;
            AppCompatImageView icon = ViewBindings.findChildViewById(rootView, id);
            if (icon == null) {
                break missingId;
            }

            id = R.id.title;
            TextView title = ViewBindings.findChildViewById(rootView, id);
            if (title == null) {
                break missingId;
            }

            // All four children exist at this point. Casting requires the root to be a
            // ConstraintLayout, or a ClassCastException is raised.
            return new LayoutAiUserDetailStarGuardItemBinding((ConstraintLayout) rootView, arrow, desc, icon, title);
        }
        // The stored id is resolved to its resource name so the message identifies which view the
        // layout lacked.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
