/*
 * Holds a ConstraintLayout in the mutable public root field and returns that same object unchanged
 * from getRoot.
 */
package com.jaltabex.lxy.story.databinding;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

public final class LayoutStoryDetailPageItemBinding implements ViewBinding {
    @NonNull
    public ConstraintLayout root;

    @NonNull
    @Override
    public ConstraintLayout getRoot() {
        return root;
    }
}
