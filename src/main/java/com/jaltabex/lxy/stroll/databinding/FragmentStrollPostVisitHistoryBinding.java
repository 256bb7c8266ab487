/*
 * Binds the fragment_stroll_post_visit_history layout: a FrameLayout root containing a time cover
 * FrameLayout with its TextView, a RecyclerView, an OverSpinnerRefreshLayout and a StateView.
 * inflate produces the tree and delegates to bind. bind resolves the five children in a fixed
 * order and builds the binding only when all are present; otherwise it throws with the name of the
 * first missing id.
 */
package com.jaltabex.lxy.stroll.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.jaltabex.lxy.stroll.R;
import com.jaltabex.lxy.uikit.listui.widget.StateView;
import com.jaltabex.lxy.uikit.ui.OverSpinnerRefreshLayout;

public final class FragmentStrollPostVisitHistoryBinding implements ViewBinding {
    @NonNull
    public final FrameLayout rootView;

    /**
     * Bound from R.id.layoutTimeCover; the field name and the id differ.
     */
    @NonNull
    public final FrameLayout timeCoverLayout;

    @NonNull
    public final RecyclerView recyclerView;

    @NonNull
    public final OverSpinnerRefreshLayout refreshLayout;

    @NonNull
    public final StateView stateView;

    /**
     * Bound from R.id.tvTimeCover rather than an id matching the field name.
     */
    @NonNull
    public final TextView timeCoverText;

    public FragmentStrollPostVisitHistoryBinding(@NonNull FrameLayout rootView,
            @NonNull FrameLayout timeCoverLayout, @NonNull RecyclerView recyclerView,
            @NonNull OverSpinnerRefreshLayout refreshLayout, @NonNull StateView stateView,
            @NonNull TextView timeCoverText) {
        this.rootView = rootView;
        this.timeCoverLayout = timeCoverLayout;
        this.recyclerView = recyclerView;
        this.refreshLayout = refreshLayout;
        this.stateView = stateView;
        this.timeCoverText = timeCoverText;
    }

    @Override
    @NonNull
    public FrameLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static FragmentStrollPostVisitHistoryBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        // Inflated unattached so the returned view is the layout root, with layout params still
        // derived from parent when one is given.
        View root = inflater.inflate(R.layout.fragment_stroll_post_visit_history, parent, false);
        if (attachToParent) {
            // attachToParent true with a null parent throws NullPointerException at this call.
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static FragmentStrollPostVisitHistoryBinding bind(@NonNull View rootView) {
        int id;
        // Lookups run in the order layoutTimeCover, recyclerView, refreshLayout, stateView,
        // tvTimeCover, and id tracks the one in progress; if both stateView and tvTimeCover are
        // absent, only stateView is named in the error.
        missingId: {
            id = R.id.layoutTimeCover;
            FrameLayout timeCoverLayout = ViewBindings.findChildViewById(rootView, id);
            if (timeCoverLayout == null) {
                break missingId;
            }

            id = R.id.recyclerView;
            RecyclerView recyclerView = ViewBindings.findChildViewById(rootView, id);
            if (recyclerView == null) {
                break missingId;
            }

            id = R.id.refreshLayout;
            OverSpinnerRefreshLayout refreshLayout = ViewBindings.findChildViewById(rootView, id);
            if (refreshLayout == null) {
                break missingId;
            }

            id = R.id.stateView;
            StateView stateView = ViewBindings.findChildViewById(rootView, id);
            if (stateView == null) {
                break missingId;
            }

            id = R.id.tvTimeCover;
            TextView timeCoverText = ViewBindings.findChildViewById(rootView, id);
            if (timeCoverText == null) {
                break missingId;
            }

            return new FragmentStrollPostVisitHistoryBinding((FrameLayout) rootView,
                    timeCoverLayout, recyclerView, refreshLayout, stateView, timeCoverText);
        }
        // Turns the int id into its full resource name for the exception message.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
