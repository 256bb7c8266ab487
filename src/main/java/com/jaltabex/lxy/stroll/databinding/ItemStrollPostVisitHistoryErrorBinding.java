/*
 * Binds item_stroll_post_visit_history_error, a layout that consists of one TextView root. The
 * text field and getRoot return that same view, and bind does no child lookups, only a null check
 * and a cast.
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

public final class ItemStrollPostVisitHistoryErrorBinding implements ViewBinding {
    @NonNull
    public final TextView text;

    public ItemStrollPostVisitHistoryErrorBinding(@NonNull TextView rootView) {
        this.text = rootView;
    }

    @Override
    @NonNull
    public TextView getRoot() {
        return this.text;
    }

    @NonNull
    public static ItemStrollPostVisitHistoryErrorBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
        // Inflated unattached; the branch below adds it to parent when asked, which needs parent
        // to be non-null.
        View root = inflater.inflate(R.layout.item_stroll_post_visit_history_error, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static ItemStrollPostVisitHistoryErrorBinding bind(@NonNull View rootView) {
        // Rejects a null rootView with a NullPointerException naming it; a non-TextView root would
        // instead fail the cast with ClassCastException.
        if (rootView != null) {
            TextView textView = (TextView) rootView;
            return new ItemStrollPostVisitHistoryErrorBinding(textView);
        }
        throw new NullPointerException("rootView");
    }
}
