/*
 * Binds a follow-notice row whose ConstraintLayout root holds a follow button, an avatar, a user
 * name, an action text and a time. inflate creates the row and passes it to bind. bind resolves
 * the five children in order and either returns a full binding or throws naming the first missing
 * ID. Every field of a bound result is therefore non-null.
 */
package com.jaltabex.lxy.stroll.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.jaltabex.lxy.stroll.R;
import com.jaltabex.lxy.stroll.widget.FollowButton2;
import com.jaltabex.lxy.uikit.widget.KxAvatarView;

/**
 * 通知 - 关注的通知
 */
public final class ItemStrollNoticeFollowBinding implements ViewBinding {
    @NonNull
    public final ConstraintLayout rootView;
    /**
     * Typed as FollowButton2, so a view of another class at this ID makes bind throw
     * ClassCastException.
     */
    @NonNull
    public final FollowButton2 btnFollow;
    @NonNull
    public final KxAvatarView ivAvatar;
    @NonNull
    public final TextView tvAction;
    @NonNull
    public final TextView tvTime;
    @NonNull
    public final TextView tvUsername;

    /**
     * Stores the views in the order bind resolves them; building it directly skips every lookup
     * and check.
     */
    public ItemStrollNoticeFollowBinding(@NonNull ConstraintLayout rootView,
            @NonNull FollowButton2 btnFollow, @NonNull KxAvatarView ivAvatar,
            @NonNull TextView tvAction, @NonNull TextView tvTime, @NonNull TextView tvUsername) {
        this.rootView = rootView;
        this.btnFollow = btnFollow;
        this.ivAvatar = ivAvatar;
        this.tvAction = tvAction;
        this.tvTime = tvTime;
        this.tvUsername = tvUsername;
    }

    @Override
    @NonNull
    public ConstraintLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static ItemStrollNoticeFollowBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        // Attachment is left to the code below, so the row joins parent only when attachToParent
        // is true, and parent must then not be null.
        View root = inflater.inflate(R.layout.item_stroll_notice_follow, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static ItemStrollNoticeFollowBinding bind(@NonNull View rootView) {
        // id is updated before each lookup, which lets the failure path name the exact view that
        // was not found.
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

            id = R.id.tvAction;
            TextView tvAction = ViewBindings.findChildViewById(rootView, id);
            if (tvAction == null) {
                break missingId;
            }

            id = R.id.tvTime;
            TextView tvTime = ViewBindings.findChildViewById(rootView, id);
            if (tvTime == null) {
                break missingId;
            }

            id = R.id.tvUsername;
            TextView tvUsername = ViewBindings.findChildViewById(rootView, id);
            if (tvUsername == null) {
                break missingId;
            }

            // Cast and argument order must both match the constructor; a non-ConstraintLayout root
            // throws ClassCastException.
            return new ItemStrollNoticeFollowBinding((ConstraintLayout) rootView, btnFollow,
                    ivAvatar, tvAction, tvTime, tvUsername);
        }
        // Runs only after a break, turning the numeric ID of the missing view into its resource
        // name for the exception.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
