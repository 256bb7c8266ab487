/*
 * Binds the view_recyclerview layout, whose root is itself a RecyclerView, so there are no child
 * lookups. inflate builds the layout and passes its root to bind, which checks it for null, casts
 * it and wraps it.
 */
package com.jaltabex.lxy.moments.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;

import com.jaltabex.lxy.moments.R;

public final class ViewRecyclerviewBinding implements ViewBinding {
  @NonNull
  public final RecyclerView rootView;

  public ViewRecyclerviewBinding(@NonNull RecyclerView rootView) {
    this.rootView = rootView;
  }

  @Override
  @NonNull
  public RecyclerView getRoot() {
    return rootView;
  }

  @NonNull
  public static ViewRecyclerviewBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ViewRecyclerviewBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.view_recyclerview, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ViewRecyclerviewBinding bind(@NonNull View rootView) {
    // This check is the only validation: a null root fails with the message "rootView" instead of
    // reaching the cast.
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }

    // The root must itself be a RecyclerView. Any other view type throws ClassCastException here.
    return new ViewRecyclerviewBinding((RecyclerView) rootView);
  }
}
