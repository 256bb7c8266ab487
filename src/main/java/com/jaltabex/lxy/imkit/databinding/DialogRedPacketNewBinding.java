/*
 * Exposes a FrameLayout as this ViewBinding's root, and getRoot returns the public rootView field
 * exactly as stored.
 */
package com.jaltabex.lxy.imkit.databinding;

import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;

public final class DialogRedPacketNewBinding implements ViewBinding {
    @NonNull
    public FrameLayout rootView;

    @Override
    @NonNull
    public FrameLayout getRoot() {
        return rootView;
    }
}
