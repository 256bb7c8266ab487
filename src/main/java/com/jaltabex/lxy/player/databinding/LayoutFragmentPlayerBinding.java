/*
 * Inflates or binds the player fragment layout and keeps typed references to its root frame,
 * PlayerView and watermark image. Both inflate overloads inflate without attaching, add the root
 * to the parent only when asked, then pass it to bind. bind looks up each child by id and fails
 * with the name of the first one missing.
 */
package com.jaltabex.lxy.player.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.media3.ui.PlayerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.jaltabex.lxy.player.R;

public final class LayoutFragmentPlayerBinding implements ViewBinding {
    @NonNull
    public final FrameLayout rootView;
    @NonNull
    public final PlayerView player;
    @NonNull
    public final AppCompatImageView watermark;

    public LayoutFragmentPlayerBinding(@NonNull FrameLayout rootView, @NonNull PlayerView player, @NonNull AppCompatImageView watermark) {
        this.rootView = rootView;
        this.player = player;
        this.watermark = watermark;
    }

    @NonNull
    public static LayoutFragmentPlayerBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static LayoutFragmentPlayerBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
        // Inflating with attach false and adding afterwards makes the returned root the inflated
        // view, not the parent; attachToParent true needs a non-null parent.
        View root = inflater.inflate(R.layout.layout_fragment_player, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static LayoutFragmentPlayerBinding bind(@NonNull View rootView) {
        // holds the id of the view that is looked up last, reported if it is missing
        int i = R.id.player;
        PlayerView player = (PlayerView) ViewBindings.findChildViewById(rootView, i);
        if (player != null) {
            i = R.id.watermark;
            AppCompatImageView watermark = (AppCompatImageView) ViewBindings.findChildViewById(rootView, i);
            if (watermark != null) {
                // The root is cast to FrameLayout, so bind needs that root type and throws
                // ClassCastException otherwise.
                return new LayoutFragmentPlayerBinding((FrameLayout) rootView, player, watermark);
            }
        }
        // i still holds the id whose lookup returned null, so the message names the first missing
        // view. For example, it names watermark when player was found.
        String missingId = rootView.getResources().getResourceName(i);
        throw new NullPointerException("Missing required view with ID: " + missingId);
    }

    @Override
    @NonNull
    public FrameLayout getRoot() {
        return this.rootView;
    }
}
