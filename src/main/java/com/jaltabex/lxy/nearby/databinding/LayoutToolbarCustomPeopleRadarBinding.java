/*
 * Wraps a Toolbar view found by LayoutActivityPeopleRadarBinding.bind, with typed references to
 * its description text, title text and back-button image. With no inflate method, bind is the only
 * factory; it throws a NullPointerException naming the first of the three ids it cannot find.
 */
package com.jaltabex.lxy.nearby.databinding;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.Toolbar;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.jaltabex.lxy.nearby.R;

public final class LayoutToolbarCustomPeopleRadarBinding implements ViewBinding {
  @NonNull
  public final Toolbar rootView;

  @NonNull
  public final TextView desc;

  @NonNull
  public final TextView title;

  @NonNull
  public final AppCompatImageView backButton;

  public LayoutToolbarCustomPeopleRadarBinding(@NonNull Toolbar rootView, @NonNull TextView desc,
      @NonNull TextView title, @NonNull AppCompatImageView backButton) {
    this.rootView = rootView;
    this.desc = desc;
    this.title = title;
    this.backButton = backButton;
  }

  @Override
  @NonNull
  public Toolbar getRoot() {
    return rootView;
  }

  @NonNull
  public static LayoutToolbarCustomPeopleRadarBinding bind(@NonNull View rootView) {
    // Each lookup records its id so that a missing view can be reported by name.
    int id;
    // Lookups run in the order desc, title, back button. The first that fails leaves its id in id
    // and jumps past the return to the error.
    missingId: {
      id = R.id.actionbar_desc;
      TextView desc = ViewBindings.findChildViewById(rootView, id);
      if (desc == null) {
        break missingId;
      }

      id = R.id.actionbar_title;
      TextView title = ViewBindings.findChildViewById(rootView, id);
      if (title == null) {
        break missingId;
      }

      id = R.id.iv_back_toolbar;
      AppCompatImageView backButton = ViewBindings.findChildViewById(rootView, id);
      if (backButton == null) {
        break missingId;
      }

      // The bound view must be a Toolbar; otherwise a ClassCastException is thrown even though all
      // three children were found.
      return new LayoutToolbarCustomPeopleRadarBinding((Toolbar) rootView, desc, title, backButton);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
