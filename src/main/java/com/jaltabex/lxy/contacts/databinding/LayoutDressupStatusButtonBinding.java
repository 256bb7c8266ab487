/*
 * Exposes a LinearLayout root through getRoot, which returns whatever view is currently assigned
 * to the public root field.
 */
package com.jaltabex.lxy.contacts.databinding;

import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;

/**
 * 状态装扮   按钮 布局
 */
public final class LayoutDressupStatusButtonBinding implements ViewBinding {

    @NonNull
    public LinearLayout root;

    @Override
    @NonNull
    public LinearLayout getRoot() {
        return root;
    }
}
