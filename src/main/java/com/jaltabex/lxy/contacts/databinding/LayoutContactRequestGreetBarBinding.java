/*
 * Returns the ConstraintLayout stored in the public rootView field as the greet bar's root. The
 * field is read fresh on every getRoot call, so reassigning it changes the result.
 */
package com.jaltabex.lxy.contacts.databinding;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

public final class LayoutContactRequestGreetBarBinding implements ViewBinding {
    @NonNull
    public ConstraintLayout rootView;

    @Override
    @NonNull
    public ConstraintLayout getRoot() {
        return this.rootView;
    }
}
