package com.jaltabex.lxy.stroll.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import androidx.viewpager2.widget.ViewPager2;
import com.jaltabex.lxy.stroll.R;
import com.jaltabex.lxy.uikit.listui.widget.StateView;

/**
 * Typed handle to the views of fragment_stroll_explore_page: the category pager and its state view.
 */
public final class FragmentStrollExplorePageBinding implements ViewBinding {
    @NonNull
    public final FrameLayout rootView;

    @NonNull
    public final StateView statusView;

    @NonNull
    public final ViewPager2 viewPager;

    public FragmentStrollExplorePageBinding(@NonNull FrameLayout rootView, @NonNull StateView statusView, @NonNull ViewPager2 viewPager) {
        this.rootView = rootView;
        this.statusView = statusView;
        this.viewPager = viewPager;
    }

    @Override
    @NonNull
    public FrameLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static FragmentStrollExplorePageBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    /**
     * The view is attached here, not by the inflater. A null parent is allowed only while
     * attachToParent is false.
     */
    @NonNull
    public static FragmentStrollExplorePageBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        View root = inflater.inflate(R.layout.fragment_stroll_explore_page, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static FragmentStrollExplorePageBinding bind(@NonNull View rootView) {
        int id;
        missingId: {
            id = R.id.statusView;
            StateView statusView = ViewBindings.findChildViewById(rootView, id);
            if (statusView == null) {
                break missingId;
            }

            id = R.id.viewPager;
            ViewPager2 viewPager = ViewBindings.findChildViewById(rootView, id);
            if (viewPager == null) {
                break missingId;
            }

            return new FragmentStrollExplorePageBinding((FrameLayout) rootView, statusView, viewPager);
        }
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
