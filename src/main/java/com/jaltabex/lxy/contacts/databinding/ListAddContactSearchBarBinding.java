/*
 * Binds the add-contact search bar layout, whose root LinearLayout also serves as the searchBar
 * view. inflate builds R.layout.list_add_contact_search_bar unattached and passes its root to
 * bind. bind casts that root and stores the same object in both fields.
 */
package com.jaltabex.lxy.contacts.databinding;

import com.jaltabex.lxy.contacts.R;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;


public final class ListAddContactSearchBarBinding implements ViewBinding {

    @NonNull
    public final LinearLayout rootView;

    @NonNull
    public final LinearLayout searchBar;

    public ListAddContactSearchBarBinding(
            @NonNull LinearLayout rootView,
            @NonNull LinearLayout searchBar) {
        this.rootView = rootView;
        this.searchBar = searchBar;
    }

    @Override
    @NonNull
    public LinearLayout getRoot() {
        return this.rootView;
    }

    @NonNull
    public static ListAddContactSearchBarBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
        // Inflating with false ensures bind receives the layout's own root rather than parent;
        // with attachToParent true, parent must be non-null.
        View root = inflater.inflate(R.layout.list_add_contact_search_bar, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return ListAddContactSearchBarBinding.bind(root);
    }

    @NonNull
    public static ListAddContactSearchBarBinding bind(@NonNull View rootView) {
        // This explicit check makes a null argument fail with the message rootView before the cast
        // is reached.
        if (rootView == null) {
          throw new NullPointerException("rootView");
        }

        // No child lookup happens here. A root that is not a LinearLayout throws
        // ClassCastException.
        LinearLayout searchBar = (LinearLayout) rootView;

        return new ListAddContactSearchBarBinding(
                searchBar,
                searchBar
        );
    }

}
