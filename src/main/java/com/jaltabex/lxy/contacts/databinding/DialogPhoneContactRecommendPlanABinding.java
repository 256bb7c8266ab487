/*
 * Holds typed references to a dialog layout's root LinearLayout, its close image and its contact
 * card container, so callers reach them without repeated lookups. Both inflate overloads build the
 * tree from R.layout.dialog_phone_contact_recommend_plan_a and pass it to bind. bind finds both
 * children and constructs the instance, and it can also wrap a tree that was inflated elsewhere.
 */
package com.jaltabex.lxy.contacts.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.jaltabex.lxy.contacts.R;

public final class DialogPhoneContactRecommendPlanABinding implements ViewBinding {
  @NonNull
  public final LinearLayout rootView;

  @NonNull
  public final ImageView btnClose;

  @NonNull
  public final LinearLayout cardPhoneContactLayout;

  public DialogPhoneContactRecommendPlanABinding(@NonNull LinearLayout rootView,
      @NonNull ImageView btnClose, @NonNull LinearLayout cardPhoneContactLayout) {
    this.rootView = rootView;
    this.btnClose = btnClose;
    this.cardPhoneContactLayout = cardPhoneContactLayout;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DialogPhoneContactRecommendPlanABinding inflate(
      @NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DialogPhoneContactRecommendPlanABinding inflate(
      @NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent is passed only so the inflater can create layout params for it, and attaching
    // happens in the next step. A true attachToParent with a null parent therefore throws
    // NullPointerException at addView.
    View root = inflater.inflate(R.layout.dialog_phone_contact_recommend_plan_a, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DialogPhoneContactRecommendPlanABinding bind(@NonNull View rootView) {
    // Each required child is looked up in turn; the first missing one is reported by name.
    int id;
    missingId: {
      id = R.id.btn_close;
      ImageView btnClose = ViewBindings.findChildViewById(rootView, id);
      if (btnClose == null) {
        break missingId;
      }

      id = R.id.card_phone_contact_layout;
      LinearLayout cardPhoneContactLayout = ViewBindings.findChildViewById(rootView, id);
      if (cardPhoneContactLayout == null) {
        break missingId;
      }

      // The cast requires the root to be a LinearLayout; any other root type throws
      // ClassCastException here.
      return new DialogPhoneContactRecommendPlanABinding((LinearLayout) rootView, btnClose,
          cardPhoneContactLayout);
    }
    // id still holds the last lookup tried, so the message names the failing child, for example
    // com.jaltabex.lxy.contacts:id/btn_close when the close image is absent.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
