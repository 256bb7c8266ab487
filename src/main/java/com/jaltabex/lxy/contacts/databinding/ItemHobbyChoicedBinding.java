/*
 * Binds the item_hobby_choiced layout, whose root is a single AppCompatTextView, so the binding
 * holds only that view. inflate builds it under an optional parent and passes it to bind, which
 * just checks and casts.
 */
package com.jaltabex.lxy.contacts.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.viewbinding.ViewBinding;

import com.jaltabex.lxy.contacts.R;

/**
 * item_hobby_choiced布局类，提供对页面内控件的便捷访问。
 */
public final class ItemHobbyChoicedBinding implements ViewBinding {
    @NonNull
    public final AppCompatTextView rootView;

    public ItemHobbyChoicedBinding(@NonNull AppCompatTextView rootView) {
        this.rootView = rootView;
    }

    @Override
    @NonNull
    public AppCompatTextView getRoot() {
        return rootView;
    }

    @NonNull
    public static ItemHobbyChoicedBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent,
            boolean attachToParent) {
        // Attaching is never left to the inflater, so bind gets the text view itself rather than
        // the parent.
        View view = inflater.inflate(R.layout.item_hobby_choiced, parent, false);
        if (attachToParent) {
            parent.addView(view);
        }
        return bind(view);
    }

    @NonNull
    public static ItemHobbyChoicedBinding bind(@NonNull View rootView) {
        // A null view is reported as a NullPointerException with the message rootView, before the
        // cast is attempted.
        if (rootView == null) {
            throw new NullPointerException("rootView");
        }

        return new ItemHobbyChoicedBinding((AppCompatTextView) rootView);
    }
}
