/*
 * Holds a public, non-final FrameLayout root for a view binding; getRoot simply returns that
 * field's current value.
 */
package com.jaltabex.lxy.imkit.databinding;

import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;

public final class ActivityCircleNoteDetailBinding implements ViewBinding {
    @NonNull
    public FrameLayout rootView;

    @Override
    @NonNull
    public FrameLayout getRoot() {
        return rootView;
    }
}
