/*
 * Holds a ConstraintLayout root in a public, non-final field that getRoot returns unchanged,
 * satisfying ViewBinding.
 */
package com.jaltabex.lxy.main.databinding;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

public final class ActivityAddTabActionBinding implements ViewBinding {

    @NonNull
    public ConstraintLayout rootView;

    @Override
    @NonNull
    public ConstraintLayout getRoot() {
        return this.rootView;
    }
}
