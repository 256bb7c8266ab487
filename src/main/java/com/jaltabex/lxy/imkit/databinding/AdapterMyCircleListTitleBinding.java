/*
 * Exposes a single TextView as this ViewBinding's root, and getRoot returns the public rootView
 * field as stored.
 */
package com.jaltabex.lxy.imkit.databinding;

import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;

public final class AdapterMyCircleListTitleBinding implements ViewBinding {
    @NonNull
    public TextView rootView;

    @Override
    @NonNull
    public TextView getRoot() {
        return rootView;
    }
}
