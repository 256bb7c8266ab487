/*
 * Binds the fragment_face_to_face_result layout, whose LinearLayout root holds a TextView join
 * button and a RecyclerView contact list. The inflate overloads inflate the layout and pass its
 * root to bind. bind finds both views by ID and throws a NullPointerException naming the first one
 * that is missing.
 */
package com.jaltabex.lxy.imkit.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.jaltabex.lxy.imkit.R;

public final class FragmentFaceToFaceResultBinding implements ViewBinding {
    @NonNull
    public final LinearLayout rootView;

    /**
     * Filled from the view with ID btn_join, and contactsList is filled from rv_contacts.
     */
    @NonNull
    public final TextView joinButton;

    @NonNull
    public final RecyclerView contactsList;

    public FragmentFaceToFaceResultBinding(@NonNull LinearLayout rootView, @NonNull TextView joinButton,
                                            @NonNull RecyclerView contactsList) {
        this.rootView = rootView;
        this.joinButton = joinButton;
        this.contactsList = contactsList;
    }

    @Override
    @NonNull
    public LinearLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static FragmentFaceToFaceResultBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static FragmentFaceToFaceResultBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        // Inflated with attachToParent set to false so the layout root itself is returned, and it
        // is added to parent afterwards only when requested.
        View root = inflater.inflate(R.layout.fragment_face_to_face_result, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static FragmentFaceToFaceResultBinding bind(@NonNull View rootView) {
        // id holds the last looked-up view ID so a missing view can be reported by name.
        int id;
        // Lookups run in order, so if btn_join is missing, the message names it and rv_contacts is
        // never searched.
        missingId: {
            id = R.id.btn_join;
            TextView btnJoin = ViewBindings.findChildViewById(rootView, id);
            if (btnJoin == null) {
                break missingId;
            }

            id = R.id.rv_contacts;
            RecyclerView rvContacts = ViewBindings.findChildViewById(rootView, id);
            if (rvContacts == null) {
                break missingId;
            }

            // Built only after both views are found, and the root must itself be a LinearLayout
            // for the cast to succeed.
            return new FragmentFaceToFaceResultBinding((LinearLayout) rootView, btnJoin,
                    rvContacts);
        }
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
