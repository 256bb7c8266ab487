package com.jaltabex.lxy.main.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.Toolbar;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.jaltabex.lxy.main.R;
import com.jaltabex.lxy.uikit.widget.MoodBar;

/**
 * Binding for layout_toolbar_custom_main, the main screen's toolbar: a Toolbar root holding the
 * title, the teenager-mode icon and the mood bar.
 */
public final class LayoutToolbarCustomMainBinding implements ViewBinding {

    @NonNull
    public final Toolbar rootView;

    @NonNull
    public final MoodBar moodBar;

    @NonNull
    public final TextView title;

    @NonNull
    public final ImageView youngProtectIcon;

    public LayoutToolbarCustomMainBinding(@NonNull Toolbar rootView, @NonNull MoodBar moodBar,
                                          @NonNull TextView title, @NonNull ImageView youngProtectIcon) {
        this.rootView = rootView;
        this.moodBar = moodBar;
        this.title = title;
        this.youngProtectIcon = youngProtectIcon;
    }

    @NonNull
    public static LayoutToolbarCustomMainBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static LayoutToolbarCustomMainBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
        View root = inflater.inflate(R.layout.layout_toolbar_custom_main, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static LayoutToolbarCustomMainBinding bind(@NonNull View rootView) {
        int id = R.id.mood_bar;
        MoodBar moodBar = ViewBindings.findChildViewById(rootView, id);
        if (moodBar != null) {
            id = R.id.title;
            TextView title = ViewBindings.findChildViewById(rootView, id);
            if (title != null) {
                id = R.id.young_protect_icon;
                ImageView youngProtectIcon = ViewBindings.findChildViewById(rootView, id);
                if (youngProtectIcon != null) {
                    return new LayoutToolbarCustomMainBinding((Toolbar) rootView, moodBar, title, youngProtectIcon);
                }
            }
        }
        throw new NullPointerException("Missing required view with ID: ".concat(rootView.getResources().getResourceName(id)));
    }

    @Override
    @NonNull
    public Toolbar getRoot() {
        return rootView;
    }
}
