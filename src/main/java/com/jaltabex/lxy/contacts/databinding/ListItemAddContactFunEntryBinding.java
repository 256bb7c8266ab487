/*
 * Binds a list item whose ConstraintLayout root holds an icon ImageView and two TextViews, name
 * and description. inflate builds R.layout.list_item_add_contact_fun_entry and passes its root to
 * bind. bind finds the three children by id and returns a binding whose container field is the
 * root itself. If a child is missing, bind throws a NullPointerException that names that child's
 * resource id.
 */
package com.jaltabex.lxy.contacts.databinding;

import com.jaltabex.lxy.contacts.R;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;


public final class ListItemAddContactFunEntryBinding implements ViewBinding {
  @NonNull
  public final ConstraintLayout rootView;

  @NonNull
  public final ImageView icon;

  @NonNull
  public final ConstraintLayout container;

  @NonNull
  public final TextView desc;

  @NonNull
  public final TextView name;

  public ListItemAddContactFunEntryBinding(@NonNull ConstraintLayout rootView,
      @NonNull ImageView icon, @NonNull ConstraintLayout container, @NonNull TextView desc,
      @NonNull TextView name) {
    this.rootView = rootView;
    this.icon = icon;
    this.container = container;
    this.desc = desc;
    this.name = name;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ListItemAddContactFunEntryBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The layout is inflated unattached so the inflater returns the item's root; it is added to
    // parent only on request, which requires a non-null parent.
    View root = inflater.inflate(R.layout.list_item_add_contact_fun_entry, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ListItemAddContactFunEntryBinding bind(@NonNull View rootView) {
    // On a missing child view, breaks out with that view's id.
    int id;
    missingId: {
      // id tracks the current lookup, so after a break it holds the id of the view that was
      // absent.
      id = R.id.iv_fun_icon;
      ImageView icon = ViewBindings.findChildViewById(rootView, id);
      if (icon == null) {
        break missingId;
      }

      // container needs no lookup. It is the root cast to ConstraintLayout, the same object passed
      // as rootView below, and the cast throws if the root is another type.
      ConstraintLayout container = (ConstraintLayout) rootView;

      id = R.id.tv_fun_desc;
      TextView desc = ViewBindings.findChildViewById(rootView, id);
      if (desc == null) {
        break missingId;
      }

      id = R.id.tv_fun_name;
      TextView name = ViewBindings.findChildViewById(rootView, id);
      if (name == null) {
        break missingId;
      }

      return new ListItemAddContactFunEntryBinding((ConstraintLayout) rootView, icon, container,
          desc, name);
    }
    // Example: if iv_fun_icon is found but tv_fun_desc is not, id is R.id.tv_fun_desc here, and
    // its full resource name ends the exception message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
