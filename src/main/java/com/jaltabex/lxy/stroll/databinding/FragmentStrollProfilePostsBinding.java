/*
 * Binds the fragment_stroll_profile_posts layout, exposing its FrameLayout root, a RecyclerView
 * and a StateView. bind checks just two ids, recyclerView then stateView, before constructing the
 * binding; inflate builds the tree and delegates to it.
 */
package com.jaltabex.lxy.stroll.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.jaltabex.lxy.stroll.R;
import com.jaltabex.lxy.uikit.listui.widget.StateView;

public final class FragmentStrollProfilePostsBinding implements ViewBinding {
    @NonNull
    public final FrameLayout rootView;

    @NonNull
    public final RecyclerView recyclerView;

    @NonNull
    public final StateView stateView;

    public FragmentStrollProfilePostsBinding(@NonNull FrameLayout rootView,
            @NonNull RecyclerView recyclerView, @NonNull StateView stateView) {
        this.rootView = rootView;
        this.recyclerView = recyclerView;
        this.stateView = stateView;
    }

    @Override
    @NonNull
    public FrameLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static FragmentStrollProfilePostsBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        // attachToRoot stays false so inflate gets back the layout root rather than parent; parent
        // only supplies layout params here.
        View root = inflater.inflate(R.layout.fragment_stroll_profile_posts, parent, false);
        if (attachToParent) {
            // The attach is explicit, so parent must be non-null whenever attachToParent is true.
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static FragmentStrollProfilePostsBinding bind(@NonNull View rootView) {
        int id;
        // A failed lookup breaks to the error path with id still set to the id that failed, for
        // example R.id.stateView when only the StateView is missing.
        missingId: {
            id = R.id.recyclerView;
            RecyclerView recyclerView = ViewBindings.findChildViewById(rootView, id);
            if (recyclerView == null) {
                break missingId;
            }

            id = R.id.stateView;
            StateView stateView = ViewBindings.findChildViewById(rootView, id);
            if (stateView == null) {
                break missingId;
            }

            // The root must be a FrameLayout, or this cast throws ClassCastException.
            return new FragmentStrollProfilePostsBinding((FrameLayout) rootView, recyclerView,
                    stateView);
        }
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
