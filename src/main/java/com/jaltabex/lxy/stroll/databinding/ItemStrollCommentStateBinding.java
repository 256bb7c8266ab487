/*
 * Binds the item_stroll_comment_state layout, a FrameLayout root holding one StateView. inflate
 * builds the tree and passes it to bind. bind looks up the single id and throws with its resource
 * name if it is absent.
 */
package com.jaltabex.lxy.stroll.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.jaltabex.lxy.stroll.R;
import com.jaltabex.lxy.uikit.listui.widget.StateView;

public final class ItemStrollCommentStateBinding implements ViewBinding {
    @NonNull
    public final FrameLayout rootView;

    @NonNull
    public final StateView stateView;

    public ItemStrollCommentStateBinding(@NonNull FrameLayout rootView,
            @NonNull StateView stateView) {
        this.rootView = rootView;
        this.stateView = stateView;
    }

    @NonNull
    @Override
    public FrameLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static ItemStrollCommentStateBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        // Inflates with attachToRoot false and adds root only when asked, which requires a
        // non-null parent.
        View root = inflater.inflate(R.layout.item_stroll_comment_state, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static ItemStrollCommentStateBinding bind(@NonNull View rootView) {
        // Leaves the block with the id of the view that is missing.
        int id;
        // With one lookup, a break can only mean stateView was not found, so the message always
        // names that id.
        missingId: {
            id = R.id.stateView;
            StateView stateView = ViewBindings.findChildViewById(rootView, id);
            if (stateView == null) {
                break missingId;
            }

            // The cast throws ClassCastException unless the root is a FrameLayout.
            return new ItemStrollCommentStateBinding((FrameLayout) rootView, stateView);
        }
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
