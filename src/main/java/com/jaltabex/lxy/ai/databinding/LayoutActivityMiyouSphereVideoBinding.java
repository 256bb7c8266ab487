/*
 * Wraps the views of the layout_activity_miyou_sphere_video layout so callers reach them through
 * typed final fields instead of repeated lookups. Either inflate overload builds the view tree and
 * hands it to bind, which finds seven required child views by ID and passes them with the root to
 * the constructor. bind throws at the first ID it cannot find, so a returned binding has every
 * field filled. getRoot returns the root ConstraintLayout that callers place on screen.
 */
package com.jaltabex.lxy.ai.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.Toolbar;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.fragment.app.FragmentContainerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.jaltabex.lxy.ai.R;

public final class LayoutActivityMiyouSphereVideoBinding implements ViewBinding {
  @NonNull
  public final ConstraintLayout rootView;

  @NonNull
  public final FragmentContainerView container;

  @NonNull
  public final LinearLayout powerBadge;

  @NonNull
  public final TextView powerText;

  @NonNull
  public final TextView subtitle;

  @NonNull
  public final TextView title;

  @NonNull
  public final Toolbar toolbar;

  @NonNull
  public final View topGradient;

  public LayoutActivityMiyouSphereVideoBinding(@NonNull ConstraintLayout rootView,
      @NonNull FragmentContainerView container, @NonNull LinearLayout powerBadge,
      @NonNull TextView powerText, @NonNull TextView subtitle, @NonNull TextView title,
      @NonNull Toolbar toolbar, @NonNull View topGradient) {
    this.rootView = rootView;
    this.container = container;
    this.powerBadge = powerBadge;
    this.powerText = powerText;
    this.subtitle = subtitle;
    this.title = title;
    this.toolbar = toolbar;
    this.topGradient = topGradient;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static LayoutActivityMiyouSphereVideoBinding inflate(@NonNull LayoutInflater inflater) {
    // A null parent gives the inflater nothing to build the root's LayoutParams against, and false
    // means nothing is attached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static LayoutActivityMiyouSphereVideoBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The inflater is always told not to attach, so the root is added at most once, by the addView
    // below; a given parent still supplies the root's LayoutParams.
    View root = inflater.inflate(R.layout.layout_activity_miyou_sphere_video, parent, false);
    if (attachToParent) {
      // If attachToParent is true while parent is null, this call throws a NullPointerException.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LayoutActivityMiyouSphereVideoBinding bind(@NonNull View rootView) {
    // id holds the last looked-up view so a missing one can be named in the exception.
    int id;
    // Each lookup sets id first, so breaking out of this block leaves id on the view that was
    // missing; for example, a missing power_text stops the search before subtitle, title, toolbar
    // and top_gradient are looked up.
    missingId: {
      id = R.id.container;
      FragmentContainerView container = ViewBindings.findChildViewById(rootView, id);
      if (container == null) {
        break missingId;
      }

      id = R.id.power_badge;
      LinearLayout powerBadge = ViewBindings.findChildViewById(rootView, id);
      if (powerBadge == null) {
        break missingId;
      }

      id = R.id.power_text;
      TextView powerText = ViewBindings.findChildViewById(rootView, id);
      if (powerText == null) {
        break missingId;
      }

      id = R.id.subtitle;
      TextView subtitle = ViewBindings.findChildViewById(rootView, id);
      if (subtitle == null) {
        break missingId;
      }

      id = R.id.title;
      TextView title = ViewBindings.findChildViewById(rootView, id);
      if (title == null) {
        break missingId;
      }

      id = R.id.toolbar;
      Toolbar toolbar = ViewBindings.findChildViewById(rootView, id);
      if (toolbar == null) {
        break missingId;
      }

      id = R.id.top_gradient;
      View topGradient = ViewBindings.findChildViewById(rootView, id);
      if (topGradient == null) {
        break missingId;
      }

      // The cast throws ClassCastException if the view passed to bind is not a ConstraintLayout.
      return new LayoutActivityMiyouSphereVideoBinding((ConstraintLayout) rootView, container,
          powerBadge, powerText, subtitle, title, toolbar, topGradient);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
