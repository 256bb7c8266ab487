/*
 * Binds the mobile-number login screen's layout to typed view references, so callers can reach
 * each widget through a final field instead of repeated lookups. Either inflate overload inflates
 * the layout resource and passes its root to bind. bind finds nineteen required descendants by
 * resource id and hands them, with the root, to the constructor. A binding is returned only when
 * every field is set, because any absent view makes bind throw before an object exists. The
 * instance holds the views and no other state.
 */
package com.jaltabex.lxy.userkit.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.Toolbar;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.jaltabex.lxy.uikit.ui.UIButton;
import com.jaltabex.lxy.uikit.widget.ClearEditTextView;
import com.jaltabex.lxy.userkit.R;

public final class LxyUserkitLayoutActivityMobileLoginBinding implements ViewBinding {
  @NonNull
  public final ConstraintLayout rootView;

  @NonNull
  public final TextView addSymbol;

  @NonNull
  public final TextView agreementHead;

  @NonNull
  public final LinearLayout agreementLayout;

  @NonNull
  public final UIButton btnNext;

  @NonNull
  public final TextView countryCode;

  /**
   * Filled from the view whose id is head, so the field name and the id differ.
   */
  @NonNull
  public final RelativeLayout headLayout;

  @NonNull
  public final ImageView imgSelect;

  @NonNull
  public final ImageView ivLogoMobileLogin;

  @NonNull
  public final LinearLayout mobileInfoLayout;

  @NonNull
  public final LinearLayout netStatusBar;

  @NonNull
  public final TextView netStatusTv;

  @NonNull
  public final RelativeLayout phoneContainer;

  @NonNull
  public final ClearEditTextView phoneNumberEdit;

  @NonNull
  public final TextView phoneNumberHint;

  @NonNull
  public final Toolbar toolbar;

  @NonNull
  public final TextView tvAgreement;

  @NonNull
  public final TextView tvLogoMobileLogin;

  @NonNull
  public final TextView tvPrivacy;

  /**
   * Declared as plain View, so any view class at vertical_line is accepted without a cast.
   */
  @NonNull
  public final View verticalLine;

