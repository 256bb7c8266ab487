/*
 * getRoot returns a caller-assigned LinearLayout; there is no inflate or bind, and rootView is
 * mutable.
 */
package com.jaltabex.lxy.stroll.databinding;

import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;

public final class ItemStrollCommentLoadMoreBinding implements ViewBinding {
    @NonNull
    public LinearLayout rootView;

    @Override
    @NonNull
    public LinearLayout getRoot() {
        return this.rootView;
    }
}
