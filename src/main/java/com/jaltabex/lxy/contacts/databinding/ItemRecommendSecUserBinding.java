/*
 * Gives typed access to the item_recommend_sec_user layout: a ConstraintLayout root containing a
 * KxAvatarView, five AppCompatImageViews and three AppCompatTextViews. Callers use the
 * three-argument inflate, which creates the view tree and passes it to bind, or call bind on an
 * existing view. bind searches for the nine children by id one after another and returns a binding
 * only if all are found; the first absent view ends the search, and its id is reported in a
 * NullPointerException.
 */
package com.jaltabex.lxy.contacts.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.jaltabex.lxy.contacts.R;
import com.jaltabex.lxy.uikit.widget.KxAvatarView;

/**
 * item_recommend_sec_user布局类，提供对页面内控件的便捷访问。
 */
public final class ItemRecommendSecUserBinding implements ViewBinding {
    @NonNull
    public final ConstraintLayout rootView;

    @NonNull
    public final KxAvatarView avatar;

    @NonNull
    public final AppCompatTextView desc;

    @NonNull
    public final AppCompatImageView gender;

    @NonNull
    public final AppCompatImageView image;

    @NonNull
    public final AppCompatImageView select;

    @NonNull
    public final AppCompatTextView sign;

    @NonNull
    public final AppCompatTextView title;

    @NonNull
    public final AppCompatImageView video;

    @NonNull
    public final AppCompatImageView vip;

    /**
     * Takes the ten references as they are; only bind checks that each child was found before
     * calling this.
     */
    public ItemRecommendSecUserBinding(@NonNull ConstraintLayout rootView, @NonNull KxAvatarView avatar,
            @NonNull AppCompatTextView desc, @NonNull AppCompatImageView gender, @NonNull AppCompatImageView image,
            @NonNull AppCompatImageView select, @NonNull AppCompatTextView sign, @NonNull AppCompatTextView title,
            @NonNull AppCompatImageView video, @NonNull AppCompatImageView vip) {
        this.rootView = rootView;
        this.avatar = avatar;
        this.desc = desc;
        this.gender = gender;
        this.image = image;
        this.select = select;
        this.sign = sign;
        this.title = title;
        this.video = video;
        this.vip = vip;
    }

    @Override
    @NonNull
    public ConstraintLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static ItemRecommendSecUserBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent,
            boolean attachToParent) {
        // Inflating with attach false returns this item's root even when a parent is given; the
        // parent then only supplies LayoutParams, and addView below attaches when asked, which
        // needs a non-null parent.
        View view = inflater.inflate(R.layout.item_recommend_sec_user, parent, false);
        if (attachToParent) {
            parent.addView(view);
        }
        return bind(view);
    }

    @NonNull
    public static ItemRecommendSecUserBinding bind(@NonNull View rootView) {
        // Leaving the block early keeps the id of the first missing view.
        int id;
        missingId: {
            // Children are looked up in a fixed order, with id set first each time; for example,
            // if avatar, desc and gender are found but image is not, the break runs with id equal
            // to R.id.image.
            id = R.id.avatar;
            KxAvatarView avatar = ViewBindings.findChildViewById(rootView, id);
            if (avatar == null) {
                break missingId;
            }
            id = R.id.desc;
            AppCompatTextView desc = ViewBindings.findChildViewById(rootView, id);
            if (desc == null) {
                break missingId;
            }
            id = R.id.gender;
            AppCompatImageView gender = ViewBindings.findChildViewById(rootView, id);
            if (gender == null) {
                break missingId;
            }
            id = R.id.image;
            AppCompatImageView image = ViewBindings.findChildViewById(rootView, id);
            if (image == null) {
                break missingId;
            }
            id = R.id.select;
            AppCompatImageView select = ViewBindings.findChildViewById(rootView, id);
            if (select == null) {
                break missingId;
            }
            id = R.id.sign;
            AppCompatTextView sign = ViewBindings.findChildViewById(rootView, id);
            if (sign == null) {
                break missingId;
            }
            id = R.id.title;
            AppCompatTextView title = ViewBindings.findChildViewById(rootView, id);
            if (title == null) {
                break missingId;
            }
            id = R.id.video;
            AppCompatImageView video = ViewBindings.findChildViewById(rootView, id);
            if (video == null) {
                break missingId;
            }
            id = R.id.vip;
            AppCompatImageView vip = ViewBindings.findChildViewById(rootView, id);
            if (vip == null) {
                break missingId;
            }

            // Reached only after all nine lookups succeed; the cast throws ClassCastException if
            // the root is not a ConstraintLayout.
            return new ItemRecommendSecUserBinding((ConstraintLayout) rootView, avatar, desc, gender, image, select,
                    sign, title, video, vip);
        }
        // getResourceName converts the failing id into its resource name for the exception
        // message.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
