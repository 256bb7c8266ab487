/*
 * Wraps the root LinearLayout of a contact-list header so ViewBinding callers can fetch it.
 */
package com.jaltabex.lxy.contacts.databinding;

import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;

public final class LayoutNewContactListHeaderBinding implements ViewBinding {
    @NonNull
    public LinearLayout rootView;

    @Override // androidx.viewbinding.ViewBinding
    @NonNull
    public LinearLayout getRoot() {
        // Returns whichever layout was last assigned to the public field.
        return this.rootView;
    }
}
