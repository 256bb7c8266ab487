/*
 * A minimal ViewBinding: getRoot returns whatever ConstraintLayout has been assigned to the public
 * rootView field, with no inflation or lookups.
 */
package com.jaltabex.lxy.main.databinding;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

public final class LayoutActivityAdSplashBinding implements ViewBinding {

    @NonNull
    public ConstraintLayout rootView;

    @Override
    @NonNull
    public ConstraintLayout getRoot() {
        return this.rootView;
    }
}
