/*
 * Binds a profile-field row whose root is a ConstraintLayout to its arrow icon and its label and
 * value texts. The class has no inflate method, so instances come only from bind on a view tree
 * that already exists. bind checks ivArrow, tvLabel and tvValue in order and throws with the first
 * missing id's resource name.
 */
package com.jaltabex.lxy.stroll.databinding;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.jaltabex.lxy.stroll.R;

public final class ItemStrollEditProfileFieldBinding implements ViewBinding {
    @NonNull
    public final ConstraintLayout rootView;

    @NonNull
    public final ImageView arrowIcon;

    @NonNull
    public final TextView label;

    @NonNull
    public final TextView value;

    /**
     * label and value are both TextView, so passing them in reversed order would compile. The
     * order here follows bind's lookups.
     */
    public ItemStrollEditProfileFieldBinding(@NonNull ConstraintLayout rootView,
            @NonNull ImageView arrowIcon, @NonNull TextView label, @NonNull TextView value) {
        this.rootView = rootView;
        this.arrowIcon = arrowIcon;
        this.label = label;
        this.value = value;
    }

    @NonNull
    @Override
    public ConstraintLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static ItemStrollEditProfileFieldBinding bind(@NonNull View rootView) {
        // Leaves the block with the id of the first view that is missing.
        int id;
        // id is set before each lookup. Example: if ivArrow resolves but tvLabel does not, the
        // break leaves id at R.id.tvLabel and the message names it.
        missingId: {
            id = R.id.ivArrow;
            ImageView arrowIcon = ViewBindings.findChildViewById(rootView, id);
            if (arrowIcon == null) {
                break missingId;
            }

            id = R.id.tvLabel;
            TextView label = ViewBindings.findChildViewById(rootView, id);
            if (label == null) {
                break missingId;
            }

            id = R.id.tvValue;
            TextView value = ViewBindings.findChildViewById(rootView, id);
            if (value == null) {
                break missingId;
            }

            // Reached only when all three views were found. rootView must be a ConstraintLayout
            // for the cast to succeed.
            return new ItemStrollEditProfileFieldBinding((ConstraintLayout) rootView, arrowIcon,
                    label, value);
        }
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
