/*
 * Binds a layout whose root is itself a RecyclerView, so there are no child views to look up.
 * inflate creates the view from the gift page layout resource and passes it to bind. bind casts it
 * and stores the same object as both rootView and recyclerView.
 */
package com.jaltabex.lxy.contacts.databinding;

import com.jaltabex.lxy.contacts.R;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;


public final class LayoutFragmentGiftPageBinding implements ViewBinding {
    @NonNull
    public final RecyclerView rootView;

    @NonNull
    public final RecyclerView recyclerView;

    public LayoutFragmentGiftPageBinding(@NonNull RecyclerView rootView, @NonNull RecyclerView recyclerView) {
        this.rootView = rootView;
        this.recyclerView = recyclerView;
    }

    @Override
    @NonNull
    public RecyclerView getRoot() {
        return this.rootView;
    }

    @NonNull
    public static LayoutFragmentGiftPageBinding bind(@NonNull View rootView) {
        // Casting null succeeds in Java, so without this check a null root would yield a binding
        // whose fields are null instead of failing here with a named message.
        if (rootView == null) {
            throw new NullPointerException("rootView");
        }

        // The root is the list itself, so a root of any other type throws ClassCastException at
        // this cast.
        RecyclerView recyclerView = (RecyclerView) rootView;

        return new LayoutFragmentGiftPageBinding((RecyclerView) rootView, recyclerView);
    }

    @NonNull
    public static LayoutFragmentGiftPageBinding inflate(@NonNull LayoutInflater inflater,
                                                        @Nullable ViewGroup parent, boolean attachToParent) {
        // Inflates without attaching so the parent only supplies layout params; addView attaches
        // it afterward when requested.
        View root = inflater.inflate(R.layout.layout_fragment_gift_page, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }
}
