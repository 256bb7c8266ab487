/*
 * getRoot hands back the LinearLayoutCompat stored in the public, non-final rootView field for
 * activity_recommend_photo_wall; this class never assigns it, so it starts null.
 */
package com.jaltabex.lxy.contacts.databinding;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.LinearLayoutCompat;
import androidx.viewbinding.ViewBinding;

/**
 * activity_recommend_photo_wall布局类，提供对页面内控件的便捷访问。
 */
public final class ActivityRecommendPhotoWallBinding implements ViewBinding {
    @NonNull
    public LinearLayoutCompat rootView;

    @Override
    @NonNull
    public LinearLayoutCompat getRoot() {
        return rootView;
    }
}
