/*
 * Binds a top-bar item with a ConstraintLayout root and two TextViews. inflate creates the item
 * and hands it to bind. bind requires tv_desc and then tv_title, throws with the first absent id's
 * name, and casts the root only once both have been found.
 */
package com.jaltabex.lxy.contacts.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.jaltabex.lxy.contacts.R;

public final class ListItemWantMeetTopBarItemBinding implements ViewBinding {
  @NonNull
  public final ConstraintLayout rootView;

  @NonNull
  public final TextView descText;

  @NonNull
  public final TextView titleText;

  public ListItemWantMeetTopBarItemBinding(@NonNull ConstraintLayout rootView,
      @NonNull TextView descText, @NonNull TextView titleText) {
    this.rootView = rootView;
    this.descText = descText;
    this.titleText = titleText;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ListItemWantMeetTopBarItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot false returns the item root itself and uses the parent only for layout params.
    View root = inflater.inflate(R.layout.list_item_want_meet_top_bar_item, parent, false);
    if (attachToParent) {
      // A non-null parent is required whenever attachToParent is true.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ListItemWantMeetTopBarItemBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      // Because tv_desc is checked first, a layout missing both views reports tv_desc, and
      // tv_title is never looked up.
      id = R.id.tv_desc;
      TextView descText = ViewBindings.findChildViewById(rootView, id);
      if (descText == null) {
        break missingId;
      }

      id = R.id.tv_title;
      TextView titleText = ViewBindings.findChildViewById(rootView, id);
      if (titleText == null) {
        break missingId;
      }

      // A root that is not a ConstraintLayout throws ClassCastException here, after both lookups
      // have succeeded.
      return new ListItemWantMeetTopBarItemBinding((ConstraintLayout) rootView, descText,
          titleText);
    }
    // id holds the id from the lookup that returned null, and getResourceName converts it to a
    // readable name.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
