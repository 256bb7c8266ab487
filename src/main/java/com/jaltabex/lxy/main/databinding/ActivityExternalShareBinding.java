/*
 * Satisfies ViewBinding by returning the LinearLayout currently stored in its public, assignable
 * rootView field.
 */
package com.jaltabex.lxy.main.databinding;

import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;

public final class ActivityExternalShareBinding implements ViewBinding {

    @NonNull
    public LinearLayout rootView;

    @Override
    @NonNull
    public LinearLayout getRoot() {
        return this.rootView;
    }
}
