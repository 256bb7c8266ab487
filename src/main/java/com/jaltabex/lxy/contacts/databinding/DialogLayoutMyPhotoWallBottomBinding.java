/*
 * Exposes a LinearLayout root for dialog_layout_my_photo_wall_bottom through getRoot, which
 * returns the public rootView field as currently assigned, or null if never set.
 */
package com.jaltabex.lxy.contacts.databinding;

import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;

/**
 * dialog_layout_my_photo_wall_bottom布局类，提供对页面内控件的便捷访问。
 */
public final class DialogLayoutMyPhotoWallBottomBinding implements ViewBinding {
    @NonNull
    public LinearLayout rootView;

    @Override
    @NonNull
    public LinearLayout getRoot() {
        return rootView;
    }
}
