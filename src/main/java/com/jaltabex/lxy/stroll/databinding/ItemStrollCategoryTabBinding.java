/*
 * Exposes a FrameLayout root via getRoot; the field is public and non-final, and the caller must
 * assign it.
 */
package com.jaltabex.lxy.stroll.databinding;

import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;

public final class ItemStrollCategoryTabBinding implements ViewBinding {
    @NonNull
    public FrameLayout rootView;

    @Override
    @NonNull
    public FrameLayout getRoot() {
        return this.rootView;
    }
}
