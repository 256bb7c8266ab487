/*
 * Binds the layout_activity_moment_main view tree: inflate builds the tree and optionally attaches
 * it to a parent. bind then looks up the required container and toolbar children, and wraps the
 * toolbar in its own LayoutToolbarMomentBinding. If either child is missing, bind throws a
 * NullPointerException that names the missing resource id.
 */
package com.jaltabex.lxy.moments.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.jaltabex.lxy.moments.R;

/**
 * 对应 layout_activity_moment_main 布局文件
 */
public final class LayoutActivityMomentMainBinding implements ViewBinding {

  @NonNull
  public final FrameLayout rootView;

  @NonNull
  public final FrameLayout container;

  @NonNull
  /**
   * 对应 LayoutToolbarMomentBinding
   */
  public final LayoutToolbarMomentBinding toolbarBinding;

  public LayoutActivityMomentMainBinding(@NonNull FrameLayout rootView,
      @NonNull FrameLayout container, @NonNull LayoutToolbarMomentBinding toolbarBinding) {
    this.rootView = rootView;
    this.container = container;
    this.toolbarBinding = toolbarBinding;
  }

  /**
   * The root view of this ViewBinding if this binding needs to be used
   * with <merge/> tags
   *
   * @return the root view
   */
  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static LayoutActivityMomentMainBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static LayoutActivityMomentMainBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflated with attach set to false so the call returns the new root rather than the parent;
    // attaching is done by hand below.
    View root = inflater.inflate(R.layout.layout_activity_moment_main, parent, false);
    if (attachToParent) {
      // parent must be non-null whenever attachToParent is true.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LayoutActivityMomentMainBinding bind(@NonNull View rootView) {
    int id;
    // Each lookup stores its id before searching, so breaking out of this labeled block leaves the
    // id of the first missing view for the error message.
    missingId: {
      id = R.id.container;
      FrameLayout container = ViewBindings.findChildViewById(rootView, id);
      if (container == null) {
        break missingId;
      }

      id = R.id.toolbar;
      View toolbar = ViewBindings.findChildViewById(rootView, id);
      if (toolbar == null) {
        break missingId;
      }
      // The toolbar is bound as a nested binding, so its own children are checked as well.
      LayoutToolbarMomentBinding toolbarBinding = LayoutToolbarMomentBinding.bind(toolbar);

      // rootView must be a FrameLayout, or this cast throws a ClassCastException.
      return new LayoutActivityMomentMainBinding((FrameLayout) rootView, container, toolbarBinding
      );
    }
    // getResourceName gives the full resource name, so the error shows which view was missing.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
