/*
 * Holds a plain View in the mutable public root field and returns it unchanged from getRoot.
 */
package com.jaltabex.lxy.story.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;

public final class LayoutCustomPlayerBinding implements ViewBinding {
    @NonNull
    public View root;

    @NonNull
    @Override
    public View getRoot() {
        return root;
    }
}
