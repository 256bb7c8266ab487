package com.jaltabex.lxy.story.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.compose.ui.platform.ComposeView;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.jaltabex.lxy.story.R;
import com.jaltabex.lxy.uikit.listui.widget.StateView;

/**
 * Binding for layout_user_story_bottom_sheet: a LinearLayout root with the user's action bar
 * (compose), the grid of their stories and the page state view.
 */
public final class LayoutUserStoryBottomSheetBinding implements ViewBinding {
    @NonNull
    public final LinearLayout root;

    @NonNull
    public final ComposeView userActionView;

    @NonNull
    public final RecyclerView recycler;

    @NonNull
    public final StateView stateView;

    public LayoutUserStoryBottomSheetBinding(@NonNull LinearLayout rootView,
                                             @NonNull ComposeView userActionView,
                                             @NonNull RecyclerView recycler,
                                             @NonNull StateView stateView) {
        this.root = rootView;
        this.userActionView = userActionView;
        this.recycler = recycler;
        this.stateView = stateView;
    }

    @Override
    @NonNull
    public LinearLayout getRoot() {
        return root;
    }

    @NonNull
    public static LayoutUserStoryBottomSheetBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
        // The parent is passed only for layout params. The view is added to it only when
        // attachToParent is true, and that case needs a non-null parent.
        View root = inflater.inflate(R.layout.layout_user_story_bottom_sheet, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static LayoutUserStoryBottomSheetBinding bind(@NonNull View rootView) {
        int id;
        missingId:
        {
            id = R.id.user_action_view;
            ComposeView userActionView = ViewBindings.findChildViewById(rootView, id);
            if (userActionView == null) {
                break missingId;
            }

            id = R.id.recycler;
            RecyclerView recycler = ViewBindings.findChildViewById(rootView, id);
            if (recycler == null) {
                break missingId;
            }

            id = R.id.state_view;
            StateView stateView = ViewBindings.findChildViewById(rootView, id);
            if (stateView == null) {
                break missingId;
            }

            return new LayoutUserStoryBottomSheetBinding((LinearLayout) rootView, userActionView, recycler, stateView);
        }
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
