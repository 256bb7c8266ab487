/*
 * Exposes a ConstraintLayout root via getRoot; nothing here assigns the public, non-final field,
 * so callers must set it first.
 */
package com.jaltabex.lxy.stroll.databinding;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

public final class ItemStrollAllRecommendBinding implements ViewBinding {
    @NonNull
    public ConstraintLayout rootView;

    @Override
    @NonNull
    public ConstraintLayout getRoot() {
        return this.rootView;
    }
}
