/*
 * Binds a Toolbar layout to three children: an action TextView, a back ImageView and a title
 * TextView. bind looks up each one in turn under the root. It builds an immutable binding only
 * when all three are found; otherwise it throws.
 */
package com.jaltabex.lxy.uikit.databinding;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.Toolbar;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.jaltabex.lxy.uikit.R;

public final class LayoutToolbarCustomButton2Binding implements ViewBinding {
  @NonNull
  public final Toolbar rootView;

  @NonNull
  public final TextView actionButton;

  @NonNull
  public final ImageView ivBackToolbar;

  @NonNull
  public final TextView title;

  public LayoutToolbarCustomButton2Binding(@NonNull Toolbar rootView,
      @NonNull TextView actionButton, @NonNull ImageView ivBackToolbar,
      @NonNull TextView title) {
    this.rootView = rootView;
    this.actionButton = actionButton;
    this.ivBackToolbar = ivBackToolbar;
    this.title = title;
  }

  @Override
  @NonNull
  public Toolbar getRoot() {
    return rootView;
  }

  @NonNull
  public static LayoutToolbarCustomButton2Binding bind(@NonNull View rootView) {
    int id;
    // Lookups run in field order, and id is reassigned before each one, so on failure it holds the
    // first missing id. For example, if the back image is absent, the title is never searched.
    missingId: {
      id = R.id.action_button;
      TextView actionButton = ViewBindings.findChildViewById(rootView, id);
      if (actionButton == null) {
        break missingId;
      }

      id = R.id.iv_back_toolbar;
      ImageView ivBackToolbar = ViewBindings.findChildViewById(rootView, id);
      if (ivBackToolbar == null) {
        break missingId;
      }

      id = R.id.title;
      TextView title = ViewBindings.findChildViewById(rootView, id);
      if (title == null) {
        break missingId;
      }

      // The root is cast to Toolbar, so a root of any other type throws ClassCastException here.
      return new LayoutToolbarCustomButton2Binding((Toolbar) rootView, actionButton, ivBackToolbar,
          title);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
