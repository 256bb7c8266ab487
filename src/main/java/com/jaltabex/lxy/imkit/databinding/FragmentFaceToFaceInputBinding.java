/*
 * Binds the fragment_face_to_face_input layout, whose LinearLayout root holds ten digit
 * ImageButtons and a back button. Either inflate overload inflates the layout and hands its root
 * to bind, or a caller can call bind directly on a view that is already inflated. bind looks up
 * every button by ID and builds the binding only when all eleven are found; otherwise it throws.
 */
package com.jaltabex.lxy.imkit.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.jaltabex.lxy.imkit.R;

public final class FragmentFaceToFaceInputBinding implements ViewBinding {
    @NonNull
    public final LinearLayout rootView;

    /**
     * bind fills each button field from the view with the matching ID, so btn0 comes from
     * R.id.btn0 and btnBack comes from R.id.btn_back.
     */
    @NonNull
    public final ImageButton btn0;

    @NonNull
    public final ImageButton btn1;

    @NonNull
    public final ImageButton btn2;

    @NonNull
    public final ImageButton btn3;

    @NonNull
    public final ImageButton btn4;

    @NonNull
    public final ImageButton btn5;

    @NonNull
    public final ImageButton btn6;

    @NonNull
    public final ImageButton btn7;

    @NonNull
    public final ImageButton btn8;

    @NonNull
    public final ImageButton btn9;

    @NonNull
    public final ImageButton btnBack;

    /**
     * Stores the views as given, without checking them; only the bind path guarantees that each
     * argument was found in the layout.
     */
    public FragmentFaceToFaceInputBinding(@NonNull LinearLayout rootView,
                                           @NonNull ImageButton btn0, @NonNull ImageButton btn1, @NonNull ImageButton btn2,
                                           @NonNull ImageButton btn3, @NonNull ImageButton btn4, @NonNull ImageButton btn5,
                                           @NonNull ImageButton btn6, @NonNull ImageButton btn7, @NonNull ImageButton btn8,
                                           @NonNull ImageButton btn9, @NonNull ImageButton btnBack) {
        this.rootView = rootView;
        this.btn0 = btn0;
        this.btn1 = btn1;
        this.btn2 = btn2;
        this.btn3 = btn3;
        this.btn4 = btn4;
        this.btn5 = btn5;
        this.btn6 = btn6;
        this.btn7 = btn7;
        this.btn8 = btn8;
        this.btn9 = btn9;
        this.btnBack = btnBack;
    }

    @Override
    @NonNull
    public LinearLayout getRoot() {
        return rootView;
    }

    /**
     * Inflates with no parent, so the root gets no layout params from a container and is not
     * attached anywhere.
     */
    @NonNull
    public static FragmentFaceToFaceInputBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static FragmentFaceToFaceInputBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        // Passing false means the inflater returns the layout's own root rather than the parent,
        // and a parent that is given only supplies layout params.
        View root = inflater.inflate(R.layout.fragment_face_to_face_input, parent, false);
        // The root is attached by hand only when requested, and bind still receives the inflated
        // root rather than the parent.
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static FragmentFaceToFaceInputBinding bind(@NonNull View rootView) {
        // id holds the last looked-up view ID so a missing view can be reported by name.
        int id;
        // A failed lookup breaks out of this labeled block and skips the constructor. Lookups run
        // in declaration order, so only the first missing ID is reported. For example, if btn3 is
        // absent, id equals R.id.btn3 at the break, and btn4 through btn_back are never searched.
        missingId: {
            id = R.id.btn0;
            ImageButton btn0 = ViewBindings.findChildViewById(rootView, id);
            if (btn0 == null) {
                break missingId;
            }

            id = R.id.btn1;
            ImageButton btn1 = ViewBindings.findChildViewById(rootView, id);
            if (btn1 == null) {
                break missingId;
            }

            id = R.id.btn2;
            ImageButton btn2 = ViewBindings.findChildViewById(rootView, id);
            if (btn2 == null) {
                break missingId;
            }

            id = R.id.btn3;
            ImageButton btn3 = ViewBindings.findChildViewById(rootView, id);
            if (btn3 == null) {
                break missingId;
            }

            id = R.id.btn4;
            ImageButton btn4 = ViewBindings.findChildViewById(rootView, id);
            if (btn4 == null) {
                break missingId;
            }

            id = R.id.btn5;
            ImageButton btn5 = ViewBindings.findChildViewById(rootView, id);
            if (btn5 == null) {
                break missingId;
            }

            id = R.id.btn6;
            ImageButton btn6 = ViewBindings.findChildViewById(rootView, id);
            if (btn6 == null) {
                break missingId;
            }

            id = R.id.btn7;
            ImageButton btn7 = ViewBindings.findChildViewById(rootView, id);
            if (btn7 == null) {
                break missingId;
            }

            id = R.id.btn8;
            ImageButton btn8 = ViewBindings.findChildViewById(rootView, id);
            if (btn8 == null) {
                break missingId;
            }

            id = R.id.btn9;
            ImageButton btn9 = ViewBindings.findChildViewById(rootView, id);
            if (btn9 == null) {
                break missingId;
            }

            id = R.id.btn_back;
            ImageButton btnBack = ViewBindings.findChildViewById(rootView, id);
            if (btnBack == null) {
                break missingId;
            }

            // This point is reached only after all eleven lookups succeed, and the cast throws
            // ClassCastException unless the root itself is a LinearLayout.
            return new FragmentFaceToFaceInputBinding((LinearLayout) rootView, btn0, btn1, btn2, btn3, btn4,
                    btn5, btn6, btn7, btn8, btn9, btnBack);
        }
        // Turns the ID recorded before the break into its resource name, so the message says which
        // view the layout lacks.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
