/*
 * Binds a follow-list row whose LinearLayout root holds a follow button, an avatar and a nickname
 * text. inflate creates the row and hands it to bind. bind resolves the three children in a fixed
 * order, then either builds the binding or throws with the resource name of the first ID it could
 * not find.
 */
package com.jaltabex.lxy.stroll.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.jaltabex.lxy.stroll.R;
import com.jaltabex.lxy.stroll.widget.FollowButton2;
import com.jaltabex.lxy.uikit.widget.KxAvatarView;

/**
 * 我的关注列表条目
 */
public final class ItemStrollMyFollowBinding implements ViewBinding {
    @NonNull
    public final LinearLayout rootView;
    @NonNull
    public final FollowButton2 btnFollow;
    @NonNull
    public final KxAvatarView ivAvatar;
    @NonNull
    public final TextView tvNickname;

    /**
     * Takes the views in the same order bind looks them up; nothing here checks that they belong
     * to one row.
     */
    public ItemStrollMyFollowBinding(@NonNull LinearLayout rootView, @NonNull FollowButton2 btnFollow,
            @NonNull KxAvatarView ivAvatar, @NonNull TextView tvNickname) {
        this.rootView = rootView;
        this.btnFollow = btnFollow;
        this.ivAvatar = ivAvatar;
        this.tvNickname = tvNickname;
    }

    @Override
    @NonNull
    public LinearLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static ItemStrollMyFollowBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        // Passing false keeps the inflater from attaching the row itself; the row is added below
        // only when attachToParent is true, and then parent must not be null.
        View root = inflater.inflate(R.layout.item_stroll_my_follow, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static ItemStrollMyFollowBinding bind(@NonNull View rootView) {
        // Example: if btnFollow and ivAvatar are found but tvNickname is not, id ends as
        // R.id.tvNickname and the exception names that ID.
        int id;
        missingId: {
            id = R.id.btnFollow;
            FollowButton2 btnFollow = ViewBindings.findChildViewById(rootView, id);
            if (btnFollow == null) {
                break missingId;
            }

            id = R.id.ivAvatar;
            KxAvatarView ivAvatar = ViewBindings.findChildViewById(rootView, id);
            if (ivAvatar == null) {
                break missingId;
            }

            id = R.id.tvNickname;
            TextView tvNickname = ViewBindings.findChildViewById(rootView, id);
            if (tvNickname == null) {
                break missingId;
            }

            // The cast throws ClassCastException if the row root is not a LinearLayout.
            return new ItemStrollMyFollowBinding((LinearLayout) rootView, btnFollow, ivAvatar, tvNickname);
        }
        // getResourceName turns the numeric ID into its full resource name, which makes the
        // failure message readable.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
