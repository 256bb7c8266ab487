package com.jaltabex.lxy.stroll.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import androidx.viewpager2.widget.ViewPager2;
import com.jaltabex.lxy.stroll.R;
import com.jaltabex.lxy.stroll.notice.widget.RedDotBadgeView;
import com.jaltabex.lxy.stroll.widget.CategoryTabLayout;
import com.jaltabex.lxy.stroll.widget.StrollTabLayout;

/**
 * Typed handle to the views of fragment_stroll: the title bar (back, main tabs, notice and profile buttons with the unread badge), the explore category bar, the publish button with its progress card, and the main pager.
 */
public final class FragmentStrollBinding implements ViewBinding {
    @NonNull
    public final FrameLayout rootView;

    @NonNull
    public final ImageView btnBack;

    @NonNull
    public final View btnMessage;

    @NonNull
    public final View btnProfile;

    @NonNull
    public final View btnPublishMain;

    @NonNull
    public final View categoryDivider;

    @NonNull
    public final CategoryTabLayout categoryTabLayout;

    @NonNull
    public final StrollTabLayout mainTabLayout;

    @NonNull
    public final RedDotBadgeView noticeBadge;

    @NonNull
    public final LayoutStrollPublishProgressCardBinding publishProgressCard;

    @NonNull
    public final ViewGroup toolbar;

    @NonNull
    public final ViewPager2 viewPager;

    public FragmentStrollBinding(@NonNull FrameLayout rootView, @NonNull ImageView btnBack, @NonNull View btnMessage, @NonNull View btnProfile, @NonNull View btnPublishMain, @NonNull View categoryDivider, @NonNull CategoryTabLayout categoryTabLayout, @NonNull StrollTabLayout mainTabLayout, @NonNull RedDotBadgeView noticeBadge, @NonNull LayoutStrollPublishProgressCardBinding publishProgressCard, @NonNull ViewGroup toolbar, @NonNull ViewPager2 viewPager) {
        this.rootView = rootView;
        this.btnBack = btnBack;
        this.btnMessage = btnMessage;
        this.btnProfile = btnProfile;
        this.btnPublishMain = btnPublishMain;
        this.categoryDivider = categoryDivider;
        this.categoryTabLayout = categoryTabLayout;
        this.mainTabLayout = mainTabLayout;
        this.noticeBadge = noticeBadge;
        this.publishProgressCard = publishProgressCard;
        this.toolbar = toolbar;
        this.viewPager = viewPager;
    }

    @Override
    @NonNull
    public FrameLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static FragmentStrollBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    /**
     * The view is attached here, not by the inflater. A null parent is allowed only while
     * attachToParent is false.
     */
    @NonNull
    public static FragmentStrollBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        View root = inflater.inflate(R.layout.fragment_stroll, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static FragmentStrollBinding bind(@NonNull View rootView) {
        int id;
        missingId: {
            id = R.id.btnBack;
            ImageView btnBack = ViewBindings.findChildViewById(rootView, id);
            if (btnBack == null) {
                break missingId;
            }

            id = R.id.btnMessage;
            View btnMessage = ViewBindings.findChildViewById(rootView, id);
            if (btnMessage == null) {
                break missingId;
            }

            id = R.id.btnProfile;
            View btnProfile = ViewBindings.findChildViewById(rootView, id);
            if (btnProfile == null) {
                break missingId;
            }

            id = R.id.btnPublishMain;
            View btnPublishMain = ViewBindings.findChildViewById(rootView, id);
            if (btnPublishMain == null) {
                break missingId;
            }

            id = R.id.categoryDivider;
            View categoryDivider = ViewBindings.findChildViewById(rootView, id);
            if (categoryDivider == null) {
                break missingId;
            }

            id = R.id.categoryTabLayout;
            CategoryTabLayout categoryTabLayout = ViewBindings.findChildViewById(rootView, id);
            if (categoryTabLayout == null) {
                break missingId;
            }

            id = R.id.mainTabLayout;
            StrollTabLayout mainTabLayout = ViewBindings.findChildViewById(rootView, id);
            if (mainTabLayout == null) {
                break missingId;
            }

            id = R.id.noticeBadge;
            RedDotBadgeView noticeBadge = ViewBindings.findChildViewById(rootView, id);
            if (noticeBadge == null) {
                break missingId;
            }

            id = R.id.publishProgressCard;
            View publishProgressCardView = ViewBindings.findChildViewById(rootView, id);
            if (publishProgressCardView == null) {
                break missingId;
            }
            LayoutStrollPublishProgressCardBinding publishProgressCard = LayoutStrollPublishProgressCardBinding.bind(publishProgressCardView);

            id = R.id.toolbar;
            ViewGroup toolbar = ViewBindings.findChildViewById(rootView, id);
            if (toolbar == null) {
                break missingId;
            }

            id = R.id.viewPager;
            ViewPager2 viewPager = ViewBindings.findChildViewById(rootView, id);
            if (viewPager == null) {
                break missingId;
            }

            return new FragmentStrollBinding((FrameLayout) rootView, btnBack, btnMessage, btnProfile, btnPublishMain, categoryDivider, categoryTabLayout, mainTabLayout, noticeBadge, publishProgressCard, toolbar, viewPager);
        }
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
