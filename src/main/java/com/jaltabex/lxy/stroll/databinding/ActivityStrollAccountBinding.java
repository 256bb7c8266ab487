/*
 * Ties the stroll account screen layout to typed fields for its root ConstraintLayout, nine child
 * views and a nested toolbar binding. The one-argument inflate passes no parent and forwards to
 * the three-argument form, which inflates R.layout.activity_stroll_account and hands the root to
 * bind. bind checks the child IDs in sequence. For the toolbar ID it wraps the found view with
 * LayoutToolbarBinding.bind, so the field exposes that binding instead of a raw view.
 */
package com.jaltabex.lxy.stroll.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.jaltabex.lxy.stroll.R;
import com.jaltabex.lxy.uikit.databinding.LayoutToolbarBinding;

public final class ActivityStrollAccountBinding implements ViewBinding {
    /**
     * The view given to bind, exposed through getRoot.
     */
    @NonNull
    public final ConstraintLayout rootView;

    @NonNull
    public final TextView btnPublish;

    @NonNull
    public final LinearLayout itemMyFollows;

    @NonNull
    public final LinearLayout itemMyInteractions;

    @NonNull
    public final LinearLayout itemPrivacy;

    @NonNull
    public final LinearLayout itemRealName;

    @NonNull
    public final ImageView ivAvatar;

    @NonNull
    public final LinearLayout layoutUserInfo;

    /**
     * Typed as CheckBox, so a lookup under this ID assumes a CheckBox-compatible view in the
     * layout.
     */
    @NonNull
    public final CheckBox switchAllowFriend;

    /**
     * Holds a binding object, not a view. Reach the toolbar's own children through it.
     */
    @NonNull
    public final LayoutToolbarBinding toolbar;

    @NonNull
    public final TextView tvNickname;

    /**
     * Copies each argument into its field without checks. bind is the only code here that ensures
     * all of them exist.
     */
    public ActivityStrollAccountBinding(@NonNull ConstraintLayout rootView,
            @NonNull TextView btnPublish, @NonNull LinearLayout itemMyFollows,
            @NonNull LinearLayout itemMyInteractions, @NonNull LinearLayout itemPrivacy,
            @NonNull LinearLayout itemRealName, @NonNull ImageView ivAvatar,
            @NonNull LinearLayout layoutUserInfo, @NonNull CheckBox switchAllowFriend,
            @NonNull LayoutToolbarBinding toolbar, @NonNull TextView tvNickname) {
        this.rootView = rootView;
        this.btnPublish = btnPublish;
        this.itemMyFollows = itemMyFollows;
        this.itemMyInteractions = itemMyInteractions;
        this.itemPrivacy = itemPrivacy;
        this.itemRealName = itemRealName;
        this.ivAvatar = ivAvatar;
        this.layoutUserInfo = layoutUserInfo;
        this.switchAllowFriend = switchAllowFriend;
        this.toolbar = toolbar;
        this.tvNickname = tvNickname;
    }

    @Override
    @NonNull
    public ConstraintLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static ActivityStrollAccountBinding inflate(@NonNull LayoutInflater inflater) {
        // No parent means the inflater has no container to build layout params from, and the view
        // is returned unattached.
        return inflate(inflater, null, false);
    }

    @NonNull
    public static ActivityStrollAccountBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        // Supplying parent while passing false lets the parent provide layout params without
        // attaching. Only the explicit addView below attaches the view.
        View root = inflater.inflate(R.layout.activity_stroll_account, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static ActivityStrollAccountBinding bind(@NonNull View rootView) {
        int id;
        // Each failed lookup breaks to the error path below. Reaching the return means every view,
        // including the toolbar, was found.
        missingId: {
            // id is set before every search, so after a break it names the view that was not
            // found.
            id = R.id.btnPublish;
            TextView btnPublish = ViewBindings.findChildViewById(rootView, id);
            if (btnPublish == null) {
                break missingId;
            }

            id = R.id.itemMyFollows;
            LinearLayout itemMyFollows = ViewBindings.findChildViewById(rootView, id);
            if (itemMyFollows == null) {
                break missingId;
            }

            id = R.id.itemMyInteractions;
            LinearLayout itemMyInteractions = ViewBindings.findChildViewById(rootView, id);
            if (itemMyInteractions == null) {
                break missingId;
            }

            id = R.id.itemPrivacy;
            LinearLayout itemPrivacy = ViewBindings.findChildViewById(rootView, id);
            if (itemPrivacy == null) {
                break missingId;
            }

            id = R.id.itemRealName;
            LinearLayout itemRealName = ViewBindings.findChildViewById(rootView, id);
            if (itemRealName == null) {
                break missingId;
            }

            id = R.id.ivAvatar;
            ImageView ivAvatar = ViewBindings.findChildViewById(rootView, id);
            if (ivAvatar == null) {
                break missingId;
            }

            id = R.id.layoutUserInfo;
            LinearLayout layoutUserInfo = ViewBindings.findChildViewById(rootView, id);
            if (layoutUserInfo == null) {
                break missingId;
            }

            id = R.id.switchAllowFriend;
            CheckBox switchAllowFriend = ViewBindings.findChildViewById(rootView, id);
            if (switchAllowFriend == null) {
                break missingId;
            }

            id = R.id.toolbar;
            // Looked up as a plain View because it is wrapped in its own binding rather than
            // stored directly.
            View toolbar = ViewBindings.findChildViewById(rootView, id);
            if (toolbar == null) {
                break missingId;
            }
            // The toolbar binding is built right away, before tvNickname is checked. Any failure
            // inside LayoutToolbarBinding.bind therefore surfaces before a missing tvNickname
            // would.
            LayoutToolbarBinding binding_toolbar = LayoutToolbarBinding.bind(toolbar);

            id = R.id.tvNickname;
            TextView tvNickname = ViewBindings.findChildViewById(rootView, id);
            if (tvNickname == null) {
                break missingId;
            }

            // rootView must be a ConstraintLayout, or the cast throws ClassCastException.
            return new ActivityStrollAccountBinding((ConstraintLayout) rootView, btnPublish,
                    itemMyFollows, itemMyInteractions, itemPrivacy, itemRealName, ivAvatar,
                    layoutUserInfo, switchAllowFriend, binding_toolbar, tvNickname);
        }
        // Converts the failed ID into a package:type/entry resource name for the message. If only
        // tvNickname were missing, it alone would be named, because every earlier check passed.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
