/*
 * Lets an activity reach the back control and pager of the full-screen detail layout as typed
 * fields. Callers either inflate through one of the two inflate overloads or pass an existing root
 * to bind. bind finds the three children in order, stops at the first absent one and reports it by
 * resource name.
 */
package com.jaltabex.lxy.moments.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.jaltabex.lxy.moments.R;
import com.jaltabex.lxy.pager2.ViewPager2;

/**
 * Binding for the full-screen moment detail layout: back arrow container, its icon and the pager.
 * ViewPager2 here is the com.jaltabex.lxy.pager2 class, so the layout must use that same class.
 */
public final class LayoutActivityMomentDetailFullBinding implements ViewBinding {
  @NonNull
  public final RelativeLayout rootView;

  @NonNull
  public final RelativeLayout backArrowLayout;

  @NonNull
  public final ImageView backIcon;

  @NonNull
  public final ViewPager2 momentsDetailPager;

  public LayoutActivityMomentDetailFullBinding(@NonNull RelativeLayout rootView,
      @NonNull RelativeLayout backArrowLayout, @NonNull ImageView backIcon,
      @NonNull ViewPager2 momentsDetailPager) {
    this.rootView = rootView;
    this.backArrowLayout = backArrowLayout;
    this.backIcon = backIcon;
    this.momentsDetailPager = momentsDetailPager;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static LayoutActivityMomentDetailFullBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static LayoutActivityMomentDetailFullBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The view is inflated detached and then added by hand, so a non-null parent is required
    // whenever attachToParent is true.
    View root = inflater.inflate(R.layout.layout_activity_moment_detail_full, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LayoutActivityMomentDetailFullBinding bind(@NonNull View rootView) {
    int id;
    // id is updated before each lookup, so if R.id.iv_back cannot be found, the break leaves id at
    // that value, the exception below reports it, and the pager lookup is never attempted.
    missingId: {
      id = R.id.back_arrow;
      RelativeLayout backArrowLayout = ViewBindings.findChildViewById(rootView, id);
      if (backArrowLayout == null) {
        break missingId;
      }

      id = R.id.iv_back;
      ImageView backIcon = ViewBindings.findChildViewById(rootView, id);
      if (backIcon == null) {
        break missingId;
      }

      id = R.id.moments_detail_pager;
      ViewPager2 momentsDetailPager = ViewBindings.findChildViewById(rootView, id);
      if (momentsDetailPager == null) {
        break missingId;
      }

      // The cast assumes the root of layout_activity_moment_detail_full is a RelativeLayout.
      return new LayoutActivityMomentDetailFullBinding((RelativeLayout) rootView, backArrowLayout,
          backIcon, momentsDetailPager);
    }
    // Resolves the missing id to its resource name for the exception text.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
