/*
 * Binds the normal detail row layout: a ConstraintLayout root with an arrow image, a description
 * and a title. bind looks the three children up under an inflated root. When all are present it
 * passes them to the constructor; otherwise it throws a NullPointerException carrying the resource
 * name of the first one not found.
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


public final class LayoutAiUserDetailNormalItemBinding implements ViewBinding {
    @NonNull
    public final AppCompatImageView arrow;

    @NonNull
    public final TextView desc;

    @NonNull
    public final ConstraintLayout root;

    @NonNull
    public final TextView title;

    public LayoutAiUserDetailNormalItemBinding(@NonNull ConstraintLayout rootView,
                                               @NonNull AppCompatImageView arrow, @NonNull TextView desc,
                                               @NonNull TextView title) {
        this.root = rootView;
        this.arrow = arrow;
        this.desc = desc;
        this.title = title;
    }

    @Override
    @NonNull
    public ConstraintLayout getRoot() {
        return this.root;
    }

    @NonNull
    public static LayoutAiUserDetailNormalItemBinding bind(@NonNull View rootView) {
        // Breaks out with the id of the first missing child view.
        int id;
        // Lookup order is arrow, desc, title. Whatever id holds when a step breaks out is the one
        // named in the exception, so if desc and title are both absent, desc is reported.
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

            id = R.id.title;
            TextView title = ViewBindings.findChildViewById(rootView, id);
            if (title == null) {
                break missingId;
            }

            // Only reached after all three lookups succeed. A root that is not a ConstraintLayout
            // throws ClassCastException at this cast.
            return new LayoutAiUserDetailNormalItemBinding((ConstraintLayout) rootView, arrow, desc, title);
        }
        // getResourceName maps the numeric id to a readable package:type/entry name for the
        // message.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
