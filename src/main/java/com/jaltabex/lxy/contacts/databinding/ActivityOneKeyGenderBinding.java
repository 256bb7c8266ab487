/*
 * Gives typed access to the views of the activity_one_key_gender layout: a ConstraintLayout root,
 * four image views, a toolbar and three text views. inflate builds the layout from its resource
 * and passes the new view to bind, which can also be called on a view the caller already has. bind
 * finds the eight children by id in a fixed order and returns a binding only when every lookup
 * succeeds; otherwise it throws.
 */
package com.jaltabex.lxy.contacts.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.Toolbar;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.jaltabex.lxy.contacts.R;

/**
 * activity_one_key_gender布局类，提供对页面内控件的便捷访问。
 */
public final class ActivityOneKeyGenderBinding implements ViewBinding {
    @NonNull
    public final ConstraintLayout rootView;

    @NonNull
    public final ImageView genderFemale;

    @NonNull
    public final ImageView genderMale;

    @NonNull
    public final ImageView headerIcon;

    @NonNull
    public final ImageView ivBackToolbar;

    @NonNull
    public final Toolbar toolbar;

    @NonNull
    public final TextView tvGenderSubtitle;

    @NonNull
    public final TextView tvGenderTitle;

    @NonNull
    public final TextView tvJump;

    public ActivityOneKeyGenderBinding(@NonNull ConstraintLayout rootView, @NonNull ImageView genderFemale,
            @NonNull ImageView genderMale, @NonNull ImageView headerIcon, @NonNull ImageView ivBackToolbar,
            @NonNull Toolbar toolbar, @NonNull TextView tvGenderSubtitle, @NonNull TextView tvGenderTitle,
            @NonNull TextView tvJump) {
        this.rootView = rootView;
        this.genderFemale = genderFemale;
        this.genderMale = genderMale;
        this.headerIcon = headerIcon;
        this.ivBackToolbar = ivBackToolbar;
        this.toolbar = toolbar;
        this.tvGenderSubtitle = tvGenderSubtitle;
        this.tvGenderTitle = tvGenderTitle;
        this.tvJump = tvJump;
    }

    @Override
    @NonNull
    public ConstraintLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static ActivityOneKeyGenderBinding inflate(@NonNull LayoutInflater inflater) {
        // Passes no parent, so the view comes back detached and the layout's root attributes get
        // no parent LayoutParams.
        return inflate(inflater, null, false);
    }

    @NonNull
    public static ActivityOneKeyGenderBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent,
            boolean attachToParent) {
        // The inflater is always told not to attach, so it returns the layout's own root rather
        // than the parent; the parent, when present, only supplies LayoutParams.
        View view = inflater.inflate(R.layout.activity_one_key_gender, parent, false);
        if (attachToParent) {
            // Reached only when attachToParent is true, which needs a non-null parent because
            // addView is called on it directly.
            parent.addView(view);
        }
        return bind(view);
    }

    @NonNull
    public static ActivityOneKeyGenderBinding bind(@NonNull View rootView) {
        // Leaving the block early keeps the id of the first missing view.
        int id;
        missingId: {
            // Each step sets id before its lookup, so a failed lookup leaves that id in place for
            // the message; for example, if gender_male is the first view not found, the break at
            // its check runs with id equal to R.id.gender_male.
            id = R.id.gender_female;
            ImageView genderFemale = ViewBindings.findChildViewById(rootView, id);
            if (genderFemale == null) {
                break missingId;
            }
            id = R.id.gender_male;
            ImageView genderMale = ViewBindings.findChildViewById(rootView, id);
            if (genderMale == null) {
                break missingId;
            }
            id = R.id.header_icon;
            ImageView headerIcon = ViewBindings.findChildViewById(rootView, id);
            if (headerIcon == null) {
                break missingId;
            }
            id = R.id.iv_back_toolbar;
            ImageView ivBackToolbar = ViewBindings.findChildViewById(rootView, id);
            if (ivBackToolbar == null) {
                break missingId;
            }
            id = R.id.toolbar;
            Toolbar toolbar = ViewBindings.findChildViewById(rootView, id);
            if (toolbar == null) {
                break missingId;
            }
            id = R.id.tv_gender_subtitle;
            TextView tvGenderSubtitle = ViewBindings.findChildViewById(rootView, id);
            if (tvGenderSubtitle == null) {
                break missingId;
            }
            id = R.id.tv_gender_title;
            TextView tvGenderTitle = ViewBindings.findChildViewById(rootView, id);
            if (tvGenderTitle == null) {
                break missingId;
            }
            id = R.id.tv_jump;
            TextView tvJump = ViewBindings.findChildViewById(rootView, id);
            if (tvJump == null) {
                break missingId;
            }

            // Reached only when all eight lookups succeeded; the cast requires the given view to
            // be a ConstraintLayout and otherwise throws ClassCastException.
            return new ActivityOneKeyGenderBinding((ConstraintLayout) rootView, genderFemale, genderMale, headerIcon,
                    ivBackToolbar, toolbar, tvGenderSubtitle, tvGenderTitle, tvJump);
        }
        // getResourceName turns the numeric id into its full resource name, so the message names
        // the view instead of a raw number.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
