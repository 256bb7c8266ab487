package com.jaltabex.lxy.main.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.jaltabex.lxy.main.R;

/**
 * Binding for layout_item_main_skeleton, the contact-row placeholder of the init screen. Only the
 * root is used, so no child view is required.
 */
public final class LayoutItemMainSkeletonBinding implements ViewBinding {

    @NonNull
    public final View rootView;

    public LayoutItemMainSkeletonBinding(@NonNull View rootView) {
        this.rootView = rootView;
    }

    @NonNull
    public static LayoutItemMainSkeletonBinding inflate(@NonNull LayoutInflater layoutInflater) {
        return inflate(layoutInflater, null, false);
    }

    @NonNull
    public static LayoutItemMainSkeletonBinding inflate(@NonNull LayoutInflater layoutInflater, @Nullable ViewGroup parent, boolean attachToParent) {
        View view = layoutInflater.inflate(R.layout.layout_item_main_skeleton, parent, false);
        if (attachToParent) {
            parent.addView(view);
        }
        return bind(view);
    }

    @NonNull
    public static LayoutItemMainSkeletonBinding bind(@NonNull View view) {
        return new LayoutItemMainSkeletonBinding(view);
    }

    @Override
    @NonNull
    public View getRoot() {
        return rootView;
    }
}
