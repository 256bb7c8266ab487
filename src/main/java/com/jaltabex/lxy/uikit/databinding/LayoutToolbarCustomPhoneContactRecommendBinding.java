/*
 * Binds a Toolbar layout to an action TextView and a title TextView. bind searches the root's
 * children for each id in turn and returns an immutable binding that holds the cast Toolbar and
 * both views.
 */
package com.jaltabex.lxy.uikit.databinding;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.Toolbar;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.jaltabex.lxy.uikit.R;

public final class LayoutToolbarCustomPhoneContactRecommendBinding implements ViewBinding {
  @NonNull
  public final Toolbar rootView;

  @NonNull
  public final TextView actionButton;

  @NonNull
  public final TextView title;

  public LayoutToolbarCustomPhoneContactRecommendBinding(@NonNull Toolbar rootView,
      @NonNull TextView actionButton, @NonNull TextView title) {
    this.rootView = rootView;
    this.actionButton = actionButton;
    this.title = title;
  }

  @Override
  @NonNull
  public Toolbar getRoot() {
    return rootView;
  }

  @NonNull
  public static LayoutToolbarCustomPhoneContactRecommendBinding bind(@NonNull View rootView) {
    int id;
    // Breaking out of this labelled block skips the return and jumps to the error path, with id
    // still set to the lookup that failed.
    missingId: {
      id = R.id.action_button;
      TextView actionButton = ViewBindings.findChildViewById(rootView, id);
      if (actionButton == null) {
        break missingId;
      }

      id = R.id.title;
      TextView title = ViewBindings.findChildViewById(rootView, id);
      if (title == null) {
        break missingId;
      }

      // Casting the root to Toolbar throws ClassCastException if bind receives any other view
      // type.
      return new LayoutToolbarCustomPhoneContactRecommendBinding((Toolbar) rootView, actionButton,
          title);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
