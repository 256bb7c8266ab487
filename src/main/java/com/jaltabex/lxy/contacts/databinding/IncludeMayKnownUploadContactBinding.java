/*
 * getRoot returns the RelativeLayout held in the public, non-final rootView field for
 * include_may_known_upload_contact; no code in this class assigns it.
 */
package com.jaltabex.lxy.contacts.databinding;

import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;

/**
 * include_may_known_upload_contact布局类，提供对页面内控件的便捷访问。
 */
public final class IncludeMayKnownUploadContactBinding implements ViewBinding {
    @NonNull
    public RelativeLayout rootView;

    @Override
    @NonNull
    public RelativeLayout getRoot() {
        return rootView;
    }
}
