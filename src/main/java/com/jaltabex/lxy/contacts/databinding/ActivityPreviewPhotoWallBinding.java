/*
 * getRoot returns the public, mutable rootView field for activity_preview_photo_wall; nothing in
 * this class assigns it, so it stays null until a caller does.
 */
package com.jaltabex.lxy.contacts.databinding;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

/**
 * activity_preview_photo_wall布局类，提供对页面内控件的便捷访问。
 */
public final class ActivityPreviewPhotoWallBinding implements ViewBinding {
    @NonNull
    public ConstraintLayout rootView;

    @Override
    @NonNull
    public ConstraintLayout getRoot() {
        return rootView;
    }
}
