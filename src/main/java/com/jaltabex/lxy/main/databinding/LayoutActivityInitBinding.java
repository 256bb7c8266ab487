/*
 * Exposes a FrameLayout root through getRoot, and the value comes only from direct assignment to
 * the public rootView field.
 */
package com.jaltabex.lxy.main.databinding;

import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;

public final class LayoutActivityInitBinding implements ViewBinding {

    @NonNull
    public FrameLayout rootView;

    @Override
    @NonNull
    public FrameLayout getRoot() {
        return this.rootView;
    }
}
