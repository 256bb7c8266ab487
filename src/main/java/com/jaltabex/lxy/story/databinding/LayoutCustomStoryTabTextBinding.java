/*
 * Keeps a TextView in the assignable public root field; getRoot returns whatever that field
 * currently holds.
 */
package com.jaltabex.lxy.story.databinding;

import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;

public final class LayoutCustomStoryTabTextBinding implements ViewBinding {
    @NonNull
    public TextView root;

    @NonNull
    @Override
    public TextView getRoot() {
        return root;
    }
}
