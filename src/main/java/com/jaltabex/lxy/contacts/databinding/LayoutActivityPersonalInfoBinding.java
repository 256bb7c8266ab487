/*
 * Wraps the personal-info layout so callers reach its views through typed final fields instead of
 * repeated lookups. The two inflate methods build the view tree and then hand it to bind, which is
 * the single place where views are looked up and checked. bind tries each required view in a fixed
 * order and stops at the first one that is absent, throwing with that view's resource name. The
 * toolbar is an included layout, so it is exposed as its own nested binding rather than as a plain
 * view.
 */
package com.jaltabex.lxy.contacts.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.jaltabex.lxy.contacts.R;
import com.jaltabex.lxy.uikit.databinding.LayoutToolbarBinding;
import com.jaltabex.lxy.uikit.widget.FrameAvatarView;

/**
 * Holds one final reference per required view of the personal-info layout. Every field is set once
 * in the constructor and never reassigned.
 */
public final class LayoutActivityPersonalInfoBinding implements ViewBinding {
  /**
   * The outermost view of the layout, returned by getRoot; bind casts whatever root it is given to
   * LinearLayout.
   */
  @NonNull
  public final LinearLayout rootView;

  @NonNull
  public final LinearLayout accountArea;

  @NonNull
  public final ImageView accountArrow;

  @NonNull
  public final ImageView accountNotificationImage;

  /**
   * Bound from the view whose id is account_textview; the field name does not repeat the id.
   */
  @NonNull
  public final TextView accountText;

  @NonNull
  public final LinearLayout addressArea;

  @NonNull
  public final LinearLayout birthArea;

  @NonNull
  public final TextView birthText;

  @NonNull
  public final TextView districtText;

  /**
   * Custom avatar widget found under the id fav_personal_activity; bind casts it to
   * FrameAvatarView, so that view must be of this type.
   */
  @NonNull
  public final FrameAvatarView favPersonalActivity;

  @NonNull
  public final LinearLayout genderArea;

  @NonNull
  public final TextView genderText;

  @NonNull
  public final LinearLayout hobbiesArea;

  @NonNull
  public final TextView hobbiesText;

  @NonNull
  public final LinearLayout nicknameArea;

  @NonNull
  public final TextView nicknameText;

  @NonNull
  public final LinearLayout portraitArea;

  @NonNull
  public final LinearLayout qrcodeArea;

  @NonNull
  public final TextView settingsHobbies;

  @NonNull
  public final LinearLayout signatureArea;

  @NonNull
  public final TextView signatureText;

  /**
   * Nested binding for the included toolbar layout, built by LayoutToolbarBinding.bind from the
   * view found under R.id.toolbar.
   */
  @NonNull
  public final LayoutToolbarBinding toolbar;

