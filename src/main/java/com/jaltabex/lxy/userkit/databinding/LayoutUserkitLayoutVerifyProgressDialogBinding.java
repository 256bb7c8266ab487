/*
 * Exposes a RelativeLayout through ViewBinding: getRoot returns whatever the public, non-final
 * rootView field currently holds, and this class has no bind or inflate of its own.
 */
package com.jaltabex.lxy.userkit.databinding;

import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;

public final class LayoutUserkitLayoutVerifyProgressDialogBinding implements ViewBinding {
    @NonNull
    public RelativeLayout rootView;

    @Override
    @NonNull
    public RelativeLayout getRoot() {
        return this.rootView;
    }
}
