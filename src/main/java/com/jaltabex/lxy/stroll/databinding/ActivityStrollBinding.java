/*
 * Gives typed access to the activity_stroll layout, whose root is itself a FragmentContainerView,
 * so one view serves as both rootView and contentContainer. inflate builds the view tree and hands
 * its root to bind, which checks for null and casts.
 */
package com.jaltabex.lxy.stroll.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.FragmentContainerView;
import androidx.viewbinding.ViewBinding;

import com.jaltabex.lxy.stroll.R;

public final class ActivityStrollBinding implements ViewBinding {
  @NonNull
  public final FragmentContainerView rootView;

  @NonNull
  public final FragmentContainerView contentContainer;

  public ActivityStrollBinding(@NonNull FragmentContainerView rootView,
      @NonNull FragmentContainerView contentContainer) {
    this.rootView = rootView;
    this.contentContainer = contentContainer;
  }

  @Override
  @NonNull
  public FragmentContainerView getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityStrollBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityStrollBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The view is always inflated unattached, so the returned view is the layout's own root and
    // not the parent. Attaching is done by hand below.
    View root = inflater.inflate(R.layout.activity_stroll, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityStrollBinding bind(@NonNull View rootView) {
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }
    
    // There is no child lookup here. A root of any other type fails at this cast with a
    // ClassCastException.
    FragmentContainerView _contentContainer = (FragmentContainerView) rootView;

    return new ActivityStrollBinding((FragmentContainerView) rootView, _contentContainer);
  }
}
