/*
 * Binds the loading list-item layout, a LinearLayout root with one TextView called name; inflate
 * creates it from R.layout.layout_item_loading and bind resolves that child or throws naming its
 * id.
 */
package com.jaltabex.lxy.story.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.jaltabex.lxy.story.R;

public final class LayoutItemLoadingBinding implements ViewBinding {
    @NonNull
    public final LinearLayout root;

    @NonNull
    public final TextView name;

    public LayoutItemLoadingBinding(@NonNull LinearLayout rootView, @NonNull TextView name) {
        this.root = rootView;
        this.name = name;
    }

    @Override
    @NonNull
    public LinearLayout getRoot() {
        return root;
    }

    /**
     * Inflating with attachToRoot false returns the layout's own root for bind, while parent still
     * provides layout params; attaching is then done manually and needs a non-null parent.
     */
    @NonNull
    public static LayoutItemLoadingBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
        View root = inflater.inflate(R.layout.layout_item_loading, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static LayoutItemLoadingBinding bind(@NonNull View rootView) {
        int id;
        // A null lookup breaks out of this block, so the code after it only runs for a missing
        // view and reports the id that was just searched.
        missingId:
        {
            id = R.id.name;
            TextView name = ViewBindings.findChildViewById(rootView, id);
            if (name == null) {
                break missingId;
            }

            return new LayoutItemLoadingBinding((LinearLayout) rootView, name);
        }
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
