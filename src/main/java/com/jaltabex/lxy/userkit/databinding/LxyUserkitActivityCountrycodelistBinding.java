/*
 * Binds the country-code list layout: a LinearLayout root that holds a character indicator
 * TextView, a CharIndexView, a ListView and a nested toolbar binding. Both inflate overloads end
 * in bind. Bind finds each child by id in a fixed order, hands the toolbar's view to that toolbar
 * binding's own bind, and only then builds the instance, so callers get every view without further
 * lookups.
 */
package com.jaltabex.lxy.userkit.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.jaltabex.lxy.uikit.widget.CharIndexView;
import com.jaltabex.lxy.userkit.R;

/**
 * Instances come from bind, and every field is final and set once, so each reference stays tied to
 * the view tree it was bound from.
 */
public final class LxyUserkitActivityCountrycodelistBinding implements ViewBinding {
    @NonNull
    public final TextView charIndicator;
    @NonNull
    public final CharIndexView indexView;
    @NonNull
    public final ListView list;
    @NonNull
    public final LinearLayout rootView;
    @NonNull
    public final LxyUserkitLayoutToolbarCountryCodeListBinding toolbar;

    public LxyUserkitActivityCountrycodelistBinding(@NonNull LinearLayout rootView, @NonNull TextView charIndicator, @NonNull CharIndexView indexView, @NonNull ListView list, @NonNull LxyUserkitLayoutToolbarCountryCodeListBinding toolbar) {
        this.rootView = rootView;
        this.charIndicator = charIndicator;
        this.indexView = indexView;
        this.list = list;
        this.toolbar = toolbar;
    }

    @NonNull
    public static LxyUserkitActivityCountrycodelistBinding bind(@NonNull View view) {
        // One id variable is reused for every lookup, so the failure message names the id that was
        // being searched when a child turned out to be missing; the first missing child ends
        // binding, and later ids are never checked.
        int id = R.id.char_indicator;
        TextView charIndicator = ViewBindings.findChildViewById(view, id);
        if (charIndicator == null) {
            // 如果找不到ID，记录ID名称
            String errorMessage = "Missing required view with ID: " + view.getResources().getResourceName(id);
            throw new NullPointerException(errorMessage);
        }

        id = R.id.index_view;
        CharIndexView indexView = ViewBindings.findChildViewById(view, id);
        if (indexView == null) {
            // 如果找不到ID，记录ID名称
            String errorMessage = "Missing required view with ID: " + view.getResources().getResourceName(id);
            throw new NullPointerException(errorMessage);
        }

        id = R.id.list;
        ListView list = ViewBindings.findChildViewById(view, id);
        if (list == null) {
            // 如果找不到ID，记录ID名称
            String errorMessage = "Missing required view with ID: " + view.getResources().getResourceName(id);
            throw new NullPointerException(errorMessage);
        }

        id = R.id.toolbar;
        // The toolbar is fetched as a plain View, with no widget type, and is passed whole to its
        // own binding's bind below; anything that call throws propagates out of this bind.
        View toolbarView = ViewBindings.findChildViewById(view, id);
        if (toolbarView == null) {
            // 如果找不到ID，记录ID名称
            String errorMessage = "Missing required view with ID: " + view.getResources().getResourceName(id);
            throw new NullPointerException(errorMessage);
        }
        LxyUserkitLayoutToolbarCountryCodeListBinding toolbar
                = LxyUserkitLayoutToolbarCountryCodeListBinding.bind(toolbarView);

        // The root is cast to LinearLayout only here, so a view with some other root type throws
        // ClassCastException after all four children were already found.
        return new LxyUserkitActivityCountrycodelistBinding((LinearLayout) view, charIndicator,
                indexView, list, toolbar);
    }

    @NonNull
    public static LxyUserkitActivityCountrycodelistBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static LxyUserkitActivityCountrycodelistBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
        // The inflater is always told not to attach, so it returns the inflated root and not the
        // parent. The parent is still passed so the root's layout params are generated from it.
        // When attachToParent is true, parent must be non-null for addView.
        View view = inflater.inflate(R.layout.lxy_userkit_activity_countrycodelist, parent, false);
        if (attachToParent) {
            parent.addView(view);
        }
        return bind(view);
    }

    @NonNull
    @Override
    public LinearLayout getRoot() {
        return rootView;
    }
}
