/*
 * Binds the layout_fragment_miyou_sphere layout to typed references. inflate builds the view tree
 * and hands its root to bind. bind looks up the recycler and state view by id and wraps them, with
 * the root, in one holder whose fields are all final. The root must be a FrameLayout, and a
 * missing child ends in a NullPointerException that names its id.
 */
package com.jaltabex.lxy.ai.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.jaltabex.lxy.ai.R;
import com.jaltabex.lxy.uikit.listui.widget.StateView;

public final class LayoutFragmentMiyouSphereBinding implements ViewBinding {
  @NonNull
  public final FrameLayout rootView;

  @NonNull
  public final RecyclerView recycler;

  @NonNull
  public final StateView stateView;

  public LayoutFragmentMiyouSphereBinding(@NonNull FrameLayout rootView,
      @NonNull RecyclerView recycler, @NonNull StateView stateView) {
    this.rootView = rootView;
    this.recycler = recycler;
    this.stateView = stateView;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static LayoutFragmentMiyouSphereBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing parent with attach false lets the parent supply layout params, and the attach is
    // done by hand just below. Callers passing true must therefore also pass a non-null parent.
    View root = inflater.inflate(R.layout.layout_fragment_miyou_sphere, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LayoutFragmentMiyouSphereBinding bind(@NonNull View rootView) {
    // id holds the last looked-up view id so a missing view can be named in the exception.
    int id;
    // Lookups run in field order and break jumps to the error path, so only the first missing id
    // is reported and later ids are never searched.
    missingId: {
      id = R.id.recycler;
      RecyclerView recycler = ViewBindings.findChildViewById(rootView, id);
      if (recycler == null) {
        break missingId;
      }

      id = R.id.state_view;
      StateView stateView = ViewBindings.findChildViewById(rootView, id);
      if (stateView == null) {
        break missingId;
      }

      // Reached only when both lookups succeed; the cast requires the root to be a FrameLayout, or
      // a ClassCastException is thrown here.
      return new LayoutFragmentMiyouSphereBinding((FrameLayout) rootView, recycler, stateView);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
