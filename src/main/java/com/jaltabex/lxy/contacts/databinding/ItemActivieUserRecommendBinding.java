/*
 * Holds a RelativeLayout root for item_activie_user_recommend in a public field that callers may
 * overwrite; getRoot returns it, or null before assignment.
 */
package com.jaltabex.lxy.contacts.databinding;

import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;

/**
 * item_activie_user_recommend布局类，提供对页面内控件的便捷访问。
 */
public final class ItemActivieUserRecommendBinding implements ViewBinding {
    @NonNull
    public RelativeLayout rootView;

    @Override
    @NonNull
    public RelativeLayout getRoot() {
        return rootView;
    }
}
