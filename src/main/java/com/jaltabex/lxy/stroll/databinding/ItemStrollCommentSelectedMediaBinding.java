/*
 * Binds the item_stroll_comment_selected_media layout, whose root is a ConstraintLayout, to four
 * typed child views. inflate builds the tree and passes it to bind. bind resolves add_icon,
 * delete_icon, image_stroke and image_view in that order and throws naming the first id it cannot
 * find.
 */
package com.jaltabex.lxy.stroll.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.arc.fast.view.rounded.RoundedImageView;
import com.jaltabex.lxy.stroll.R;

public final class ItemStrollCommentSelectedMediaBinding implements ViewBinding {
    @NonNull
    public final ConstraintLayout rootView;

    @NonNull
    public final ImageView addIcon;

    @NonNull
    public final ImageView deleteIcon;

    @NonNull
    public final View imageStroke;

    /**
     * Declared as RoundedImageView from com.arc.fast.view.rounded. The view under image_view must
     * have that type, or bind throws ClassCastException.
     */
    @NonNull
    public final RoundedImageView imageView;

    /**
     * Parameter order matches bind's alphabetical lookup order. addIcon and deleteIcon are both
     * ImageView, so swapping them would compile unnoticed.
     */
    public ItemStrollCommentSelectedMediaBinding(@NonNull ConstraintLayout rootView,
            @NonNull ImageView addIcon, @NonNull ImageView deleteIcon,
            @NonNull View imageStroke, @NonNull RoundedImageView imageView) {
        this.rootView = rootView;
        this.addIcon = addIcon;
        this.deleteIcon = deleteIcon;
        this.imageStroke = imageStroke;
        this.imageView = imageView;
    }

    @NonNull
    @Override
    public ConstraintLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static ItemStrollCommentSelectedMediaBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        // parent supplies layout params while attachToRoot stays false. A true attachToParent then
        // needs a non-null parent for addView.
        View root = inflater.inflate(R.layout.item_stroll_comment_selected_media, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static ItemStrollCommentSelectedMediaBinding bind(@NonNull View rootView) {
        // Leaves the block with the id of the first view that is missing.
        int id;
        // Each check sets id first, so a break carries the missing id. Example: if add_icon and
        // delete_icon resolve but image_stroke does not, the exception names image_stroke.
        missingId: {
            id = R.id.add_icon;
            ImageView addIcon = ViewBindings.findChildViewById(rootView, id);
            if (addIcon == null) {
                break missingId;
            }

            id = R.id.delete_icon;
            ImageView deleteIcon = ViewBindings.findChildViewById(rootView, id);
            if (deleteIcon == null) {
                break missingId;
            }

            id = R.id.image_stroke;
            View imageStroke = ViewBindings.findChildViewById(rootView, id);
            if (imageStroke == null) {
                break missingId;
            }

            id = R.id.image_view;
            RoundedImageView imageView = ViewBindings.findChildViewById(rootView, id);
            if (imageView == null) {
                break missingId;
            }

            // Reached only when all four views exist. The cast requires the root to be a
            // ConstraintLayout.
            return new ItemStrollCommentSelectedMediaBinding((ConstraintLayout) rootView, addIcon,
                    deleteIcon, imageStroke, imageView);
        }
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
