/*
 * Exposes a LinearLayout as this ViewBinding's root, and getRoot returns the public rootView field
 * exactly as stored, without any lookup.
 */
package com.jaltabex.lxy.imkit.databinding;

import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;

public final class DialogCircleRemoveOrBlackUserLayoutBinding implements ViewBinding {
    @NonNull
    public LinearLayout rootView;

    @Override
    @NonNull
    public LinearLayout getRoot() {
        return rootView;
    }
}
