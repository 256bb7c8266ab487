/*
 * Returns the RelativeLayout held in the public rootView field as the low deal recommend dialog's
 * root, read on each getRoot call.
 */
package com.jaltabex.lxy.contacts.databinding;

import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;

public final class LayoutDialogLowDealRecommendBinding implements ViewBinding {
    @NonNull
    public RelativeLayout rootView;

    @Override
    @NonNull
    public RelativeLayout getRoot() {
        return this.rootView;
    }
}
