/*
 * Binds the item_stroll_post_visit_history_end layout, whose root is itself a single TextView, so
 * the one field doubles as the root and bind performs no child lookups.
 */
package com.jaltabex.lxy.stroll.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.jaltabex.lxy.stroll.R;

public final class ItemStrollPostVisitHistoryEndBinding implements ViewBinding {
    @NonNull
    public final TextView text;

    public ItemStrollPostVisitHistoryEndBinding(@NonNull TextView rootView) {
        this.text = rootView;
    }

    @Override
    @NonNull
    public TextView getRoot() {
        return this.text;
    }

    @NonNull
    public static ItemStrollPostVisitHistoryEndBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
        // Attaching is done here only when attachToParent is true, which then needs a non-null
        // parent.
        View root = inflater.inflate(R.layout.item_stroll_post_visit_history_end, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static ItemStrollPostVisitHistoryEndBinding bind(@NonNull View rootView) {
        // The explicit check backs the @NonNull parameter at runtime with a NullPointerException
        // naming rootView; the cast then needs the layout root to be a TextView.
        if (rootView != null) {
            TextView textView = (TextView) rootView;
            return new ItemStrollPostVisitHistoryEndBinding(textView);
        }
        throw new NullPointerException("rootView");
    }
}
