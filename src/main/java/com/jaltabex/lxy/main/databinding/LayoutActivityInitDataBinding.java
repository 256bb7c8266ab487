/*
 * Wraps the inflated layout_activity_init_data view tree and gives typed access to its root and
 * six named descendants, one of them the nested toolbar binding. Callers either inflate through
 * inflate or inflateWithParent, which both end in bind, or call bind directly on a view they
 * already have. bind looks each child up by id in a fixed order and either returns a complete
 * binding or throws, so a returned instance never holds a null field.
 */
package com.jaltabex.lxy.main.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.jaltabex.lxy.dynamictab.tab.TabsBarLayout;
import com.jaltabex.lxy.main.R;

public final class LayoutActivityInitDataBinding implements ViewBinding {

    @NonNull
    public final LinearLayout rootView;

    @NonNull
    public final View bottomLayout;

    @NonNull
    public final LinearLayout mainTabPlaceHolder;

    /**
     * bind builds this from the same LinearLayout as rootView, so both fields name one object.
     */
    @NonNull
    public final LinearLayout rootContainer;

    @NonNull
    public final LinearLayout skeletonList;

    @NonNull
    public final TabsBarLayout tabBar;

    /**
     * Binding for the included toolbar layout, created by LayoutToolbarCustomMainBinding.bind on
     * the view found under R.id.toolbar.
     */
    @NonNull
    public final LayoutToolbarCustomMainBinding toolbar;

    @NonNull
    public final ImageView topBgView;

    public LayoutActivityInitDataBinding(@NonNull LinearLayout linearLayout, @NonNull View view, @NonNull LinearLayout linearLayout2, @NonNull LinearLayout linearLayout3, @NonNull LinearLayout linearLayout4, @NonNull TabsBarLayout tabsBarLayout, @NonNull LayoutToolbarCustomMainBinding layoutToolbarCustomMainBinding, @NonNull ImageView imageView) {
        this.rootView = linearLayout;
        this.bottomLayout = view;
        this.mainTabPlaceHolder = linearLayout2;
        this.rootContainer = linearLayout3;
        this.skeletonList = linearLayout4;
        this.tabBar = tabsBarLayout;
        this.toolbar = layoutToolbarCustomMainBinding;
        this.topBgView = imageView;
    }

    /**
     * Inflates without a parent, so the root gets no layout params derived from a container.
     */
    @NonNull
    public static LayoutActivityInitDataBinding inflate(@NonNull LayoutInflater layoutInflater) {
        return inflateWithParent(layoutInflater, null, false);
    }

    /**
     * Always inflates with attachToRoot false and adds the view itself afterwards, so the parent's
     * layout params still apply; passing attachToParent true with a null viewGroup throws a
     * NullPointerException at addView.
     */
    @NonNull
    public static LayoutActivityInitDataBinding inflateWithParent(@NonNull LayoutInflater layoutInflater, @Nullable ViewGroup viewGroup, boolean attachToParent) {
        View inflate = layoutInflater.inflate(R.layout.layout_activity_init_data, viewGroup, false);
        if (attachToParent) {
            viewGroup.addView(inflate);
        }
        return bind(inflate);
    }

    @NonNull
    public static LayoutActivityInitDataBinding bind(@NonNull View view) {
        // i always holds the id of the lookup just attempted, so when a lookup returns null the
        // exception below names that id; for example, a missing skeleton_list leaves i at
        // R.id.skeleton_list.
        int i = R.id.bottom_layout;
        View findChildViewById = ViewBindings.findChildViewById(view, i);
        if (findChildViewById != null) {
            i = R.id.mainTabPlaceHolder;
            LinearLayout linearLayout = (LinearLayout) ViewBindings.findChildViewById(view, i);
            if (linearLayout != null) {
                // The root itself is cast here, so a root that is not a LinearLayout fails with
                // ClassCastException before skeleton_list is checked.
                LinearLayout linearLayout2 = (LinearLayout) view;
                i = R.id.skeleton_list;
                LinearLayout linearLayout3 = (LinearLayout) ViewBindings.findChildViewById(view, i);
                if (linearLayout3 != null) {
                    i = R.id.tabBar;
                    TabsBarLayout tabsBarLayout = (TabsBarLayout) ViewBindings.findChildViewById(view, i);
                    if (tabsBarLayout != null) {
                        i = R.id.toolbar;
                        View findChildViewById2 = ViewBindings.findChildViewById(view, i);
                        if (findChildViewById2 != null) {
                            LayoutToolbarCustomMainBinding bind = LayoutToolbarCustomMainBinding.bind(findChildViewById2);
                            i = R.id.topBgView;
                            ImageView imageView = (ImageView) ViewBindings.findChildViewById(view, i);
                            if (imageView != null) {
                                return new LayoutActivityInitDataBinding(linearLayout2, findChildViewById, linearLayout, linearLayout2, linearLayout3, tabsBarLayout, bind, imageView);
                            }
                        }
                    }
                }
            }
        }
        throw new NullPointerException("Missing required view with ID: ".concat(view.getResources().getResourceName(i)));
    }

    @Override
    @NonNull
    public LinearLayout getRoot() {
        return this.rootView;
    }
}
