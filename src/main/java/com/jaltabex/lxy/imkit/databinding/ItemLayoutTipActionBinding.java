/*
 * Binds the tip action item layout: inflate builds the view tree from item_layout_tip_action and
 * passes it to bind, which looks up a content LinearLayout, an icon and two text views by ID. The
 * found views are stored with the ConstraintLayout root in final fields. Binding stops at the
 * first required ID that cannot be found and throws an exception naming it.
 */
package com.jaltabex.lxy.imkit.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.jaltabex.lxy.imkit.R;

public final class ItemLayoutTipActionBinding implements ViewBinding {
  @NonNull
  public final ConstraintLayout rootView;

  @NonNull
  public final LinearLayout contentLayout;

  @NonNull
  public final AppCompatImageView icon;

  @NonNull
  public final AppCompatTextView name;

  @NonNull
  public final AppCompatTextView powerTag;

  public ItemLayoutTipActionBinding(@NonNull ConstraintLayout rootView,
      @NonNull LinearLayout contentLayout, @NonNull AppCompatImageView icon,
      @NonNull AppCompatTextView name, @NonNull AppCompatTextView powerTag) {
    this.rootView = rootView;
    this.contentLayout = contentLayout;
    this.icon = icon;
    this.name = name;
    this.powerTag = powerTag;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemLayoutTipActionBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Attach is false so that inflate returns the root itself, not parent, while the root still
    // gets layout params from parent; parent must be non-null when attachToParent is true.
    View root = inflater.inflate(R.layout.item_layout_tip_action, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemLayoutTipActionBinding bind(@NonNull View rootView) {
    // id is assigned before each lookup, in the order content_layout, icon, name, power_tag, so it
    // holds the ID that caused the break. For example, if name is absent, content_layout and icon
    // were found, but the exception names name and power_tag is never searched.
    int id;
    missingId: {
      id = R.id.content_layout;
      LinearLayout contentLayout = ViewBindings.findChildViewById(rootView, id);
      if (contentLayout == null) {
        break missingId;
      }

      id = R.id.icon;
      AppCompatImageView icon = ViewBindings.findChildViewById(rootView, id);
      if (icon == null) {
        break missingId;
      }

      id = R.id.name;
      AppCompatTextView name = ViewBindings.findChildViewById(rootView, id);
      if (name == null) {
        break missingId;
      }

      id = R.id.power_tag;
      AppCompatTextView powerTag = ViewBindings.findChildViewById(rootView, id);
      if (powerTag == null) {
        break missingId;
      }

      // The cast throws ClassCastException if the root is not a ConstraintLayout.
      return new ItemLayoutTipActionBinding((ConstraintLayout) rootView, contentLayout, icon, name,
          powerTag);
    }
    // getResourceName maps the int ID to a readable resource name for the exception message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
