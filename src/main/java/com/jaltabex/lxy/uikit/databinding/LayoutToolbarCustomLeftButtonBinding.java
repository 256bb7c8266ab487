/*
 * Binds a Toolbar layout to its action TextView and title TextView. bind finds both under the
 * given root, in that order, and wraps them with the Toolbar in an immutable binding.
 */
package com.jaltabex.lxy.uikit.databinding;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.Toolbar;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.jaltabex.lxy.uikit.R;

public final class LayoutToolbarCustomLeftButtonBinding implements ViewBinding {
  @NonNull
  public final Toolbar rootView;

  @NonNull
  public final TextView actionButton;

  @NonNull
  public final TextView title;

  public LayoutToolbarCustomLeftButtonBinding(@NonNull Toolbar rootView,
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
  public static LayoutToolbarCustomLeftButtonBinding bind(@NonNull View rootView) {
    int id;
    // Each lookup sets id first, so a break out of this block leaves id naming the first child not
    // found.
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

      return new LayoutToolbarCustomLeftButtonBinding((Toolbar) rootView, actionButton, title);
    }
    // The missing view is reported by its resource name, and the NullPointerException ends binding
    // with no partial result.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
