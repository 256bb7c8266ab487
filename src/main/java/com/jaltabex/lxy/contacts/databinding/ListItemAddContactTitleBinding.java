/*
 * Binds a title list item that holds its ConstraintLayout root and a single TextView. inflate
 * creates the item and hands it to bind. bind casts the root, requires the tv_fun_name child and
 * throws naming that id if it is absent.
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

public final class ListItemAddContactTitleBinding implements ViewBinding {
  @NonNull
  public final ConstraintLayout rootView;

  /**
   * bind fills this field with the same root object as rootView.
   */
  @NonNull
  public final ConstraintLayout topLayout;

  @NonNull
  public final TextView funNameText;

  public ListItemAddContactTitleBinding(@NonNull ConstraintLayout rootView,
      @NonNull ConstraintLayout topLayout, @NonNull TextView funNameText) {
    this.rootView = rootView;
    this.topLayout = topLayout;
    this.funNameText = funNameText;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ListItemAddContactTitleBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // With attachToRoot false the parent only supplies layout params, and attaching is left to the
    // attachToParent check that follows.
    View root = inflater.inflate(R.layout.list_item_add_contact_title, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ListItemAddContactTitleBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      // The cast runs before the lookup, so a wrong root type surfaces as ClassCastException
      // rather than as the missing-view error.
      ConstraintLayout topLayout = (ConstraintLayout) rootView;

      id = R.id.tv_fun_name;
      TextView funNameText = ViewBindings.findChildViewById(rootView, id);
      if (funNameText == null) {
        break missingId;
      }

      return new ListItemAddContactTitleBinding(topLayout, topLayout, funNameText);
    }
    // Only tv_fun_name can lead here, since it is the sole lookup.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
