/*
 * Implements ViewBinding with a RelativeLayout root kept in a public field, which getRoot simply
 * hands back.
 */
package com.jaltabex.lxy.main.databinding;

import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;

public final class ActivityInitDataBinding implements ViewBinding {

    @NonNull
    public RelativeLayout rootView;

    @Override
    @NonNull
    public RelativeLayout getRoot() {
        return this.rootView;
    }
}
