/*
 * Binds a login layout whose ConstraintLayout root holds twelve id-tagged children: text views,
 * two images, a LinearLayout and a UIButton. Both inflate overloads produce the view tree and
 * delegate to bind. Bind looks up each child by id one after another, throws on the first one that
 * is absent, and passes the children with the cast root to the constructor, so the object is
 * complete or never built.
 */
package com.jaltabex.lxy.userkit.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.jaltabex.lxy.uikit.ui.UIButton;
import com.jaltabex.lxy.userkit.R;

/**
 * This layout has no nested binding, so all twelve children are found directly under the single
 * root view passed to bind.
 */
public final class LxyUserkitLayoutActivityAuthLoginBinding implements ViewBinding {
    @NonNull
    public final TextView agreementHead;
    @NonNull
    public final LinearLayout agreementLayout;
    @NonNull
    public final TextView authTitle;
    @NonNull
    public final ImageView imgSelect;
    @NonNull
    public final UIButton loginButton;
    @NonNull
    public final ImageView loginIcon;
    @NonNull
    public final TextView otherLogin;
    @NonNull
    public final TextView phoneNumberMask;
    @NonNull
    public final ConstraintLayout rootView;
    @NonNull
    public final TextView tvAgreement;
    @NonNull
    public final TextView tvLogoAuthLogin;
    @NonNull
    public final TextView tvOperatorAgreement;
    @NonNull
    public final TextView tvPrivacy;

    /**
     * Parameters follow the order in which bind passes them. Eight are TextView and two are
     * ImageView, so swapping two of the same type still compiles but wires the wrong view to a
     * field.
     */
    public LxyUserkitLayoutActivityAuthLoginBinding(@NonNull ConstraintLayout rootView, @NonNull TextView agreementHead, @NonNull LinearLayout agreementLayout, @NonNull TextView authTitle, @NonNull ImageView imgSelect, @NonNull UIButton loginButton, @NonNull ImageView loginIcon, @NonNull TextView otherLogin, @NonNull TextView phoneNumberMask, @NonNull TextView tvAgreement, @NonNull TextView tvLogoAuthLogin, @NonNull TextView tvOperatorAgreement, @NonNull TextView tvPrivacy) {
        this.rootView = rootView;
        this.agreementHead = agreementHead;
        this.agreementLayout = agreementLayout;
        this.authTitle = authTitle;
        this.imgSelect = imgSelect;
        this.loginButton = loginButton;
        this.loginIcon = loginIcon;
        this.otherLogin = otherLogin;
        this.phoneNumberMask = phoneNumberMask;
        this.tvAgreement = tvAgreement;
        this.tvLogoAuthLogin = tvLogoAuthLogin;
        this.tvOperatorAgreement = tvOperatorAgreement;
        this.tvPrivacy = tvPrivacy;
    }

