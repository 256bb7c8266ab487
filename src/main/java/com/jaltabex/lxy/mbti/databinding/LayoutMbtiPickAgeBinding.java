/*
 * Ties the age-picking layout to one typed text view field. inflate builds the tree under an
 * optional parent and hands it to bind, which finds the pick_age child or throws a
 * NullPointerException naming that id. The root must be a LinearLayout.
 */
package com.jaltabex.lxy.mbti.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.jaltabex.lxy.mbti.R;

public final class LayoutMbtiPickAgeBinding implements ViewBinding {
  @NonNull
  public final LinearLayout rootView;

  @NonNull
  public final AppCompatTextView pickAge;

  public LayoutMbtiPickAgeBinding(@NonNull LinearLayout rootView,
      @NonNull AppCompatTextView pickAge) {
    this.rootView = rootView;
    this.pickAge = pickAge;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static LayoutMbtiPickAgeBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating with attachRoot false returns the layout root itself; attaching, if asked for,
    // happens on the next lines.
    View root = inflater.inflate(R.layout.layout_mbti_pick_age, parent, false);
    if (attachToParent) {
      // This runs only when attachToParent is true, and then parent must be non-null.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LayoutMbtiPickAgeBinding bind(@NonNull View rootView) {
    // Any lookup that fails breaks out with the id of the missing view.
    int id;
    missingId: {
      // This is the only required child; a missing one leaves id at R.id.pick_age for the message
      // below.
      id = R.id.pick_age;
      AppCompatTextView pickAge = ViewBindings.findChildViewById(rootView, id);
      if (pickAge == null) {
        break missingId;
      }

      // Casting requires the layout root to be a LinearLayout, otherwise a ClassCastException is
      // thrown.
      return new LayoutMbtiPickAgeBinding((LinearLayout) rootView, pickAge);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
