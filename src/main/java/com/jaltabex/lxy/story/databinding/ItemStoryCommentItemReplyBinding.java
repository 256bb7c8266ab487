/*
 * Keeps a LinearLayout in the assignable public root field; getRoot simply returns whatever that
 * field currently holds.
 */
package com.jaltabex.lxy.story.databinding;

import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;

public final class ItemStoryCommentItemReplyBinding implements ViewBinding {
    @NonNull
    public LinearLayout root;

    @NonNull
    @Override
    public LinearLayout getRoot() {
        return root;
    }
}
