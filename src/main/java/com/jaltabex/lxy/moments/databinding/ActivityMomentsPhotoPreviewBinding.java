/*
 * Holds typed references to the views of the activity_moments_photo_preview layout, so callers
 * reach them without their own id lookups. Callers either use inflate, which inflates the layout
 * and hands the root to bind, or pass an already inflated root straight to bind. bind finds each
 * required child by id in a fixed order and builds the instance, or throws with the name of the
 * first id it could not find. Every field is final and set once.
 */
package com.jaltabex.lxy.moments.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.jaltabex.lxy.moments.R;
import com.jaltabex.lxy.moments.ui.widget.common.HackyViewPager;

public final class ActivityMomentsPhotoPreviewBinding implements ViewBinding {
  @NonNull
  public final RelativeLayout rootView;

  @NonNull
  public final View background;

  @NonNull
  public final LinearLayout facePagerIndicator;

  @NonNull
  public final RelativeLayout rlContent;

  @NonNull
  public final View toolbar;

  @NonNull
  public final View toolbar1;

  @NonNull
  public final RelativeLayout toolbarArea;

  @NonNull
  public final HackyViewPager viewpager;

  /**
   * Stores the views as given; bind passes only views it has checked for null.
   */
  public ActivityMomentsPhotoPreviewBinding(@NonNull RelativeLayout rootView,
      @NonNull View background, @NonNull LinearLayout facePagerIndicator,
      @NonNull RelativeLayout rlContent, @NonNull View toolbar, @NonNull View toolbar1,
      @NonNull RelativeLayout toolbarArea, @NonNull HackyViewPager viewpager) {
    this.rootView = rootView;
    this.background = background;
    this.facePagerIndicator = facePagerIndicator;
    this.rlContent = rlContent;
    this.toolbar = toolbar;
    this.toolbar1 = toolbar1;
    this.toolbarArea = toolbarArea;
    this.viewpager = viewpager;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityMomentsPhotoPreviewBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * Inflates with attachToParent forced to false, so parent only supplies layout parameters, then
   * adds the root itself when asked; parent must therefore be non-null whenever attachToParent is
   * true.
   */
  @NonNull
  public static ActivityMomentsPhotoPreviewBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.activity_moments_photo_preview, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityMomentsPhotoPreviewBinding bind(@NonNull View rootView) {
    // id always holds the last id tried, so after a break it names the missing view; if toolbar
    // and viewpager were both absent, the message names toolbar because it is checked first.
    int id;
    missingId: {
      id = R.id.background;
      View background = ViewBindings.findChildViewById(rootView, id);
      if (background == null) {
        break missingId;
      }

      id = R.id.facePagerIndicator;
      LinearLayout facePagerIndicator = ViewBindings.findChildViewById(rootView, id);
      if (facePagerIndicator == null) {
        break missingId;
      }

      // rlContent is the root itself, not a child, so rlContent and rootView point at the same
      // RelativeLayout; a root of any other type throws ClassCastException here.
      RelativeLayout rlContent = (RelativeLayout) rootView;

      id = R.id.toolbar;
      View toolbar = ViewBindings.findChildViewById(rootView, id);
      if (toolbar == null) {
        break missingId;
      }

      id = R.id.toolbar1;
      View toolbar1 = ViewBindings.findChildViewById(rootView, id);
      if (toolbar1 == null) {
        break missingId;
      }

      id = R.id.toolbar_area;
      RelativeLayout toolbarArea = ViewBindings.findChildViewById(rootView, id);
      if (toolbarArea == null) {
        break missingId;
      }

      id = R.id.viewpager;
      HackyViewPager viewpager = ViewBindings.findChildViewById(rootView, id);
      if (viewpager == null) {
        break missingId;
      }

      return new ActivityMomentsPhotoPreviewBinding((RelativeLayout) rootView, background,
          facePagerIndicator, rlContent, toolbar, toolbar1, toolbarArea, viewpager);
    }
    // Reached only through a break, because a full set of lookups returns from inside the block
    // above.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
