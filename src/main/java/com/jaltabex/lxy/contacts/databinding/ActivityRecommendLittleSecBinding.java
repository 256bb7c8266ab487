/*
 * Gives typed access to the views of the activity_recommend_little_sec layout: a ConstraintLayout
 * root holding a RecyclerView, a StateView, a FrameLayout, an image view, a toolbar and three text
 * views. inflate creates the view tree from the layout resource and forwards it to bind. bind
 * looks up the eight children by id, stops at the first one it cannot find, and builds the binding
 * only when all are present.
 */
package com.jaltabex.lxy.contacts.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.appcompat.widget.Toolbar;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.jaltabex.lxy.contacts.R;
import com.jaltabex.lxy.uikit.listui.widget.StateView;

/**
 * activity_recommend_little_sec布局类，提供对页面内控件的便捷访问。
 */
public final class ActivityRecommendLittleSecBinding implements ViewBinding {
    @NonNull
    public final ConstraintLayout rootView;

    @NonNull
    public final AppCompatTextView btnOneKeyAdd;

    @NonNull
    public final FrameLayout loadingError;

    @NonNull
    public final AppCompatImageView oneKeyArea;

    @NonNull
    public final RecyclerView recommendFriends;

    @NonNull
    public final AppCompatTextView recommendTips;

    @NonNull
    public final StateView stateView;

    @NonNull
    public final TextView title;

    @NonNull
    public final Toolbar toolbar;

    /**
     * Assigns the nine references without checks; only bind verifies that each child was found in
     * the layout.
     */
    public ActivityRecommendLittleSecBinding(@NonNull ConstraintLayout rootView,
            @NonNull AppCompatTextView btnOneKeyAdd, @NonNull FrameLayout loadingError,
            @NonNull AppCompatImageView oneKeyArea, @NonNull RecyclerView recommendFriends,
            @NonNull AppCompatTextView recommendTips, @NonNull StateView stateView, @NonNull TextView title,
            @NonNull Toolbar toolbar) {
        this.rootView = rootView;
        this.btnOneKeyAdd = btnOneKeyAdd;
        this.loadingError = loadingError;
        this.oneKeyArea = oneKeyArea;
        this.recommendFriends = recommendFriends;
        this.recommendTips = recommendTips;
        this.stateView = stateView;
        this.title = title;
        this.toolbar = toolbar;
    }

    @Override
    @NonNull
    public ConstraintLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static ActivityRecommendLittleSecBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static ActivityRecommendLittleSecBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        // The inflater is never asked to attach, because attaching through it would make it return
        // the parent; addView below attaches instead, so bind always sees this layout's root.
        View view = inflater.inflate(R.layout.activity_recommend_little_sec, parent, false);
        // With attachToParent true, parent cannot be null, since addView is called on it without a
        // check.
        if (attachToParent) {
            parent.addView(view);
        }
        return bind(view);
    }

    @NonNull
    public static ActivityRecommendLittleSecBinding bind(@NonNull View rootView) {
        // Leaving the block early keeps the id of the first missing view.
        int id;
        missingId: {
            // Lookups go in field order and each first records its id; if btn_one_key_add is found
            // but loading_error is not, the block is left with id set to R.id.loading_error and no
            // later view is searched.
            id = R.id.btn_one_key_add;
            AppCompatTextView btnOneKeyAdd = ViewBindings.findChildViewById(rootView, id);
            if (btnOneKeyAdd == null) {
                break missingId;
            }
            id = R.id.loading_error;
            FrameLayout loadingError = ViewBindings.findChildViewById(rootView, id);
            if (loadingError == null) {
                break missingId;
            }
            id = R.id.one_key_area;
            AppCompatImageView oneKeyArea = ViewBindings.findChildViewById(rootView, id);
            if (oneKeyArea == null) {
                break missingId;
            }
            id = R.id.recommend_friends;
            RecyclerView recommendFriends = ViewBindings.findChildViewById(rootView, id);
            if (recommendFriends == null) {
                break missingId;
            }
            id = R.id.recommend_tips;
            AppCompatTextView recommendTips = ViewBindings.findChildViewById(rootView, id);
            if (recommendTips == null) {
                break missingId;
            }
            id = R.id.state_view;
            StateView stateView = ViewBindings.findChildViewById(rootView, id);
            if (stateView == null) {
                break missingId;
            }
            id = R.id.title;
            TextView title = ViewBindings.findChildViewById(rootView, id);
            if (title == null) {
                break missingId;
            }
            id = R.id.toolbar;
            // R.id.toolbar is also used by the one-key-gender layout; the search starts from
            // rootView, so it returns this layout's toolbar.
            Toolbar toolbar = ViewBindings.findChildViewById(rootView, id);
            if (toolbar == null) {
                break missingId;
            }

            // All eight children were found; casting rootView requires it to be a
            // ConstraintLayout, and any other type throws ClassCastException here.
            return new ActivityRecommendLittleSecBinding((ConstraintLayout) rootView, btnOneKeyAdd, loadingError,
                    oneKeyArea, recommendFriends, recommendTips, stateView, title, toolbar);
        }
        // Reached only through a break; the failing id becomes its resource name, so a missing
        // state_view gives a message ending in state_view.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
