/*
 * Binds the item_stroll_comment_popup_menu layout, a LinearLayout root with an icon ImageView and
 * a title TextView. bind resolves iv_icon then tv_title and returns the binding only when both
 * exist; inflate inflates the layout and delegates to bind.
 */
package com.jaltabex.lxy.stroll.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.jaltabex.lxy.stroll.R;

public final class ItemStrollCommentPopupMenuBinding implements ViewBinding {
    @NonNull
    public final LinearLayout rootView;

    /**
     * Found by R.id.iv_icon.
     */
    @NonNull
    public final ImageView iconView;

    /**
     * Found by R.id.tv_title.
     */
    @NonNull
    public final TextView titleText;

    public ItemStrollCommentPopupMenuBinding(@NonNull LinearLayout rootView,
            @NonNull ImageView iconView, @NonNull TextView titleText) {
        this.rootView = rootView;
        this.iconView = iconView;
        this.titleText = titleText;
    }

    @Override
    @NonNull
    public LinearLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static ItemStrollCommentPopupMenuBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        // attachToRoot is false so the LinearLayout root is returned rather than parent; parent is
        // used only for layout params.
        View root = inflater.inflate(R.layout.item_stroll_comment_popup_menu, parent, false);
        if (attachToParent) {
            // A null parent with attachToParent true throws NullPointerException here.
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static ItemStrollCommentPopupMenuBinding bind(@NonNull View rootView) {
        int id;
        // On a null result the break skips construction with id still holding the missing id, so a
        // missing tv_title yields a message built from R.id.tv_title.
        missingId: {
            id = R.id.iv_icon;
            ImageView iconView = ViewBindings.findChildViewById(rootView, id);
            if (iconView == null) {
                break missingId;
            }

            id = R.id.tv_title;
            TextView titleText = ViewBindings.findChildViewById(rootView, id);
            if (titleText == null) {
                break missingId;
            }

            // Assumes the root element is a LinearLayout; any other type throws
            // ClassCastException.
            return new ItemStrollCommentPopupMenuBinding((LinearLayout) rootView, iconView,
                    titleText);
        }
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
