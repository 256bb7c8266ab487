/*
 * Holds typed references to the views of the activity_stroll_user_profile layout, including a
 * nested LayoutStrollProfileHeaderBinding for the included header. inflate builds the tree and
 * delegates to bind, which looks up sixteen ids in order, wraps the header view in its own binding
 * as soon as it is found, and then constructs the instance. The first null lookup ends the
 * sequence with a NullPointerException naming that id, so no partially filled binding is ever
 * returned.
 */
package com.jaltabex.lxy.stroll.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.FragmentContainerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import androidx.viewpager2.widget.ViewPager2;

import com.google.android.material.appbar.AppBarLayout;
import com.google.android.material.appbar.CollapsingToolbarLayout;
import com.google.android.material.tabs.TabLayout;
import com.jaltabex.lxy.stroll.R;
import com.jaltabex.lxy.uikit.listui.widget.StateView;

public final class ActivityStrollUserProfileBinding implements ViewBinding {
  @NonNull
  public final LinearLayout rootView;

  @NonNull
  public final AppBarLayout appBarLayout;

  @NonNull
  public final CollapsingToolbarLayout collapsingToolbar;

  @NonNull
  public final FragmentContainerView guestPostsContainer;

  /**
   * A binding, not a view: views inside the header are reached through it rather than through this
   * class.
   */
  @NonNull
  public final LayoutStrollProfileHeaderBinding headerLayout;

  @NonNull
  public final ImageView ivBack;

  @NonNull
  public final ImageView ivEditProfile;

  @NonNull
  public final ImageView ivMore;

  @NonNull
  public final ImageView ivPostVisitHistory;

  @NonNull
  public final ImageView ivPublishMain;

  @NonNull
  public final ImageView ivSetting;

  @NonNull
  public final ImageView ivShare;

  @NonNull
  public final TabLayout ownerTabLayout;

  @NonNull
  public final LinearLayout ownerTabsContainer;

  @NonNull
  public final ViewPager2 ownerViewPager;

  @NonNull
  public final StateView stateView;

  /**
   * Unlike the settings binding, toolbar here is a plain RelativeLayout found by id, not a nested
   * binding.
   */
  @NonNull
  public final RelativeLayout toolbar;

  /**
   * Stores references only; validation happens in bind before this is called.
   */
  public ActivityStrollUserProfileBinding(@NonNull LinearLayout rootView,
      @NonNull AppBarLayout appBarLayout, @NonNull CollapsingToolbarLayout collapsingToolbar,
      @NonNull FragmentContainerView guestPostsContainer,
      @NonNull LayoutStrollProfileHeaderBinding headerLayout, @NonNull ImageView ivBack,
      @NonNull ImageView ivEditProfile, @NonNull ImageView ivMore,
      @NonNull ImageView ivPostVisitHistory, @NonNull ImageView ivPublishMain,
      @NonNull ImageView ivSetting, @NonNull ImageView ivShare, @NonNull TabLayout ownerTabLayout,
      @NonNull LinearLayout ownerTabsContainer, @NonNull ViewPager2 ownerViewPager,
      @NonNull StateView stateView, @NonNull RelativeLayout toolbar) {
    this.rootView = rootView;
    this.appBarLayout = appBarLayout;
    this.collapsingToolbar = collapsingToolbar;
    this.guestPostsContainer = guestPostsContainer;
    this.headerLayout = headerLayout;
    this.ivBack = ivBack;
    this.ivEditProfile = ivEditProfile;
    this.ivMore = ivMore;
    this.ivPostVisitHistory = ivPostVisitHistory;
    this.ivPublishMain = ivPublishMain;
    this.ivSetting = ivSetting;
    this.ivShare = ivShare;
    this.ownerTabLayout = ownerTabLayout;
    this.ownerTabsContainer = ownerTabsContainer;
    this.ownerViewPager = ownerViewPager;
    this.stateView = stateView;
    this.toolbar = toolbar;
  }

