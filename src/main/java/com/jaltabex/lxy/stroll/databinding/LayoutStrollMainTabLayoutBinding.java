/*
 * Implements ViewBinding with one public, non-final root field that getRoot returns as is, so
 * rootView must be assigned before use.
 */
package com.jaltabex.lxy.stroll.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;

public final class LayoutStrollMainTabLayoutBinding implements ViewBinding {
    @NonNull
    public View rootView;

    @Override
    @NonNull
    public View getRoot() {
        return rootView;
    }
}
