/*
 * Holds the five child views of the activity_stroll_video_immersive layout along with its
 * FrameLayout root. inflate creates the view tree and passes it to bind, which finds backButton,
 * shareButton, stateView, topBar and viewPager in that order and throws a NullPointerException
 * naming the first id it cannot find.
 */
package com.jaltabex.lxy.stroll.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import androidx.viewpager2.widget.ViewPager2;

import com.jaltabex.lxy.stroll.R;
import com.jaltabex.lxy.uikit.listui.widget.StateView;

public final class ActivityStrollVideoImmersiveBinding implements ViewBinding {
  @NonNull
  public final FrameLayout rootView;

  @NonNull
  public final ImageView backButton;

  @NonNull
  public final ImageView shareButton;

  @NonNull
  public final StateView stateView;

  @NonNull
  public final ConstraintLayout topBar;

  @NonNull
  public final ViewPager2 viewPager;

  /**
   * Stores references as given; bind is where their presence is checked.
   */
  public ActivityStrollVideoImmersiveBinding(@NonNull FrameLayout rootView,
      @NonNull ImageView backButton, @NonNull ImageView shareButton, @NonNull StateView stateView,
      @NonNull ConstraintLayout topBar, @NonNull ViewPager2 viewPager) {
    this.rootView = rootView;
    this.backButton = backButton;
    this.shareButton = shareButton;
    this.stateView = stateView;
    this.topBar = topBar;
    this.viewPager = viewPager;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityStrollVideoImmersiveBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * Never lets the inflater attach, so inflate returns the layout root itself; the root is added
   * to parent by hand when attachToParent is true, and a null parent then throws.
   */
  @NonNull
  public static ActivityStrollVideoImmersiveBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.activity_stroll_video_immersive, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityStrollVideoImmersiveBinding bind(@NonNull View rootView) {
    // Each lookup stores its id first so a missing view can be reported by resource name.
    int id;
    // Falling out of this block by break is the only way to reach the error lines after it.
    missingId: {
      id = R.id.backButton;
      ImageView backButton = ViewBindings.findChildViewById(rootView, id);
      if (backButton == null) {
        break missingId;
      }

      id = R.id.shareButton;
      ImageView shareButton = ViewBindings.findChildViewById(rootView, id);
      if (shareButton == null) {
        break missingId;
      }

      id = R.id.stateView;
      StateView stateView = ViewBindings.findChildViewById(rootView, id);
      if (stateView == null) {
        break missingId;
      }

      id = R.id.topBar;
      ConstraintLayout topBar = ViewBindings.findChildViewById(rootView, id);
      if (topBar == null) {
        break missingId;
      }

      id = R.id.viewPager;
      ViewPager2 viewPager = ViewBindings.findChildViewById(rootView, id);
      if (viewPager == null) {
        break missingId;
      }

      // The root must be a FrameLayout, or this cast throws ClassCastException even after all five
      // lookups succeeded.
      return new ActivityStrollVideoImmersiveBinding((FrameLayout) rootView, backButton,
          shareButton, stateView, topBar, viewPager);
    }
    // For example, a layout without viewPager passes four lookups and then reports the resource
    // name of viewPager here.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