    @NonNull
    public static LxyUserkitLayoutActivityAuthLoginBinding bind(@NonNull View view) {
        // Lookups run in alphabetical order of the id names, and each result is narrowed to its
        // local's type; a child found under the id but of another class throws ClassCastException
        // at the assignment instead of giving null.
        int id = R.id.agreement_head;
        TextView agreementHead = ViewBindings.findChildViewById(view, id);
        if (agreementHead == null) {
            // 如果找不到ID，记录ID名称
            String errorMessage = "Missing required view with ID: " + view.getResources().getResourceName(id);
            throw new NullPointerException(errorMessage);
        }

        id = R.id.agreement_layout;
        LinearLayout agreementLayout = ViewBindings.findChildViewById(view, id);
        if (agreementLayout == null) {
            // 如果找不到ID，记录ID名称
            String errorMessage = "Missing required view with ID: " + view.getResources().getResourceName(id);
            throw new NullPointerException(errorMessage);
        }

        id = R.id.auth_title;
        TextView authTitle = ViewBindings.findChildViewById(view, id);
        if (authTitle == null) {
            // 如果找不到ID，记录ID名称
            String errorMessage = "Missing required view with ID: " + view.getResources().getResourceName(id);
            throw new NullPointerException(errorMessage);
        }

        id = R.id.img_select;
        ImageView imgSelect = ViewBindings.findChildViewById(view, id);
        if (imgSelect == null) {
            // 如果找不到ID，记录ID名称
            String errorMessage = "Missing required view with ID: " + view.getResources().getResourceName(id);
            throw new NullPointerException(errorMessage);
        }

        // The id is login_btn while the field is loginButton, so the view is found in the layout
        // under the shorter name.
        id = R.id.login_btn;
        UIButton loginButton = ViewBindings.findChildViewById(view, id);
        if (loginButton == null) {
            // 如果找不到ID，记录ID名称
            String errorMessage = "Missing required view with ID: " + view.getResources().getResourceName(id);
            throw new NullPointerException(errorMessage);
        }

        id = R.id.login_icon;
        ImageView loginIcon = ViewBindings.findChildViewById(view, id);
        if (loginIcon == null) {
            // 如果找不到ID，记录ID名称
            String errorMessage = "Missing required view with ID: " + view.getResources().getResourceName(id);
            throw new NullPointerException(errorMessage);
        }

        id = R.id.other_login;
        TextView otherLogin = ViewBindings.findChildViewById(view, id);
        if (otherLogin == null) {
            // 如果找不到ID，记录ID名称
            String errorMessage = "Missing required view with ID: " + view.getResources().getResourceName(id);
            throw new NullPointerException(errorMessage);
        }

        id = R.id.phone_number_mask;
        TextView phoneNumberMask = ViewBindings.findChildViewById(view, id);
        if (phoneNumberMask == null) {
            // 如果找不到ID，记录ID名称
            String errorMessage = "Missing required view with ID: " + view.getResources().getResourceName(id);
            throw new NullPointerException(errorMessage);
        }

        id = R.id.tv_agreement;
        TextView tvAgreement = ViewBindings.findChildViewById(view, id);
        if (tvAgreement == null) {
            // 如果找不到ID，记录ID名称
            String errorMessage = "Missing required view with ID: " + view.getResources().getResourceName(id);
            throw new NullPointerException(errorMessage);
        }

        id = R.id.tv_logo_auth_login;
        TextView tvLogoAuthLogin = ViewBindings.findChildViewById(view, id);
        if (tvLogoAuthLogin == null) {
            // 如果找不到ID，记录ID名称
            String errorMessage = "Missing required view with ID: " + view.getResources().getResourceName(id);
            throw new NullPointerException(errorMessage);
        }

        id = R.id.tv_operator_agreement;
        TextView tvOperatorAgreement = ViewBindings.findChildViewById(view, id);
        if (tvOperatorAgreement == null) {
            // 如果找不到ID，记录ID名称
            String errorMessage = "Missing required view with ID: " + view.getResources().getResourceName(id);
            throw new NullPointerException(errorMessage);
        }

        id = R.id.tv_privacy;
        TextView tvPrivacy = ViewBindings.findChildViewById(view, id);
        if (tvPrivacy == null) {
            // 如果找不到ID，记录ID名称
            String errorMessage = "Missing required view with ID: " + view.getResources().getResourceName(id);
            throw new NullPointerException(errorMessage);
        }

        // The root becomes rootView through a ConstraintLayout cast, so a root of any other type
        // fails with ClassCastException only after all twelve lookups succeeded.
        return new LxyUserkitLayoutActivityAuthLoginBinding((ConstraintLayout) view, agreementHead,
                agreementLayout, authTitle, imgSelect, loginButton, loginIcon, otherLogin, phoneNumberMask,
                tvAgreement, tvLogoAuthLogin, tvOperatorAgreement, tvPrivacy);
    }

    @NonNull
    public static LxyUserkitLayoutActivityAuthLoginBinding inflate(@NonNull LayoutInflater inflater) {
        // With no parent, the root's layout_ attributes are not turned into layout params, and the
        // view is never attached anywhere.
        return inflate(inflater, null, false);
    }

    @NonNull
    public static LxyUserkitLayoutActivityAuthLoginBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
        // Attaching is left to addView after inflation, so the return value is always the inflated
        // root; a true attachToParent with a null parent fails at addView.
        View view = inflater.inflate(R.layout.lxy_userkit_layout_activity_auth_login, parent, false);
        if (attachToParent) {
            parent.addView(view);
        }
        return bind(view);
    }

    @NonNull
    @Override
    public ConstraintLayout getRoot() {
        // The narrower ConstraintLayout return type lets callers use the root without casting it
        // from View.
        return rootView;
    }
}
