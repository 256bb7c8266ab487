/*
 * Binds the add-contact layout: inflate builds it and calls bind, which finds the contact
 * RecyclerView and the toolbar under the root, wraps the toolbar view in its own
 * LayoutToolbarBinding, and returns all three or throws naming the first missing id.
 */
package com.jaltabex.lxy.contacts.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.jaltabex.lxy.contacts.R;
import com.jaltabex.lxy.uikit.databinding.LayoutToolbarBinding;

public final class LayoutActivityAddContactBinding implements ViewBinding {
  @NonNull
  public final RelativeLayout rootView;

  @NonNull
  public final RecyclerView addContactList;

  @NonNull
  public final LayoutToolbarBinding toolbar;

  public LayoutActivityAddContactBinding(@NonNull RelativeLayout rootView,
      @NonNull RecyclerView addContactList, @NonNull LayoutToolbarBinding toolbar) {
    this.rootView = rootView;
    this.addContactList = addContactList;
    this.toolbar = toolbar;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static LayoutActivityAddContactBinding inflate(@NonNull LayoutInflater inflater) {
    // Passes a null parent and false, so the root is created detached and without parent layout
    // params.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static LayoutActivityAddContactBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is false so the call returns the layout root itself for bind; attaching, if
    // asked, is done with addView, which needs a non-null parent.
    View root = inflater.inflate(R.layout.layout_activity_add_contact, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LayoutActivityAddContactBinding bind(@NonNull View rootView) {
    // On the first missing view, break out with its id to report it.
    int id;
    missingId: {
      id = R.id.add_contact_list;
      RecyclerView addContactList = ViewBindings.findChildViewById(rootView, id);
      if (addContactList == null) {
        break missingId;
      }

      id = R.id.toolbar;
      View toolbar = ViewBindings.findChildViewById(rootView, id);
      if (toolbar == null) {
        break missingId;
      }
      // The included toolbar is bound by LayoutToolbarBinding.bind on the found view, so this
      // object holds that nested binding rather than the raw View.
      LayoutToolbarBinding binding_toolbar = LayoutToolbarBinding.bind(toolbar);

      return new LayoutActivityAddContactBinding((RelativeLayout) rootView, addContactList,
          binding_toolbar);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
