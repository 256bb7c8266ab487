/*
 * Binds the layout_item_main_skeleton3 placeholder row, exposing its ConstraintLayout root, a
 * plain viewLine view and a viewTitle TextView. Both inflate paths end in bind, which looks up
 * viewLine then viewTitle and throws a NullPointerException naming the first one it cannot find.
 */
package com.jaltabex.lxy.main.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.jaltabex.lxy.main.R;

public final class LayoutItemMainSkeleton3Binding implements ViewBinding {

    @NonNull
    public final ConstraintLayout rootView;

    @NonNull
    public final View viewLine;

    @NonNull
    public final TextView viewTitle;

    public LayoutItemMainSkeleton3Binding(@NonNull ConstraintLayout constraintLayout, @NonNull View view, @NonNull TextView textView) {
        this.rootView = constraintLayout;
        this.viewLine = view;
        this.viewTitle = textView;
    }

    @NonNull
    public static LayoutItemMainSkeleton3Binding inflate(@NonNull LayoutInflater layoutInflater) {
        // Equivalent to inflateWithParent with a null parent and no attach.
        return inflateWithParent(layoutInflater, null, false);
    }

    @NonNull
    public static LayoutItemMainSkeleton3Binding inflateWithParent(@NonNull LayoutInflater layoutInflater, @Nullable ViewGroup viewGroup, boolean attachToParent) {
        // Inflated unattached, then added to viewGroup only when attachToParent is true, which
        // then requires a non-null viewGroup.
        View inflate = layoutInflater.inflate(R.layout.layout_item_main_skeleton3, viewGroup, false);
        if (attachToParent) {
            viewGroup.addView(inflate);
        }
        return bind(inflate);
    }

    @NonNull
    public static LayoutItemMainSkeleton3Binding bind(@NonNull View view) {
        // With viewLine present and viewTitle missing, i is R.id.viewTitle when the chain falls
        // through, so that name appears in the message.
        int i = R.id.viewLine;
        View findChildViewById = ViewBindings.findChildViewById(view, i);
        if (findChildViewById != null) {
            i = R.id.viewTitle;
            // Cast to TextView, so a view of another type under R.id.viewTitle throws
            // ClassCastException rather than the missing-view error.
            TextView textView = (TextView) ViewBindings.findChildViewById(view, i);
            if (textView != null) {
                return new LayoutItemMainSkeleton3Binding((ConstraintLayout) view, findChildViewById, textView);
            }
        }
        throw new NullPointerException("Missing required view with ID: ".concat(view.getResources().getResourceName(i)));
    }

    @Override
    @NonNull
    public ConstraintLayout getRoot() {
        return this.rootView;
    }
}
