/*
 * Binds the layout_item_main_skeleton2 placeholder row: a ConstraintLayout root with three
 * required plain views, viewAvatar, viewText and viewTitle. inflate and inflateWithParent create
 * the views and delegate to bind, which checks the three ids in that order and returns a binding
 * only when all exist.
 */
package com.jaltabex.lxy.main.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.jaltabex.lxy.main.R;

public final class LayoutItemMainSkeleton2Binding implements ViewBinding {

    @NonNull
    public final ConstraintLayout rootView;

    @NonNull
    public final View viewAvatar;

    @NonNull
    public final View viewText;

    @NonNull
    public final View viewTitle;

    /**
     * Stores the root and the three views in parameter order; no lookups happen here.
     */
    public LayoutItemMainSkeleton2Binding(@NonNull ConstraintLayout constraintLayout, @NonNull View view, @NonNull View view2, @NonNull View view3) {
        this.rootView = constraintLayout;
        this.viewAvatar = view;
        this.viewText = view2;
        this.viewTitle = view3;
    }

    @NonNull
    public static LayoutItemMainSkeleton2Binding inflate(@NonNull LayoutInflater layoutInflater) {
        return inflateWithParent(layoutInflater, null, false);
    }

    @NonNull
    public static LayoutItemMainSkeleton2Binding inflateWithParent(@NonNull LayoutInflater layoutInflater, @Nullable ViewGroup viewGroup, boolean attachToParent) {
        // attachToRoot stays false, so the view is added with addView only if attachToParent is
        // true, and viewGroup must then be non-null.
        View inflate = layoutInflater.inflate(R.layout.layout_item_main_skeleton2, viewGroup, false);
        if (attachToParent) {
            viewGroup.addView(inflate);
        }
        return bind(inflate);
    }

    @NonNull
    public static LayoutItemMainSkeleton2Binding bind(@NonNull View view) {
        // i tracks the current id: if viewAvatar is found but viewText is missing, i equals
        // R.id.viewText and the exception names it.
        int i = R.id.viewAvatar;
        View findChildViewById = ViewBindings.findChildViewById(view, i);
        if (findChildViewById != null) {
            i = R.id.viewText;
            View findChildViewById2 = ViewBindings.findChildViewById(view, i);
            if (findChildViewById2 != null) {
                i = R.id.viewTitle;
                View findChildViewById3 = ViewBindings.findChildViewById(view, i);
                if (findChildViewById3 != null) {
                    // The root is cast only after all three children are found, so a root of
                    // another type throws ClassCastException here.
                    return new LayoutItemMainSkeleton2Binding((ConstraintLayout) view, findChildViewById, findChildViewById2, findChildViewById3);
                }
            }
        }
        throw new NullPointerException("Missing required view with ID: ".concat(view.getResources().getResourceName(i)));
    }

    @Override
    @NonNull
    public ConstraintLayout getRoot() {
        return this.rootView;
    }
}
