/*
 * Resolves the pager screen's views from the inflated layout and hands them back as one object.
 * inflate creates the tree unattached and passes its root to bind, which does the lookups in
 * order.
 */
package com.jaltabex.lxy.stroll.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import androidx.viewpager2.widget.ViewPager2;
import com.jaltabex.lxy.stroll.R;

/**
 * Typed handle to the views of activity_stroll_my_interactions: the three-tab bar (likes,
 * favourites, comments) with its indicator, and the pager under it.
 */
public final class ActivityStrollMyInteractionsBinding implements ViewBinding {
    @NonNull
    public final ConstraintLayout rootView;

    /**
     * Declared only as ViewGroup, so the layout may use any container for the tabs. Callers must
     * find the individual tabs themselves.
     */
    @NonNull
    public final ViewGroup tabBar;

    /**
     * A plain View with no type constraint, so any widget with this id is accepted.
     */
    @NonNull
    public final View tabIndicator;

    @NonNull
    public final ViewPager2 viewPager;

    public ActivityStrollMyInteractionsBinding(@NonNull ConstraintLayout rootView,
            @NonNull ViewGroup tabBar,
            @NonNull View tabIndicator,
            @NonNull ViewPager2 viewPager) {
        this.rootView = rootView;
        this.tabBar = tabBar;
        this.tabIndicator = tabIndicator;
        this.viewPager = viewPager;
    }

    @Override
    @NonNull
    public ConstraintLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static ActivityStrollMyInteractionsBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static ActivityStrollMyInteractionsBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        // The root is inflated unattached. attachToParent is honoured by the addView below, which
        // requires a non-null parent.
        View root = inflater.inflate(R.layout.activity_stroll_my_interactions, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static ActivityStrollMyInteractionsBinding bind(@NonNull View rootView) {
        int id;
        // Each failed lookup breaks out of this labelled block with id still holding the missing
        // view's resource id, skipping the rest.
        missingId: {
            id = R.id.tabBar;
            ViewGroup tabBar = ViewBindings.findChildViewById(rootView, id);
            if (tabBar == null) {
                break missingId;
            }

            id = R.id.tabIndicator;
            View tabIndicator = ViewBindings.findChildViewById(rootView, id);
            if (tabIndicator == null) {
                break missingId;
            }

            id = R.id.viewPager;
            ViewPager2 viewPager = ViewBindings.findChildViewById(rootView, id);
            if (viewPager == null) {
                break missingId;
            }

            // Reached only when all three lookups succeed. Casting the root requires it to be a
            // ConstraintLayout.
            return new ActivityStrollMyInteractionsBinding((ConstraintLayout) rootView, tabBar, tabIndicator, viewPager);
        }
        // Converts the failing id to its resource name, so the exception says which of tabBar,
        // tabIndicator or viewPager is absent.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
