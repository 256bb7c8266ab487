/*
 * Wraps the inflated face-to-face layout in typed, final view references so callers need no
 * repeated id lookups. Both inflate overloads funnel into bind. Bind searches the root for four
 * required child ids in a fixed order and turns the included toolbar into its own binding. It
 * constructs the object only if every lookup succeeds; otherwise it throws with the first missing
 * id's resource name.
 */
package com.jaltabex.lxy.imkit.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.motion.widget.MotionLayout;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.jaltabex.lxy.imkit.R;
import com.jaltabex.lxy.uikit.databinding.LayoutToolbarBinding;
import com.jaltabex.lxy.uikit.verifycode.VerifyCodeView;

public final class ActivityFaceToFaceBinding implements ViewBinding {
    @NonNull
    public final ConstraintLayout rootView;

    @NonNull
    public final FrameLayout container;

    @NonNull
    public final MotionLayout motionLayout;

    @NonNull
    public final LayoutToolbarBinding toolbarBinding;

    @NonNull
    public final VerifyCodeView verifyCodeView;

    public ActivityFaceToFaceBinding(@NonNull ConstraintLayout rootView,
            @NonNull FrameLayout container,
            @NonNull MotionLayout motionLayout,
            @NonNull LayoutToolbarBinding toolbarBinding,
            @NonNull VerifyCodeView verifyCodeView) {
        this.rootView = rootView;
        this.container = container;
        this.motionLayout = motionLayout;
        this.toolbarBinding = toolbarBinding;
        this.verifyCodeView = verifyCodeView;
    }

    @Override
    @NonNull
    public ConstraintLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static ActivityFaceToFaceBinding inflate(@NonNull LayoutInflater inflater) {
        // Passes a null parent and false, so the returned root is detached and gets no layout
        // params from a parent.
        return inflate(inflater, null, false);
    }

    @NonNull
    public static ActivityFaceToFaceBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        // Inflates with attachToParent always false and adds the view afterwards, so attaching
        // needs a non-null parent; passing true with a null parent fails at addView with a
        // NullPointerException.
        View root = inflater.inflate(R.layout.activity_face_to_face, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static ActivityFaceToFaceBinding bind(@NonNull View rootView) {
        // Breaking out of the labeled block reports the last looked-up id as missing.
        int id;
        missingId: {
            id = R.id.container;
            FrameLayout container = ViewBindings.findChildViewById(rootView, id);
            if (container == null) {
                break missingId;
            }

            id = R.id.motion_layout;
            MotionLayout motionLayout = ViewBindings.findChildViewById(rootView, id);
            if (motionLayout == null) {
                break missingId;
            }

            id = R.id.toolbar;
            View toolbar = ViewBindings.findChildViewById(rootView, id);
            if (toolbar == null) {
                break missingId;
            }
            // The toolbar id names an included layout; its root view is wrapped by
            // LayoutToolbarBinding.bind rather than stored as a plain View.
            LayoutToolbarBinding toolbarBinding = LayoutToolbarBinding.bind(toolbar);

            id = R.id.verify_edit_square;
            VerifyCodeView verifyCodeView = ViewBindings.findChildViewById(rootView, id);
            if (verifyCodeView == null) {
                break missingId;
            }

            // The root is cast without a check, so binding a view whose root is not a
            // ConstraintLayout throws ClassCastException here even when every id resolves.
            return new ActivityFaceToFaceBinding((ConstraintLayout) rootView, container,
                    motionLayout, toolbarBinding, verifyCodeView);
        }
        // Example: if container and motion_layout resolve but toolbar does not, id still holds
        // R.id.toolbar, so the message ends with that id's full resource name.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
