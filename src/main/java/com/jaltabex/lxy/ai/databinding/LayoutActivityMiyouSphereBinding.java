package com.jaltabex.lxy.ai.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import com.jaltabex.lxy.ai.R;

/**
 * Binding for layout_activity_miyou_sphere: the sphere page with its own toolbar, title and rule entry.
 */
public final class LayoutActivityMiyouSphereBinding implements ViewBinding {
  @NonNull
  public final FrameLayout rootView;

  @NonNull
  public final View actionRule;

  @NonNull
  public final TextView title;

  @NonNull
  public final View toolbar;

  private LayoutActivityMiyouSphereBinding(@NonNull FrameLayout rootView, @NonNull View actionRule, @NonNull TextView title, @NonNull View toolbar) {
    this.rootView = rootView;
    this.actionRule = actionRule;
    this.title = title;
    this.toolbar = toolbar;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static LayoutActivityMiyouSphereBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static LayoutActivityMiyouSphereBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.layout_activity_miyou_sphere, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LayoutActivityMiyouSphereBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = R.id.action_rule;
      View actionRule = ViewBindings.findChildViewById(rootView, id);
      if (actionRule == null) {
        break missingId;
      }

      id = R.id.title;
      TextView title = ViewBindings.findChildViewById(rootView, id);
      if (title == null) {
        break missingId;
      }

      id = R.id.toolbar;
      View toolbar = ViewBindings.findChildViewById(rootView, id);
      if (toolbar == null) {
        break missingId;
      }

      return new LayoutActivityMiyouSphereBinding((FrameLayout) rootView, actionRule, title, toolbar);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
