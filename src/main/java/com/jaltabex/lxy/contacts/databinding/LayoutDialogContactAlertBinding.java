/*
 * getRoot returns the RelativeLayout kept in the public root field of the contact alert dialog
 * layout.
 */
package com.jaltabex.lxy.contacts.databinding;

import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;

public final class LayoutDialogContactAlertBinding implements ViewBinding {

    @NonNull
    public RelativeLayout root;

    @Override
    @NonNull
    public RelativeLayout getRoot() {
        return root;
    }
}
