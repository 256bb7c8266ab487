/*
 * Binds the layout_discover_cell_divider layout, whose only bound view is its RelativeLayout root,
 * exposed under both rootView and rootContainer.
 */
package com.jaltabex.lxy.main.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.jaltabex.lxy.main.R;

import java.util.Objects;

public final class LayoutDiscoverCellDividerBinding implements ViewBinding {

    @NonNull
    public final RelativeLayout rootView;

    @NonNull
    public final RelativeLayout rootContainer;

    public LayoutDiscoverCellDividerBinding(@NonNull RelativeLayout relativeLayout, @NonNull RelativeLayout relativeLayout2) {
        this.rootView = relativeLayout;
        this.rootContainer = relativeLayout2;
    }

    @NonNull
    public static LayoutDiscoverCellDividerBinding bind(@NonNull View view) {
        // A null view fails here with a NullPointerException carrying the message rootView, and a
        // non-RelativeLayout root fails at the cast below.
        Objects.requireNonNull(view, "rootView");
        RelativeLayout relativeLayout = (RelativeLayout) view;
        // The same object is passed twice, so both fields refer to the root.
        return new LayoutDiscoverCellDividerBinding(relativeLayout, relativeLayout);
    }

    /**
     * Inflates without attaching, then adds the view to viewGroup only when attachToParent is
     * true, which needs a non-null viewGroup.
     */
    @NonNull
    public static LayoutDiscoverCellDividerBinding inflateWithParent(@NonNull LayoutInflater layoutInflater, @Nullable ViewGroup viewGroup, boolean attachToParent) {
        View inflate = layoutInflater.inflate(R.layout.layout_discover_cell_divider, viewGroup, false);
        if (attachToParent) {
            viewGroup.addView(inflate);
        }
        return bind(inflate);
    }

    @Override
    @NonNull
    public RelativeLayout getRoot() {
        return this.rootView;
    }
}