  /**
   * Narrows the return type to LinearLayout, the type bind casts the root to.
   */
  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityStrollUserProfileBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * Resolves layout attributes against parent but never lets the inflater attach, so the returned
   * view is the layout root that bind expects; attaching, when requested, happens by hand.
   */
  @NonNull
  public static ActivityStrollUserProfileBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.activity_stroll_user_profile, parent, false);
    // attachToParent true with a null parent fails here with NullPointerException, before any view
    // is looked up.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * Each lookup searches rootView's subtree; finding all sixteen ids leads to the constructor,
   * while a miss on any id jumps past the block.
   */
  @NonNull
  public static ActivityStrollUserProfileBinding bind(@NonNull View rootView) {
    // Each lookup stores its id first so a missing view can be reported by resource name.
    int id;
    // Only a break reaches the code after this block, so that code always reports a failure.
    missingId: {
      id = R.id.appBarLayout;
      AppBarLayout appBarLayout = ViewBindings.findChildViewById(rootView, id);
      if (appBarLayout == null) {
        break missingId;
      }

      id = R.id.collapsingToolbar;
      CollapsingToolbarLayout collapsingToolbar = ViewBindings.findChildViewById(rootView, id);
      if (collapsingToolbar == null) {
        break missingId;
      }

      id = R.id.guestPostsContainer;
      FragmentContainerView guestPostsContainer = ViewBindings.findChildViewById(rootView, id);
      if (guestPostsContainer == null) {
        break missingId;
      }

      // Fetched as a plain View because only its binding is stored; the nested bind is called
      // here, between lookups, so it runs only if the three earlier ids were found.
      id = R.id.headerLayout;
      View headerLayout = ViewBindings.findChildViewById(rootView, id);
      if (headerLayout == null) {
        break missingId;
      }
      // Any exception from the nested bind leaves this method directly, not through the missing-id
      // report below.
      LayoutStrollProfileHeaderBinding binding_headerLayout = LayoutStrollProfileHeaderBinding.bind(headerLayout);

      id = R.id.ivBack;
      ImageView ivBack = ViewBindings.findChildViewById(rootView, id);
      if (ivBack == null) {
        break missingId;
      }

      id = R.id.ivEditProfile;
      ImageView ivEditProfile = ViewBindings.findChildViewById(rootView, id);
      if (ivEditProfile == null) {
        break missingId;
      }

      id = R.id.ivMore;
      ImageView ivMore = ViewBindings.findChildViewById(rootView, id);
      if (ivMore == null) {
        break missingId;
      }

      id = R.id.ivPostVisitHistory;
      ImageView ivPostVisitHistory = ViewBindings.findChildViewById(rootView, id);
      if (ivPostVisitHistory == null) {
        break missingId;
      }

      id = R.id.ivPublishMain;
      ImageView ivPublishMain = ViewBindings.findChildViewById(rootView, id);
      if (ivPublishMain == null) {
        break missingId;
      }

      id = R.id.ivSetting;
      ImageView ivSetting = ViewBindings.findChildViewById(rootView, id);
      if (ivSetting == null) {
        break missingId;
      }

      id = R.id.ivShare;
      ImageView ivShare = ViewBindings.findChildViewById(rootView, id);
      if (ivShare == null) {
        break missingId;
      }

      id = R.id.ownerTabLayout;
      TabLayout ownerTabLayout = ViewBindings.findChildViewById(rootView, id);
      if (ownerTabLayout == null) {
        break missingId;
      }

      id = R.id.ownerTabsContainer;
      LinearLayout ownerTabsContainer = ViewBindings.findChildViewById(rootView, id);
      if (ownerTabsContainer == null) {
        break missingId;
      }

      id = R.id.ownerViewPager;
      ViewPager2 ownerViewPager = ViewBindings.findChildViewById(rootView, id);
      if (ownerViewPager == null) {
        break missingId;
      }

      id = R.id.stateView;
      StateView stateView = ViewBindings.findChildViewById(rootView, id);
      if (stateView == null) {
        break missingId;
      }

      // The toolbar id is checked last, so a layout missing both appBarLayout and toolbar reports
      // appBarLayout.
      id = R.id.toolbar;
      RelativeLayout toolbar = ViewBindings.findChildViewById(rootView, id);
      if (toolbar == null) {
        break missingId;
      }

      // Casting the root to LinearLayout throws ClassCastException if the layout's top element has
      // another type; none of the lookups checks this.
      return new ActivityStrollUserProfileBinding((LinearLayout) rootView, appBarLayout,
          collapsingToolbar, guestPostsContainer, binding_headerLayout, ivBack, ivEditProfile,
          ivMore, ivPostVisitHistory, ivPublishMain, ivSetting, ivShare, ownerTabLayout,
          ownerTabsContainer, ownerViewPager, stateView, toolbar);
    }
    // id here is whichever lookup broke out; getResourceName turns it into a readable
    // package:id/name string for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
