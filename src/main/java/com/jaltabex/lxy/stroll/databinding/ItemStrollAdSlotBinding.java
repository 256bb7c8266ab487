/*
 * Wraps the item_stroll_ad_slot layout, whose root FrameLayout is the only view exposed; bind
 * looks up no children, so it cannot fail on a missing id.
 */
package com.jaltabex.lxy.stroll.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.jaltabex.lxy.stroll.R;

public final class ItemStrollAdSlotBinding implements ViewBinding {
    @NonNull
    public final FrameLayout rootView;

    /**
     * Always the same object as rootView, since bind passes the root for both arguments.
     */
    @NonNull
    public final FrameLayout rootViewAlias;

    public ItemStrollAdSlotBinding(@NonNull FrameLayout rootView, @NonNull FrameLayout rootViewAlias) {
        this.rootView = rootView;
        this.rootViewAlias = rootViewAlias;
    }

    @Override
    @NonNull
    public FrameLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static ItemStrollAdSlotBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        View root = inflater.inflate(R.layout.item_stroll_ad_slot, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static ItemStrollAdSlotBinding bind(@NonNull View rootView) {
        // Without this check a null root would pass the cast below and yield a binding whose
        // fields are null.
        if (rootView == null) {
            throw new NullPointerException("rootView");
        }

        // Throws ClassCastException if the inflated root is not a FrameLayout.
        FrameLayout root = (FrameLayout) rootView;
        return new ItemStrollAdSlotBinding(root, root);
    }
}
