/*
 * Binds the layout_activity_main_tabs view tree, exposing the LinearLayout root plus eight
 * required descendants, among them a ViewPager2, a TabsBarLayout and a nested toolbar binding.
 * inflate and inflateWithParent create the views and pass the result to bind, which can also be
 * called on an existing root. bind resolves the ids in a fixed order and either builds a binding
 * with every field set or throws, naming the first id it could not find.
 */
package com.jaltabex.lxy.main.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import androidx.viewpager2.widget.ViewPager2;

import com.jaltabex.lxy.dynamictab.tab.TabsBarLayout;
import com.jaltabex.lxy.main.R;

public final class LayoutActivityMainTabsBinding implements ViewBinding {

    @NonNull
    public final LinearLayout rootView;

    @NonNull
    public final View bottomLayout;

    @NonNull
    public final FrameLayout mainPopContainer;

    @NonNull
    public final View mainPopPosition;

    @NonNull
    public final LinearLayout mainTabPlaceHolder;

    /**
     * bind assigns this the same LinearLayout as rootView; the root is passed twice to the
     * constructor.
     */
    @NonNull
    public final LinearLayout rootContainer;

    @NonNull
    public final TabsBarLayout tabBar;

    /**
     * Toolbar sub-binding, itself bound from the view under R.id.toolbar before the remaining
     * lookups run.
     */
    @NonNull
    public final LayoutToolbarCustomMainBinding toolbar;

    @NonNull
    public final ImageView topBgView;

    @NonNull
    public final ViewPager2 viewPager;

    /**
     * Stores each view as given; argument order matches field order, with the root repeated as the
     * sixth argument.
     */
    public LayoutActivityMainTabsBinding(@NonNull LinearLayout linearLayout, @NonNull View view, @NonNull FrameLayout frameLayout, @NonNull View view2, @NonNull LinearLayout linearLayout2, @NonNull LinearLayout linearLayout3, @NonNull TabsBarLayout tabsBarLayout, @NonNull LayoutToolbarCustomMainBinding layoutToolbarCustomMainBinding, @NonNull ImageView imageView, @NonNull ViewPager2 viewPager2) {
        this.rootView = linearLayout;
        this.bottomLayout = view;
        this.mainPopContainer = frameLayout;
        this.mainPopPosition = view2;
        this.mainTabPlaceHolder = linearLayout2;
        this.rootContainer = linearLayout3;
        this.tabBar = tabsBarLayout;
        this.toolbar = layoutToolbarCustomMainBinding;
        this.topBgView = imageView;
        this.viewPager = viewPager2;
    }

    /**
     * Shortcut for inflateWithParent with no parent and no attach.
     */
    @NonNull
    public static LayoutActivityMainTabsBinding inflate(@NonNull LayoutInflater layoutInflater) {
        return inflateWithParent(layoutInflater, null, false);
    }

    /**
     * The inflater itself never attaches the view; when attachToParent is true it is added with
     * addView, which needs viewGroup to be non-null.
     */
    @NonNull
    public static LayoutActivityMainTabsBinding inflateWithParent(@NonNull LayoutInflater layoutInflater, @Nullable ViewGroup viewGroup, boolean attachToParent) {
        View inflate = layoutInflater.inflate(R.layout.layout_activity_main_tabs, viewGroup, false);
        if (attachToParent) {
            viewGroup.addView(inflate);
        }
        return bind(inflate);
    }

    @NonNull
    public static LayoutActivityMainTabsBinding bind(@NonNull View view) {
        // Lookups run bottom_layout, main_pop_container, main_pop_position, mainTabPlaceHolder,
        // tabBar, toolbar, topBgView, view_pager. i is updated before each one so the thrown
        // message names the first id that came back null; a layout lacking view_pager reaches the
        // end with i at R.id.view_pager.
        int i = R.id.bottom_layout;
        View findChildViewById = ViewBindings.findChildViewById(view, i);
        if (findChildViewById != null) {
            i = R.id.main_pop_container;
            FrameLayout frameLayout = (FrameLayout) ViewBindings.findChildViewById(view, i);
            if (frameLayout != null) {
                i = R.id.main_pop_position;
                View findChildViewById2 = ViewBindings.findChildViewById(view, i);
                if (findChildViewById2 != null) {
                    i = R.id.mainTabPlaceHolder;
                    LinearLayout linearLayout = (LinearLayout) ViewBindings.findChildViewById(view, i);
                    if (linearLayout != null) {
                        // The root is cast mid-chain, so a non-LinearLayout root throws
                        // ClassCastException even if every later child exists.
                        LinearLayout linearLayout2 = (LinearLayout) view;
                        i = R.id.tabBar;
                        TabsBarLayout tabsBarLayout = (TabsBarLayout) ViewBindings.findChildViewById(view, i);
                        if (tabsBarLayout != null) {
                            i = R.id.toolbar;
                            View findChildViewById3 = ViewBindings.findChildViewById(view, i);
                            if (findChildViewById3 != null) {
                                LayoutToolbarCustomMainBinding bind = LayoutToolbarCustomMainBinding.bind(findChildViewById3);
                                i = R.id.topBgView;
                                ImageView imageView = (ImageView) ViewBindings.findChildViewById(view, i);
                                if (imageView != null) {
                                    i = R.id.view_pager;
                                    ViewPager2 viewPager2 = (ViewPager2) ViewBindings.findChildViewById(view, i);
                                    if (viewPager2 != null) {
                                        return new LayoutActivityMainTabsBinding(linearLayout2, findChildViewById, frameLayout, findChildViewById2, linearLayout, linearLayout2, tabsBarLayout, bind, imageView, viewPager2);
                                    }
                                }
                            }
                        }
                    }
                }
            }
        }
        // Reached only when some lookup returned null; getResourceName turns the stored id into
        // its full package:type/entry name for the message.
        throw new NullPointerException("Missing required view with ID: ".concat(view.getResources().getResourceName(i)));
    }

    @Override
    @NonNull
    public LinearLayout getRoot() {
        return this.rootView;
    }
}
