/*
 * Exposes a RelativeLayout as this ViewBinding's root, and getRoot returns the public rootView
 * field exactly as stored, without any lookup.
 */
package com.jaltabex.lxy.imkit.databinding;

import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;

public final class ActivityTransferIllustrateDialogBinding implements ViewBinding {
    @NonNull
    public RelativeLayout rootView;

    @Override
    @NonNull
    public RelativeLayout getRoot() {
        return rootView;
    }
}
