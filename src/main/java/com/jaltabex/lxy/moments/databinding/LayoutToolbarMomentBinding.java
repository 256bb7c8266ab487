/*
 * Binds a Toolbar root together with its back icon and title, both found by id; bind, the only
 * factory shown, checks iv_back_toolbar before title and throws a NullPointerException naming the
 * first one missing.
 */
package com.jaltabex.lxy.moments.databinding;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.Toolbar;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.jaltabex.lxy.moments.R;

public final class LayoutToolbarMomentBinding implements ViewBinding {
  @NonNull
  public final Toolbar rootView;

  @NonNull
  public final ImageView backIcon;

  @NonNull
  public final TextView title;

  /**
   * Assigns the three final fields once; nothing in the constructor verifies that the views belong
   * to the same tree.
   */
  public LayoutToolbarMomentBinding(@NonNull Toolbar rootView, @NonNull ImageView backIcon,
      @NonNull TextView title) {
    this.rootView = rootView;
    this.backIcon = backIcon;
    this.title = title;
  }

  @Override
  @NonNull
  public Toolbar getRoot() {
    return rootView;
  }

  @NonNull
  public static LayoutToolbarMomentBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first child view that is missing.
    int id;
    missingId: {
      // The backIcon field is filled from the id iv_back_toolbar, so field name and id name
      // differ.
      id = R.id.iv_back_toolbar;
      ImageView backIcon = ViewBindings.findChildViewById(rootView, id);
      if (backIcon == null) {
        break missingId;
      }

      id = R.id.title;
      TextView title = ViewBindings.findChildViewById(rootView, id);
      if (title == null) {
        break missingId;
      }

      // Casting to Toolbar throws ClassCastException when the bound root is any other view type.
      return new LayoutToolbarMomentBinding((Toolbar) rootView, backIcon, title);
    }
    // The message carries the full resource name resolved from the missing numeric id.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