  /**
   * Only stores references; bind calls it only after every lookup has returned non-null, and
   * arguments must follow the same order as the fields.
   */
  public LayoutActivityPersonalInfoBinding(@NonNull LinearLayout rootView,
      @NonNull LinearLayout accountArea, @NonNull ImageView accountArrow,
      @NonNull ImageView accountNotificationImage, @NonNull TextView accountText,
      @NonNull LinearLayout addressArea, @NonNull LinearLayout birthArea,
      @NonNull TextView birthText, @NonNull TextView districtText,
      @NonNull FrameAvatarView favPersonalActivity, @NonNull LinearLayout genderArea,
      @NonNull TextView genderText, @NonNull LinearLayout hobbiesArea,
      @NonNull TextView hobbiesText, @NonNull LinearLayout nicknameArea,
      @NonNull TextView nicknameText, @NonNull LinearLayout portraitArea,
      @NonNull LinearLayout qrcodeArea, @NonNull TextView settingsHobbies,
      @NonNull LinearLayout signatureArea, @NonNull TextView signatureText,
      @NonNull LayoutToolbarBinding toolbar) {
    this.rootView = rootView;
    this.accountArea = accountArea;
    this.accountArrow = accountArrow;
    this.accountNotificationImage = accountNotificationImage;
    this.accountText = accountText;
    this.addressArea = addressArea;
    this.birthArea = birthArea;
    this.birthText = birthText;
    this.districtText = districtText;
    this.favPersonalActivity = favPersonalActivity;
    this.genderArea = genderArea;
    this.genderText = genderText;
    this.hobbiesArea = hobbiesArea;
    this.hobbiesText = hobbiesText;
    this.nicknameArea = nicknameArea;
    this.nicknameText = nicknameText;
    this.portraitArea = portraitArea;
    this.qrcodeArea = qrcodeArea;
    this.settingsHobbies = settingsHobbies;
    this.signatureArea = signatureArea;
    this.signatureText = signatureText;
    this.toolbar = toolbar;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static LayoutActivityPersonalInfoBinding inflate(@NonNull LayoutInflater inflater) {
    // Creates a detached tree with no parent, so the result is not placed in any hierarchy until
    // the caller adds getRoot.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static LayoutActivityPersonalInfoBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The inflater is always told not to attach. With attachment, inflate returns the parent
    // instead of the layout's own root, and bind would then search the wrong view. The parent is
    // still passed so the root gets layout params that suit it.
    View root = inflater.inflate(R.layout.layout_activity_personal_info, parent, false);
    // Attachment is done by hand instead, so root stays the layout's own top view. When
    // attachToParent is true, parent must be non-null.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LayoutActivityPersonalInfoBinding bind(@NonNull View rootView) {
    // Leaves the block with id set to the first required view that is missing.
    int id;
    // Each lookup first stores its id in id and then breaks out if the view is null, so after the
    // block id names the first missing view. Example: if account_area and birth_area are both
    // absent, the break happens at account_area and later ids are never tried.
    missingId: {
      id = R.id.account_area;
      LinearLayout accountArea = ViewBindings.findChildViewById(rootView, id);
      if (accountArea == null) {
        break missingId;
      }

      id = R.id.account_arrow;
      ImageView accountArrow = ViewBindings.findChildViewById(rootView, id);
      if (accountArrow == null) {
        break missingId;
      }

      id = R.id.account_notification_image;
      ImageView accountNotificationImage = ViewBindings.findChildViewById(rootView, id);
      if (accountNotificationImage == null) {
        break missingId;
      }

      id = R.id.account_textview;
      TextView accountText = ViewBindings.findChildViewById(rootView, id);
      if (accountText == null) {
        break missingId;
      }

      id = R.id.address_area;
      LinearLayout addressArea = ViewBindings.findChildViewById(rootView, id);
      if (addressArea == null) {
        break missingId;
      }

      id = R.id.birth_area;
      LinearLayout birthArea = ViewBindings.findChildViewById(rootView, id);
      if (birthArea == null) {
        break missingId;
      }

      id = R.id.birth_textview;
      TextView birthText = ViewBindings.findChildViewById(rootView, id);
      if (birthText == null) {
        break missingId;
      }

      id = R.id.district_textview;
      TextView districtText = ViewBindings.findChildViewById(rootView, id);
      if (districtText == null) {
        break missingId;
      }

      id = R.id.fav_personal_activity;
      FrameAvatarView favPersonalActivity = ViewBindings.findChildViewById(rootView, id);
      if (favPersonalActivity == null) {
        break missingId;
      }

      id = R.id.gender_area;
      LinearLayout genderArea = ViewBindings.findChildViewById(rootView, id);
      if (genderArea == null) {
        break missingId;
      }

      id = R.id.gender_textview;
      TextView genderText = ViewBindings.findChildViewById(rootView, id);
      if (genderText == null) {
        break missingId;
      }

      id = R.id.hobbies_area;
      LinearLayout hobbiesArea = ViewBindings.findChildViewById(rootView, id);
      if (hobbiesArea == null) {
        break missingId;
      }

      id = R.id.hobbies_textview;
      TextView hobbiesText = ViewBindings.findChildViewById(rootView, id);
      if (hobbiesText == null) {
        break missingId;
      }

      id = R.id.nickname_area;
      LinearLayout nicknameArea = ViewBindings.findChildViewById(rootView, id);
      if (nicknameArea == null) {
        break missingId;
      }

      id = R.id.nickname_textview;
      TextView nicknameText = ViewBindings.findChildViewById(rootView, id);
      if (nicknameText == null) {
        break missingId;
      }

      id = R.id.portrait_area;
      LinearLayout portraitArea = ViewBindings.findChildViewById(rootView, id);
      if (portraitArea == null) {
        break missingId;
      }

      id = R.id.qrcode_area;
      LinearLayout qrcodeArea = ViewBindings.findChildViewById(rootView, id);
      if (qrcodeArea == null) {
        break missingId;
      }

      id = R.id.settings_hobbies;
      TextView settingsHobbies = ViewBindings.findChildViewById(rootView, id);
      if (settingsHobbies == null) {
        break missingId;
      }

      id = R.id.signature_area;
      LinearLayout signatureArea = ViewBindings.findChildViewById(rootView, id);
      if (signatureArea == null) {
        break missingId;
      }

      id = R.id.signature_textview;
      TextView signatureText = ViewBindings.findChildViewById(rootView, id);
      if (signatureText == null) {
        break missingId;
      }

      id = R.id.toolbar;
      View toolbar = ViewBindings.findChildViewById(rootView, id);
      if (toolbar == null) {
        break missingId;
      }
      // The toolbar view counts as required. It is checked for null before its own binding is
      // created, so a missing include fails here with the toolbar's id.
      LayoutToolbarBinding binding_toolbar = LayoutToolbarBinding.bind(toolbar);

      // Reached only when all twenty-one lookups succeeded; rootView must itself be a LinearLayout
      // or the cast throws ClassCastException.
      return new LayoutActivityPersonalInfoBinding((LinearLayout) rootView, accountArea,
          accountArrow, accountNotificationImage, accountText, addressArea, birthArea, birthText,
          districtText, favPersonalActivity, genderArea, genderText, hobbiesArea, hobbiesText,
          nicknameArea, nicknameText, portraitArea, qrcodeArea, settingsHobbies, signatureArea,
          signatureText, binding_toolbar);
    }
    // getResourceName turns the stored int id into the package:type/entry form, so the message
    // names the absent view instead of a bare number.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
