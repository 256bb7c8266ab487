/*
 * Binds a layout made of a single FrameLayout with no looked-up children, exposing that view
 * through both rootView and root.
 */
package com.jaltabex.lxy.story.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.jaltabex.lxy.story.R;

public final class LayoutMainStoryBinding implements ViewBinding {
    /**
     * getRoot returns this field; bind passes the same FrameLayout as both constructor arguments,
     * so bindings made by bind hold one object twice.
     */
    @NonNull
    public final FrameLayout rootView;

    @NonNull
    public final FrameLayout root;

    public LayoutMainStoryBinding(@NonNull FrameLayout rootView, @NonNull FrameLayout root) {
        this.rootView = rootView;
        this.root = root;
    }

    @Override
    @NonNull
    public FrameLayout getRoot() {
        return rootView;
    }

    /**
     * Convenience overload with no parent and no attaching, so the root gets no parent-derived
     * layout params.
     */
    @NonNull
    public static LayoutMainStoryBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static LayoutMainStoryBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
        View root = inflater.inflate(R.layout.layout_main_story, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static LayoutMainStoryBinding bind(@NonNull View rootView) {
        // The explicit check gives a named NullPointerException before the cast, since the
        // @NonNull annotation is not enforced at runtime.
        if (rootView == null) {
            throw new NullPointerException("rootView");
        }

        FrameLayout root = (FrameLayout) rootView;
        return new LayoutMainStoryBinding(root, root);
    }
}
