/*
 * Binds the space-time gift notice layout, whose ConstraintLayout root holds two required text
 * views, desc and starGuard. inflate builds the layout and hands the root to bind. bind looks up
 * desc, then star_guard, and throws on the first one absent, naming its ID.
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

public final class LayoutGiftNotifySpaceTimeBinding implements ViewBinding {
  @NonNull
  public final ConstraintLayout rootView;

  @NonNull
  public final AppCompatTextView desc;

  @NonNull
  public final AppCompatTextView starGuard;

  public LayoutGiftNotifySpaceTimeBinding(@NonNull ConstraintLayout rootView,
      @NonNull AppCompatTextView desc, @NonNull AppCompatTextView starGuard) {
    this.rootView = rootView;
    this.desc = desc;
    this.starGuard = starGuard;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static LayoutGiftNotifySpaceTimeBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.layout_gift_notify_space_time, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LayoutGiftNotifySpaceTimeBinding bind(@NonNull View rootView) {
    // Set before each lookup, so the shared error path below reports the right ID.
    int id;
    // A break jumps past the return and lands on the throw.
    missingId: {
      id = R.id.desc;
      AppCompatTextView desc = ViewBindings.findChildViewById(rootView, id);
      if (desc == null) {
        break missingId;
      }

      // The star guard notice layout also uses the ID star_guard, but the lookup searches only
      // under this rootView, so views from the two trees are not mixed.
      id = R.id.star_guard;
      AppCompatTextView starGuard = ViewBindings.findChildViewById(rootView, id);
      if (starGuard == null) {
        break missingId;
      }

      // Reached only when both lookups have succeeded; a root that is not a ConstraintLayout fails
      // the cast here.
      return new LayoutGiftNotifySpaceTimeBinding((ConstraintLayout) rootView, desc, starGuard);
    }
    // For example, if desc is absent, id still holds R.id.desc, and the message carries its
    // resource name.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
