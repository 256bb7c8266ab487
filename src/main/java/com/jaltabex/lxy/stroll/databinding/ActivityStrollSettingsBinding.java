/*
 * Binds the activity_stroll_settings layout: a CheckBox, the root LinearLayout a second time as
 * contentLayout, and an included toolbar wrapped in its own LayoutToolbarBinding. inflate creates
 * the tree and calls bind, which checks the two looked-up ids and throws a NullPointerException
 * naming the first one missing.
 */
package com.jaltabex.lxy.stroll.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.jaltabex.lxy.stroll.R;
import com.jaltabex.lxy.uikit.databinding.LayoutToolbarBinding;

public final class ActivityStrollSettingsBinding implements ViewBinding {
  @NonNull
  public final LinearLayout rootView;

  @NonNull
  public final CheckBox allowFriendSwitch;

  @NonNull
  public final LinearLayout contentLayout;

  @NonNull
  public final LayoutToolbarBinding toolbar;

  public ActivityStrollSettingsBinding(@NonNull LinearLayout rootView,
      @NonNull CheckBox allowFriendSwitch, @NonNull LinearLayout contentLayout,
      @NonNull LayoutToolbarBinding toolbar) {
    this.rootView = rootView;
    this.allowFriendSwitch = allowFriendSwitch;
    this.contentLayout = contentLayout;
    this.toolbar = toolbar;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityStrollSettingsBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityStrollSettingsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.activity_stroll_settings, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityStrollSettingsBinding bind(@NonNull View rootView) {
    // Each lookup stores its id first so a missing view can be reported by resource name.
    int id;
    missingId: {
      id = R.id.allowFriendSwitch;
      CheckBox allowFriendSwitch = ViewBindings.findChildViewById(rootView, id);
      if (allowFriendSwitch == null) {
        break missingId;
      }

      // contentLayout is the root itself, taken by cast rather than by lookup, so it and rootView
      // are the same object and need no null check.
      LinearLayout contentLayout = (LinearLayout) rootView;

      id = R.id.toolbar;
      // Found as a plain View since only the binding built from it is stored.
      View toolbar = ViewBindings.findChildViewById(rootView, id);
      if (toolbar == null) {
        break missingId;
      }
      // The nested bind runs only after the toolbar root is found; whatever it checks inside the
      // toolbar is up to LayoutToolbarBinding.
      LayoutToolbarBinding binding_toolbar = LayoutToolbarBinding.bind(toolbar);

      return new ActivityStrollSettingsBinding((LinearLayout) rootView, allowFriendSwitch,
          contentLayout, binding_toolbar);
    }
    // id holds allowFriendSwitch or toolbar, whichever lookup failed first.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