  /**
   * Stores the references as given without checking them; bind is the path that ensures none is
   * null.
   */
  public LxyUserkitLayoutActivityMobileLoginBinding(@NonNull ConstraintLayout rootView,
      @NonNull TextView addSymbol, @NonNull TextView agreementHead,
      @NonNull LinearLayout agreementLayout, @NonNull UIButton btnNext,
      @NonNull TextView countryCode, @NonNull RelativeLayout headLayout, @NonNull ImageView imgSelect,
      @NonNull ImageView ivLogoMobileLogin, @NonNull LinearLayout mobileInfoLayout,
      @NonNull LinearLayout netStatusBar, @NonNull TextView netStatusTv,
      @NonNull RelativeLayout phoneContainer, @NonNull ClearEditTextView phoneNumberEdit,
      @NonNull TextView phoneNumberHint, @NonNull Toolbar toolbar, @NonNull TextView tvAgreement,
      @NonNull TextView tvLogoMobileLogin, @NonNull TextView tvPrivacy,
      @NonNull View verticalLine) {
    this.rootView = rootView;
    this.addSymbol = addSymbol;
    this.agreementHead = agreementHead;
    this.agreementLayout = agreementLayout;
    this.btnNext = btnNext;
    this.countryCode = countryCode;
    this.headLayout = headLayout;
    this.imgSelect = imgSelect;
    this.ivLogoMobileLogin = ivLogoMobileLogin;
    this.mobileInfoLayout = mobileInfoLayout;
    this.netStatusBar = netStatusBar;
    this.netStatusTv = netStatusTv;
    this.phoneContainer = phoneContainer;
    this.phoneNumberEdit = phoneNumberEdit;
    this.phoneNumberHint = phoneNumberHint;
    this.toolbar = toolbar;
    this.tvAgreement = tvAgreement;
    this.tvLogoMobileLogin = tvLogoMobileLogin;
    this.tvPrivacy = tvPrivacy;
    this.verticalLine = verticalLine;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static LxyUserkitLayoutActivityMobileLoginBinding inflate(
      @NonNull LayoutInflater inflater) {
    // With no parent, the inflated root gets no layout params from a container and stays detached
    // until the caller attaches it, for example by passing getRoot to setContentView.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static LxyUserkitLayoutActivityMobileLoginBinding inflate(
      @NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing false makes inflate return the layout root rather than parent, while a non-null
    // parent still supplies layout params for that root.
    View root = inflater.inflate(R.layout.lxy_userkit_layout_activity_mobile_login, parent, false);
    // parent must be non-null when attachToParent is true, since addView is called on it directly.
    if (attachToParent) {
      parent.addView(root);
    }
    // Binding happens after any attach, so a missing view throws with the root already added to
    // parent.
    return bind(root);
  }

  @NonNull
  public static LxyUserkitLayoutActivityMobileLoginBinding bind(@NonNull View rootView) {
    // Leaves the block at the first missing view, with its resource id in id.
    int id;
    // Lookups run in field order and stop at the first failure, so if both agreement_head and
    // tv_privacy are absent, only agreement_head is reported.
    missingId: {
      id = R.id.add_symbol;
      TextView addSymbol = ViewBindings.findChildViewById(rootView, id);
      if (addSymbol == null) {
        break missingId;
      }

      id = R.id.agreement_head;
      TextView agreementHead = ViewBindings.findChildViewById(rootView, id);
      if (agreementHead == null) {
        break missingId;
      }

      id = R.id.agreement_layout;
      LinearLayout agreementLayout = ViewBindings.findChildViewById(rootView, id);
      if (agreementLayout == null) {
        break missingId;
      }

      id = R.id.btn_next;
      UIButton btnNext = ViewBindings.findChildViewById(rootView, id);
      if (btnNext == null) {
        break missingId;
      }

      id = R.id.country_code;
      TextView countryCode = ViewBindings.findChildViewById(rootView, id);
      if (countryCode == null) {
        break missingId;
      }

      id = R.id.head;
      RelativeLayout headLayout = ViewBindings.findChildViewById(rootView, id);
      if (headLayout == null) {
        break missingId;
      }

      id = R.id.img_select;
      ImageView imgSelect = ViewBindings.findChildViewById(rootView, id);
      if (imgSelect == null) {
        break missingId;
      }

      id = R.id.iv_logo_mobile_login;
      ImageView ivLogoMobileLogin = ViewBindings.findChildViewById(rootView, id);
      if (ivLogoMobileLogin == null) {
        break missingId;
      }

      id = R.id.mobile_info_layout;
      LinearLayout mobileInfoLayout = ViewBindings.findChildViewById(rootView, id);
      if (mobileInfoLayout == null) {
        break missingId;
      }

      id = R.id.net_status_bar;
      LinearLayout netStatusBar = ViewBindings.findChildViewById(rootView, id);
      if (netStatusBar == null) {
        break missingId;
      }

      id = R.id.net_status_tv;
      TextView netStatusTv = ViewBindings.findChildViewById(rootView, id);
      if (netStatusTv == null) {
        break missingId;
      }

      id = R.id.phoneContainer;
      RelativeLayout phoneContainer = ViewBindings.findChildViewById(rootView, id);
      if (phoneContainer == null) {
        break missingId;
      }

      id = R.id.phone_number_edit;
      ClearEditTextView phoneNumberEdit = ViewBindings.findChildViewById(rootView, id);
      if (phoneNumberEdit == null) {
        break missingId;
      }

      id = R.id.phone_number_hint;
      TextView phoneNumberHint = ViewBindings.findChildViewById(rootView, id);
      if (phoneNumberHint == null) {
        break missingId;
      }

      id = R.id.toolbar;
      Toolbar toolbar = ViewBindings.findChildViewById(rootView, id);
      if (toolbar == null) {
        break missingId;
      }

      id = R.id.tv_agreement;
      TextView tvAgreement = ViewBindings.findChildViewById(rootView, id);
      if (tvAgreement == null) {
        break missingId;
      }

      id = R.id.tv_logo_mobile_login;
      TextView tvLogoMobileLogin = ViewBindings.findChildViewById(rootView, id);
      if (tvLogoMobileLogin == null) {
        break missingId;
      }

      id = R.id.tv_privacy;
      TextView tvPrivacy = ViewBindings.findChildViewById(rootView, id);
      if (tvPrivacy == null) {
        break missingId;
      }

      id = R.id.vertical_line;
      // verticalLine is checked last, so an absent vertical_line still fails after eighteen
      // successful lookups, and the exception names only it.
      View verticalLine = ViewBindings.findChildViewById(rootView, id);
      if (verticalLine == null) {
        break missingId;
      }

      // Reached only after all nineteen lookups succeed; the cast requires the layout root to be a
      // ConstraintLayout and throws ClassCastException otherwise.
      return new LxyUserkitLayoutActivityMobileLoginBinding((ConstraintLayout) rootView, addSymbol,
          agreementHead, agreementLayout, btnNext, countryCode, headLayout, imgSelect,
          ivLogoMobileLogin, mobileInfoLayout, netStatusBar, netStatusTv, phoneContainer,
          phoneNumberEdit, phoneNumberHint, toolbar, tvAgreement, tvLogoMobileLogin, tvPrivacy,
          verticalLine);
    }
    // Reached only through a break, when id still holds the failing lookup's id; getResourceName
    // renders it as package:id/name, so a missing tv_privacy gives a name ending in id/tv_privacy.
    String missingId = rootView.getResources().getResourceName(id);
    // Thrown as NullPointerException rather than a checked exception, so callers that want to
    // recover must catch that type.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
