/*
 * Gives typed access to the views of the activity_layout_invite_friends layout. Both inflate
 * overloads build the tree and hand its root to bind, which looks up thirteen children by id in a
 * fixed order. The toolbar include is wrapped in the shared LayoutToolbarBinding from the uikit
 * module, and the children are passed to the constructor. The first missing child stops bind with
 * a NullPointerException naming its resource.
 */
package com.jaltabex.lxy.contacts.databinding;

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

import com.jaltabex.lxy.contacts.R;
import com.jaltabex.lxy.uikit.databinding.LayoutToolbarBinding;

/**
 * Every field is final and set once; the root is typed as ConstraintLayout, and bind casts to that
 * type.
 */
public final class ActivityLayoutInviteFriendsBinding implements ViewBinding {
  @NonNull
  public final ConstraintLayout rootView;

  @NonNull
  public final AppCompatTextView copyRule;

  @NonNull
  public final ConstraintLayout inviteStep1;

  @NonNull
  public final ConstraintLayout inviteStep2;

  @NonNull
  public final ConstraintLayout inviteStep3;

  /**
   * The three numbered invite steps each have a container, an image and a text, kept as separate
   * fields rather than grouped into one binding per step.
   */
  @NonNull
  public final AppCompatImageView poster;

  @NonNull
  public final AppCompatImageView step1NumText;

  @NonNull
  public final AppCompatTextView step1Text;

  @NonNull
  public final AppCompatImageView step2NumText;

  @NonNull
  public final AppCompatTextView step2Text;

  @NonNull
  public final AppCompatImageView step3NumText;

  @NonNull
  public final AppCompatTextView step3Text;

  @NonNull
  public final AppCompatImageView tip;

  /**
   * This is a binding from the uikit module, not a view, so the toolbar's inner views are reached
   * through it.
   */
  @NonNull
  public final LayoutToolbarBinding toolbar;

  /**
   * Stores the arguments unchecked; only bind verifies that each one was found.
   */
  public ActivityLayoutInviteFriendsBinding(@NonNull ConstraintLayout rootView,
      @NonNull AppCompatTextView copyRule, @NonNull ConstraintLayout inviteStep1,
      @NonNull ConstraintLayout inviteStep2, @NonNull ConstraintLayout inviteStep3,
      @NonNull AppCompatImageView poster, @NonNull AppCompatImageView step1NumText,
      @NonNull AppCompatTextView step1Text, @NonNull AppCompatImageView step2NumText,
      @NonNull AppCompatTextView step2Text, @NonNull AppCompatImageView step3NumText,
      @NonNull AppCompatTextView step3Text, @NonNull AppCompatImageView tip,
      @NonNull LayoutToolbarBinding toolbar) {
    this.rootView = rootView;
    this.copyRule = copyRule;
    this.inviteStep1 = inviteStep1;
    this.inviteStep2 = inviteStep2;
    this.inviteStep3 = inviteStep3;
    this.poster = poster;
    this.step1NumText = step1NumText;
    this.step1Text = step1Text;
    this.step2NumText = step2NumText;
    this.step2Text = step2Text;
    this.step3NumText = step3NumText;
    this.step3Text = step3Text;
    this.tip = tip;
    this.toolbar = toolbar;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityLayoutInviteFriendsBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates with no parent, so no parent layout params are applied and the root is left
    // detached.
    return inflate(inflater, null, false);
  }

  /**
   * If attachToParent is true, parent must be non-null, because parent.addView is called on it.
   */
  @NonNull
  public static ActivityLayoutInviteFriendsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passes attach as false so bind receives the layout's own root rather than the parent that an
    // attaching inflate would return; attaching is done by hand just after.
    View root = inflater.inflate(R.layout.activity_layout_invite_friends, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityLayoutInviteFriendsBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first required view that is missing.
    int id;
    // Setting id before each search keeps it pointing at the view that caused a break. Only the
    // first missing view in this order is reported.
    missingId: {
      id = R.id.copy_rule;
      AppCompatTextView copyRule = ViewBindings.findChildViewById(rootView, id);
      if (copyRule == null) {
        break missingId;
      }

      id = R.id.invite_step_1;
      // The step containers are typed as ConstraintLayout here; a view of another type under this
      // id would throw ClassCastException from the inferred generic return.
      ConstraintLayout inviteStep1 = ViewBindings.findChildViewById(rootView, id);
      if (inviteStep1 == null) {
        break missingId;
      }

      id = R.id.invite_step_2;
      ConstraintLayout inviteStep2 = ViewBindings.findChildViewById(rootView, id);
      if (inviteStep2 == null) {
        break missingId;
      }

      id = R.id.invite_step_3;
      ConstraintLayout inviteStep3 = ViewBindings.findChildViewById(rootView, id);
      if (inviteStep3 == null) {
        break missingId;
      }

      id = R.id.poster;
      AppCompatImageView poster = ViewBindings.findChildViewById(rootView, id);
      if (poster == null) {
        break missingId;
      }

      id = R.id.step1_num_text;
      AppCompatImageView step1NumText = ViewBindings.findChildViewById(rootView, id);
      if (step1NumText == null) {
        break missingId;
      }

      id = R.id.step1_text;
      AppCompatTextView step1Text = ViewBindings.findChildViewById(rootView, id);
      if (step1Text == null) {
        break missingId;
      }

      id = R.id.step2_num_text;
      AppCompatImageView step2NumText = ViewBindings.findChildViewById(rootView, id);
      if (step2NumText == null) {
        break missingId;
      }

      id = R.id.step2_text;
      AppCompatTextView step2Text = ViewBindings.findChildViewById(rootView, id);
      if (step2Text == null) {
        break missingId;
      }

      id = R.id.step3_num_text;
      AppCompatImageView step3NumText = ViewBindings.findChildViewById(rootView, id);
      if (step3NumText == null) {
        break missingId;
      }

      id = R.id.step3_text;
      AppCompatTextView step3Text = ViewBindings.findChildViewById(rootView, id);
      if (step3Text == null) {
        break missingId;
      }

      id = R.id.tip;
      AppCompatImageView tip = ViewBindings.findChildViewById(rootView, id);
      if (tip == null) {
        break missingId;
      }

      id = R.id.toolbar;
      // The include is fetched as a plain View and wrapped only after the null check, so the
      // nested bind never receives null.
      View toolbar = ViewBindings.findChildViewById(rootView, id);
      if (toolbar == null) {
        break missingId;
      }
      LayoutToolbarBinding binding_toolbar = LayoutToolbarBinding.bind(toolbar);

      // Runs only once all thirteen lookups have passed; the cast assumes the layout's root is a
      // ConstraintLayout.
      return new ActivityLayoutInviteFriendsBinding((ConstraintLayout) rootView, copyRule,
          inviteStep1, inviteStep2, inviteStep3, poster, step1NumText, step1Text, step2NumText,
          step2Text, step3NumText, step3Text, tip, binding_toolbar);
    }
    // getResourceName maps the failing id to its full package:id/name form, for example the name
    // of R.id.tip if that view is absent, and the message then reports it.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
