/*
 * Wraps the moment item layout, a RoundRectFrameLayout holding a cover image and a play button
 * image. inflate builds the view from the layout resource and passes it to bind. bind finds both
 * children and builds the binding, or throws with the resource name of the first one absent.
 */
package com.jaltabex.lxy.contacts.databinding;

import com.jaltabex.lxy.contacts.R;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.jaltabex.lxy.uikit.widget.RoundRectFrameLayout;

public final class LayoutAiUserDetailMomentItemBinding implements ViewBinding {
    @NonNull
    public final AppCompatImageView cover;

    @NonNull
    public final AppCompatImageView playBtn;

    @NonNull
    public final RoundRectFrameLayout root;

    public LayoutAiUserDetailMomentItemBinding(@NonNull RoundRectFrameLayout rootView,
                                               @NonNull AppCompatImageView cover, @NonNull AppCompatImageView playBtn) {
        this.root = rootView;
        this.cover = cover;
        this.playBtn = playBtn;
    }

    @Override
    @NonNull
    public RoundRectFrameLayout getRoot() {
        return this.root;
    }

    @NonNull
    public static LayoutAiUserDetailMomentItemBinding bind(@NonNull View rootView) {
        // Breaks out with the id of the first missing child view.
        int id;
        // cover is checked before play_btn, so if both are missing the message names cover only.
        missingId: {
            id = R.id.cover;
            AppCompatImageView cover = ViewBindings.findChildViewById(rootView, id);
            if (cover == null) {
                break missingId;
            }

            id = R.id.play_btn;
            AppCompatImageView playBtn = ViewBindings.findChildViewById(rootView, id);
            if (playBtn == null) {
                break missingId;
            }

            // Both children were found. The cast requires the root to be a RoundRectFrameLayout;
            // any other type throws ClassCastException.
            return new LayoutAiUserDetailMomentItemBinding((RoundRectFrameLayout) rootView, cover, playBtn);
        }
        // Converts the id kept from the failed step into its resource name for the exception text.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }

    @NonNull
    public static LayoutAiUserDetailMomentItemBinding inflate(@NonNull LayoutInflater inflater,
                                                              @Nullable ViewGroup parent, boolean attachToParent) {
        // Inflates with attachToParent false, so the parent only supplies layout params. When
        // asked, attaching is done afterward by addView, and bind runs on the new root in both
        // cases.
        View root = inflater.inflate(R.layout.layout_ai_user_detail_moment_item, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }
}
