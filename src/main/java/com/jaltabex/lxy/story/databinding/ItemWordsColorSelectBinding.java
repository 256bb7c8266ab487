/*
 * Keeps a RelativeLayout in the assignable public root field; getRoot simply returns whatever that
 * field currently holds here.
 */
package com.jaltabex.lxy.story.databinding;

import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;

public final class ItemWordsColorSelectBinding implements ViewBinding {
    @NonNull
    public RelativeLayout root;

    @NonNull
    @Override
    public RelativeLayout getRoot() {
        return root;
    }
}
