/*
 * Binds the story main fragment layout. inflate builds the view tree from
 * R.layout.layout_fragment_story_main and passes its root to bind, which looks up seven child
 * views by id and stores them with the root in final fields, so callers reach the toolbar, tabs,
 * pager and buttons without repeated lookups. If any required child is absent, bind throws a
 * NullPointerException naming it, so a layout edit that drops one of these views fails at bind
 * time.
 */
package com.jaltabex.lxy.story.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import androidx.viewpager2.widget.ViewPager2;

import com.google.android.material.tabs.TabLayout;
import com.jaltabex.lxy.story.R;
import com.jaltabex.lxy.uikit.widget.NestedScrollableHost;

public final class LayoutFragmentStoryMainBinding implements ViewBinding {
    /**
     * Root of the inflated layout; bind casts the passed view to NestedScrollableHost, so the
     * layout's top element must be of that type or the cast throws ClassCastException.
     */
    @NonNull
    public final NestedScrollableHost root;

    @NonNull
    public final ImageView publishButton;

    @NonNull
    public final ImageView userButton;

    @NonNull
    public final ImageView backButton;

    @NonNull
    public final TabLayout tabLayout;

    @NonNull
    public final ConstraintLayout toolbar;

    @NonNull
    public final TextView userRedDot;

    @NonNull
    public final ViewPager2 viewPager;

    public LayoutFragmentStoryMainBinding(@NonNull NestedScrollableHost rootView, @NonNull ImageView publishButton,
                                           @NonNull ImageView userButton, @NonNull ImageView backButton, @NonNull TabLayout tabLayout, @NonNull ConstraintLayout toolbar, @NonNull TextView userRedDot,
                                           @NonNull ViewPager2 viewPager) {
        this.root = rootView;
        this.publishButton = publishButton;
        this.userButton = userButton;
        this.backButton = backButton;
        this.tabLayout = tabLayout;
        this.toolbar = toolbar;
        this.userRedDot = userRedDot;
        this.viewPager = viewPager;
    }

    @Override
    @NonNull
    public NestedScrollableHost getRoot() {
        return root;
    }

    /**
     * Inflates with attachToRoot false so the returned view is the layout's own root, which bind
     * needs, while parent still supplies layout params; when attachToParent is true the root is
     * then added by hand, so parent must be non-null in that case.
     */
    @NonNull
    public static LayoutFragmentStoryMainBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
        View root = inflater.inflate(R.layout.layout_fragment_story_main, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static LayoutFragmentStoryMainBinding bind(@NonNull View rootView) {
        int id;
        // The labeled block lets each failed lookup jump to the shared error path below. id is set
        // before every lookup, so on a break it holds the id that was not found; lookups run in
        // field order, so only the first missing view is reported, e.g. with toolbar and
        // view_pager both absent the message names toolbar.
        missingId:
        {
            id = R.id.action_publish;
            ImageView publishButton = ViewBindings.findChildViewById(rootView, id);
            if (publishButton == null) {
                break missingId;
            }

            id = R.id.action_user;
            ImageView userButton = ViewBindings.findChildViewById(rootView, id);
            if (userButton == null) {
                break missingId;
            }

            id = R.id.ic_back;
            ImageView backButton = ViewBindings.findChildViewById(rootView, id);
            if (backButton == null) {
                break missingId;
            }

            id = R.id.tab_layout;
            TabLayout tabLayout = ViewBindings.findChildViewById(rootView, id);
            if (tabLayout == null) {
                break missingId;
            }

            id = R.id.toolbar;
            ConstraintLayout toolbar = ViewBindings.findChildViewById(rootView, id);
            if (toolbar == null) {
                break missingId;
            }

            id = R.id.user_red_dot;
            TextView userRedDot = ViewBindings.findChildViewById(rootView, id);
            if (userRedDot == null) {
                break missingId;
            }

            id = R.id.view_pager;
            ViewPager2 viewPager = ViewBindings.findChildViewById(rootView, id);
            if (viewPager == null) {
                break missingId;
            }

            return new LayoutFragmentStoryMainBinding((NestedScrollableHost) rootView, publishButton,
                    userButton, backButton, tabLayout, toolbar, userRedDot, viewPager);
        }
        // getResourceName yields the full package:type/entry name for a readable message; reusing
        // the label's name for this local is legal because labels and variables live in separate
        // namespaces.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
