/*
 * Binds the star guard gift notice layout: a ConstraintLayout root with three required text views.
 * inflate builds the tree and passes the root to bind, which can also take an existing tree. bind
 * looks up add_star_guard, star_guard and star_guard_right in that order, builds the object only
 * if all three are found, and otherwise throws naming the first missing ID.
 */
package com.jaltabex.lxy.contacts.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.jaltabex.lxy.contacts.R;

public final class LayoutGiftNotifyStarGuardBinding implements ViewBinding {
  @NonNull
  public final ConstraintLayout rootView;

  @NonNull
  public final AppCompatTextView addStarGuard;

  @NonNull
  public final AppCompatTextView starGuard;

  @NonNull
  public final AppCompatTextView starGuardRight;

  public LayoutGiftNotifyStarGuardBinding(@NonNull ConstraintLayout rootView,
      @NonNull AppCompatTextView addStarGuard, @NonNull AppCompatTextView starGuard,
      @NonNull AppCompatTextView starGuardRight) {
    this.rootView = rootView;
    this.addStarGuard = addStarGuard;
    this.starGuard = starGuard;
    this.starGuardRight = starGuardRight;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static LayoutGiftNotifyStarGuardBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflated unattached, so the root joins parent only when attachToParent is true.
    View root = inflater.inflate(R.layout.layout_gift_notify_star_guard, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LayoutGiftNotifyStarGuardBinding bind(@NonNull View rootView) {
    // Each lookup writes its ID here first, so the error path can name the one that failed.
    int id;
    missingId: {
      id = R.id.add_star_guard;
      AppCompatTextView addStarGuard = ViewBindings.findChildViewById(rootView, id);
      if (addStarGuard == null) {
        break missingId;
      }

      // The lookup is scoped to this rootView, so a star_guard view in another layout's tree is
      // not picked up.
      id = R.id.star_guard;
      AppCompatTextView starGuard = ViewBindings.findChildViewById(rootView, id);
      if (starGuard == null) {
        break missingId;
      }

      id = R.id.star_guard_right;
      AppCompatTextView starGuardRight = ViewBindings.findChildViewById(rootView, id);
      if (starGuardRight == null) {
        break missingId;
      }

      // Reached only when all three lookups succeed; the root must be a ConstraintLayout for the
      // cast.
      return new LayoutGiftNotifyStarGuardBinding((ConstraintLayout) rootView, addStarGuard,
          starGuard, starGuardRight);
    }
    // Turns the failing ID into its resource name, so the exception names the layout entry rather
    // than a number.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
