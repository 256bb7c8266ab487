/*
 * Binds the AI agent prompt layout to eleven typed child-view fields plus its root
 * ConstraintLayout, so callers reach each view without their own lookups. inflate builds
 * R.layout.layout_fragment_ai_agent_prompt and forwards the root to bind. bind resolves each child
 * by ID in a fixed sequence and either returns a fully populated instance or throws on the first
 * ID it cannot find.
 */
package com.jaltabex.lxy.main.databinding;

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

import com.jaltabex.lxy.main.R;

public final class LayoutFragmentAiAgentPromptBinding implements ViewBinding {
    /**
     * The same view that bind received, returned unchanged by getRoot.
     */
    @NonNull
    public final ConstraintLayout rootView;

    @NonNull
    public final AppCompatTextView bookingTxt;

    @NonNull
    public final AppCompatTextView btnAddFriend;

    @NonNull
    public final AppCompatImageView btnBooking;

    @NonNull
    public final AppCompatImageView close;

    @NonNull
    public final AppCompatTextView desc;

    /**
     * Both dividers are text views, not plain View, so a lookup under these IDs assumes text views
     * in the layout.
     */
    @NonNull
    public final AppCompatTextView divider1;

    @NonNull
    public final AppCompatTextView divider2;

    /**
     * hour, min and sec are three separate text views, so callers set each one's text on its own.
     */
    @NonNull
    public final AppCompatTextView hour;

    @NonNull
    public final AppCompatImageView icClock;

    @NonNull
    public final AppCompatTextView min;

    @NonNull
    public final AppCompatTextView sec;

    /**
     * Assigns every argument to its field with no null checks. Only instances from bind are known
     * to have every field filled.
     */
    public LayoutFragmentAiAgentPromptBinding(@NonNull ConstraintLayout rootView,
            @NonNull AppCompatTextView bookingTxt, @NonNull AppCompatTextView btnAddFriend,
            @NonNull AppCompatImageView btnBooking, @NonNull AppCompatImageView close,
            @NonNull AppCompatTextView desc, @NonNull AppCompatTextView divider1,
            @NonNull AppCompatTextView divider2, @NonNull AppCompatTextView hour,
            @NonNull AppCompatImageView icClock, @NonNull AppCompatTextView min,
            @NonNull AppCompatTextView sec) {
        this.rootView = rootView;
        this.bookingTxt = bookingTxt;
        this.btnAddFriend = btnAddFriend;
        this.btnBooking = btnBooking;
        this.close = close;
        this.desc = desc;
        this.divider1 = divider1;
        this.divider2 = divider2;
        this.hour = hour;
        this.icClock = icClock;
        this.min = min;
        this.sec = sec;
    }

    @Override
    @NonNull
    public ConstraintLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static LayoutFragmentAiAgentPromptBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        // The parent is used only to produce layout params at this point, and false keeps the
        // inflater from attaching. The attachToParent flag decides separately whether addView
        // runs.
        View root = inflater.inflate(R.layout.layout_fragment_ai_agent_prompt, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static LayoutFragmentAiAgentPromptBinding bind(@NonNull View rootView) {
        int id;
        // A failed lookup jumps past the return to the exception below. The single return inside
        // the block therefore requires all eleven views.
        missingId: {
            // Setting id before each search keeps the last attempted ID in scope after a break,
            // which is the missing one.
            id = R.id.booking_txt;
            AppCompatTextView bookingTxt = ViewBindings.findChildViewById(rootView, id);
            if (bookingTxt == null) {
                break missingId;
            }

            id = R.id.btn_add_friend;
            AppCompatTextView btnAddFriend = ViewBindings.findChildViewById(rootView, id);
            if (btnAddFriend == null) {
                break missingId;
            }

            id = R.id.btn_booking;
            AppCompatImageView btnBooking = ViewBindings.findChildViewById(rootView, id);
            if (btnBooking == null) {
                break missingId;
            }

            // Lookups run top to bottom, so the report names only the earliest gap. If desc and
            // sec are both absent, only desc is named.
            id = R.id.close;
            AppCompatImageView close = ViewBindings.findChildViewById(rootView, id);
            if (close == null) {
                break missingId;
            }

            id = R.id.desc;
            AppCompatTextView desc = ViewBindings.findChildViewById(rootView, id);
            if (desc == null) {
                break missingId;
            }

            id = R.id.divider1;
            AppCompatTextView divider1 = ViewBindings.findChildViewById(rootView, id);
            if (divider1 == null) {
                break missingId;
            }

            id = R.id.divider2;
            AppCompatTextView divider2 = ViewBindings.findChildViewById(rootView, id);
            if (divider2 == null) {
                break missingId;
            }

            id = R.id.hour;
            AppCompatTextView hour = ViewBindings.findChildViewById(rootView, id);
            if (hour == null) {
                break missingId;
            }

            id = R.id.ic_clock;
            AppCompatImageView icClock = ViewBindings.findChildViewById(rootView, id);
            if (icClock == null) {
                break missingId;
            }

            id = R.id.min;
            AppCompatTextView min = ViewBindings.findChildViewById(rootView, id);
            if (min == null) {
                break missingId;
            }

            id = R.id.sec;
            AppCompatTextView sec = ViewBindings.findChildViewById(rootView, id);
            if (sec == null) {
                break missingId;
            }

            // The cast needs rootView to be a ConstraintLayout, or it throws ClassCastException
            // after every lookup has passed.
            return new LayoutFragmentAiAgentPromptBinding((ConstraintLayout) rootView, bookingTxt,
                    btnAddFriend, btnBooking, close, desc, divider1, divider2, hour, icClock, min,
                    sec);
        }
        // The failed ID is turned into its resource name, package:type/entry, and appended to the
        // fixed prefix of the NullPointerException message.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
