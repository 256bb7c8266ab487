/*
 * Holds typed references to the views of the AI user detail header layout, so callers can set them
 * without repeated id lookups. The static bind method takes an already inflated root and resolves
 * its eleven required children in a fixed order. If any child is absent, bind throws; otherwise it
 * hands every child to the constructor. getRoot then returns the ConstraintLayout those children
 * sit under.
 */
package com.jaltabex.lxy.contacts.databinding;

import com.jaltabex.lxy.contacts.R;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.jaltabex.lxy.uikit.widget.FrameAvatarView;

public final class LayoutAiUserDetailHeaderBinding implements ViewBinding {
    @NonNull
    public final TextView age;

    @NonNull
    public final ImageView aiTag;

    @NonNull
    public final FrameAvatarView avatar;

    @NonNull
    public final RelativeLayout avatarContainer;

    @NonNull
    public final AppCompatImageView gender;

    @NonNull
    public final ConstraintLayout infosContainer;

    @NonNull
    public final TextView kouxinNum;

    @NonNull
    public final TextView location;

    @NonNull
    public final TextView nickname;

    @NonNull
    public final AppCompatImageView septLine;

    @NonNull
    public final TextView userName;

    /**
     * The top view of the layout. bind casts the passed view to ConstraintLayout, so this view and
     * every child field come from the same view tree.
     */
    @NonNull
    public final ConstraintLayout root;

    /**
     * Stores references only and does no lookups or checks. A caller building one directly must
     * supply views from one layout, while bind does the finding.
     */
    public LayoutAiUserDetailHeaderBinding(@NonNull ConstraintLayout rootView, @NonNull TextView age,
                                           @NonNull ImageView aiTag, @NonNull FrameAvatarView avatar,
                                           @NonNull RelativeLayout avatarContainer, @NonNull AppCompatImageView gender,
                                           @NonNull ConstraintLayout infosContainer, @NonNull TextView kouxinNum,
                                           @NonNull TextView location, @NonNull TextView nickname,
                                           @NonNull AppCompatImageView septLine, @NonNull TextView userName) {
        this.root = rootView;
        this.age = age;
        this.aiTag = aiTag;
        this.avatar = avatar;
        this.avatarContainer = avatarContainer;
        this.gender = gender;
        this.infosContainer = infosContainer;
        this.kouxinNum = kouxinNum;
        this.location = location;
        this.nickname = nickname;
        this.septLine = septLine;
        this.userName = userName;
    }

    @Override
    @NonNull
    public ConstraintLayout getRoot() {
        return this.root;
    }

    @NonNull
    public static LayoutAiUserDetailHeaderBinding bind(@NonNull View rootView) {
        // Breaks out with the id of the first missing child view.
        int id;
        // Each step assigns id before searching, so when a null result breaks out, id still names
        // the view that was missing, and no later view is looked up. For example, if gender and
        // location are both absent, only gender is reported.
        missingId: {
            id = R.id.age;
            // findChildViewById searches the views below rootView, not rootView itself.
            TextView age = ViewBindings.findChildViewById(rootView, id);
            if (age == null) {
                break missingId;
            }

            id = R.id.ai_tag;
            ImageView aiTag = ViewBindings.findChildViewById(rootView, id);
            if (aiTag == null) {
                break missingId;
            }

            id = R.id.avatar;
            FrameAvatarView avatar = ViewBindings.findChildViewById(rootView, id);
            if (avatar == null) {
                break missingId;
            }

            id = R.id.avatar_container;
            RelativeLayout avatarContainer = ViewBindings.findChildViewById(rootView, id);
            if (avatarContainer == null) {
                break missingId;
            }

            id = R.id.gender;
            AppCompatImageView gender = ViewBindings.findChildViewById(rootView, id);
            if (gender == null) {
                break missingId;
            }

            id = R.id.infos_container;
            ConstraintLayout infosContainer = ViewBindings.findChildViewById(rootView, id);
            if (infosContainer == null) {
                break missingId;
            }

            id = R.id.kouxin_num;
            TextView kouxinNum = ViewBindings.findChildViewById(rootView, id);
            if (kouxinNum == null) {
                break missingId;
            }

            id = R.id.location;
            TextView location = ViewBindings.findChildViewById(rootView, id);
            if (location == null) {
                break missingId;
            }

            id = R.id.nickname;
            TextView nickname = ViewBindings.findChildViewById(rootView, id);
            if (nickname == null) {
                break missingId;
            }

            id = R.id.sept_line;
            AppCompatImageView septLine = ViewBindings.findChildViewById(rootView, id);
            if (septLine == null) {
                break missingId;
            }

            id = R.id.user_name;
            TextView userName = ViewBindings.findChildViewById(rootView, id);
            if (userName == null) {
                break missingId;
            }

            // Reached only when all eleven lookups returned non-null. The cast throws
            // ClassCastException if the root is not a ConstraintLayout.
            return new LayoutAiUserDetailHeaderBinding((ConstraintLayout) rootView, age, aiTag, avatar,
                    avatarContainer, gender, infosContainer, kouxinNum, location, nickname, septLine, userName);
        }
        // getResourceName turns the numeric id into its package:type/entry name so the message is
        // readable. It throws Resources.NotFoundException if the id is unknown to these resources.
        String missingId = rootView.getResources().getResourceName(id);
        // Throwing here rather than returning null means bind never yields a binding with an
        // absent field.
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
