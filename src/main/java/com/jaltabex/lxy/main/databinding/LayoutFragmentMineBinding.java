package com.jaltabex.lxy.main.databinding;

import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;

/**
 * Wraps a RelativeLayout root assigned directly to a public field, which getRoot returns to
 * satisfy ViewBinding.
 */
public final class LayoutFragmentMineBinding implements ViewBinding {

    @NonNull
    public RelativeLayout rootView;

    @Override
    @NonNull
    public RelativeLayout getRoot() {
        return this.rootView;
    }
}
