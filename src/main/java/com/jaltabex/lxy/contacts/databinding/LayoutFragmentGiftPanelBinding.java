/*
 * Holds typed references to the views of the gift panel layout, so callers can reach them without
 * repeated lookups. A caller either calls inflate, which builds the layout from its resource and
 * hands the new root to bind, or calls bind directly on a view tree already built from that
 * layout. bind looks up thirteen child IDs in a fixed order and builds the object only when every
 * one is found. The first absent ID ends the search with an exception that names it. All
 * references are final, so a binding stays tied to the one view tree it was made from.
 */
package com.jaltabex.lxy.contacts.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import androidx.viewpager2.widget.ViewPager2;

import com.google.android.material.tabs.TabLayout;
import com.jaltabex.lxy.contacts.R;
import com.jaltabex.lxy.uikit.listui.widget.StateView;
import com.jaltabex.lxy.uikit.widget.NestedScrollableHost;

public final class LayoutFragmentGiftPanelBinding implements ViewBinding {
  /**
   * Top of the view tree. bind casts the view it is given to this type, so the layout's root must
   * be a ConstraintLayout.
   */
  @NonNull
  public final ConstraintLayout rootView;

  @NonNull
  public final FrameLayout giftNotifyContainer;

  @NonNull
  public final View giftPanelTabGradient;

  @NonNull
  public final FrameLayout loadingError;

  @NonNull
  public final AppCompatTextView openStarGuard;

  @NonNull
  public final AppCompatTextView power;

  @NonNull
  public final FrameLayout starGuardContainer;

  @NonNull
  public final AppCompatTextView starGuardLevel;

  /**
   * The lookup in bind is generic and unchecked, so if the view with this ID is of another class,
   * the assignment fails with ClassCastException rather than the missing-view exception.
   */
  @NonNull
  public final StateView stateView;

  @NonNull
  public final FrameLayout tabContainer;

  @NonNull
  public final TabLayout tabLayout;

  @NonNull
  public final LinearLayout userInfoContainer;

  @NonNull
  public final ViewPager2 viewPager;

  @NonNull
  public final NestedScrollableHost viewPagerContainer;

  /**
   * Only stores the references and does no lookup or null check, so views passed straight to it
   * are taken as given.
   */
  public LayoutFragmentGiftPanelBinding(@NonNull ConstraintLayout rootView,
      @NonNull FrameLayout giftNotifyContainer, @NonNull View giftPanelTabGradient,
      @NonNull FrameLayout loadingError, @NonNull AppCompatTextView openStarGuard,
      @NonNull AppCompatTextView power, @NonNull FrameLayout starGuardContainer,
      @NonNull AppCompatTextView starGuardLevel, @NonNull StateView stateView,
      @NonNull FrameLayout tabContainer, @NonNull TabLayout tabLayout,
      @NonNull LinearLayout userInfoContainer, @NonNull ViewPager2 viewPager,
      @NonNull NestedScrollableHost viewPagerContainer) {
    this.rootView = rootView;
    this.giftNotifyContainer = giftNotifyContainer;
    this.giftPanelTabGradient = giftPanelTabGradient;
    this.loadingError = loadingError;
    this.openStarGuard = openStarGuard;
    this.power = power;
    this.starGuardContainer = starGuardContainer;
    this.starGuardLevel = starGuardLevel;
    this.stateView = stateView;
    this.tabContainer = tabContainer;
    this.tabLayout = tabLayout;
    this.userInfoContainer = userInfoContainer;
    this.viewPager = viewPager;
    this.viewPagerContainer = viewPagerContainer;
  }

  /**
   * Returns the same root that inflate built or that was passed to bind.
   */
  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  /**
   * Builds a fresh view tree on each call, so every returned binding owns distinct views.
   */
  @NonNull
  public static LayoutFragmentGiftPanelBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing parent with attachToRoot false lets LayoutInflater build layout parameters for the
    // root from parent without adding it; the add, when asked for, happens next.
    View root = inflater.inflate(R.layout.layout_fragment_gift_panel, parent, false);
    // The add comes before bind, so if bind throws, the root is still left attached to parent.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * Works on any view tree built from this layout, including one inflated elsewhere.
   */
  @NonNull
  public static LayoutFragmentGiftPanelBinding bind(@NonNull View rootView) {
    // Each lookup writes its ID here first, so after a break this holds the ID that was not found.
    int id;
    // Breaking out of this labelled block skips the constructor and goes straight to the error
    // path below; reaching the return means all thirteen views were found.
    missingId: {
      // Lookups run in this fixed order and stop at the first absence. For example, if tab_layout
      // and view_pager were both absent, only tab_layout would be reported.
      id = R.id.gift_notify_container;
      FrameLayout giftNotifyContainer = ViewBindings.findChildViewById(rootView, id);
      if (giftNotifyContainer == null) {
        break missingId;
      }

      id = R.id.gift_panel_tab_gradient;
      View giftPanelTabGradient = ViewBindings.findChildViewById(rootView, id);
      if (giftPanelTabGradient == null) {
        break missingId;
      }

      id = R.id.loading_error;
      FrameLayout loadingError = ViewBindings.findChildViewById(rootView, id);
      if (loadingError == null) {
        break missingId;
      }

      id = R.id.open_star_guard;
      AppCompatTextView openStarGuard = ViewBindings.findChildViewById(rootView, id);
      if (openStarGuard == null) {
        break missingId;
      }

      id = R.id.power;
      AppCompatTextView power = ViewBindings.findChildViewById(rootView, id);
      if (power == null) {
        break missingId;
      }

      id = R.id.star_guard_container;
      FrameLayout starGuardContainer = ViewBindings.findChildViewById(rootView, id);
      if (starGuardContainer == null) {
        break missingId;
      }

      id = R.id.star_guard_level;
      AppCompatTextView starGuardLevel = ViewBindings.findChildViewById(rootView, id);
      if (starGuardLevel == null) {
        break missingId;
      }

      id = R.id.state_view;
      StateView stateView = ViewBindings.findChildViewById(rootView, id);
      if (stateView == null) {
        break missingId;
      }

      id = R.id.tab_container;
      FrameLayout tabContainer = ViewBindings.findChildViewById(rootView, id);
      if (tabContainer == null) {
        break missingId;
      }

      id = R.id.tab_layout;
      TabLayout tabLayout = ViewBindings.findChildViewById(rootView, id);
      if (tabLayout == null) {
        break missingId;
      }

      id = R.id.user_info_container;
      LinearLayout userInfoContainer = ViewBindings.findChildViewById(rootView, id);
      if (userInfoContainer == null) {
        break missingId;
      }

      id = R.id.view_pager;
      ViewPager2 viewPager = ViewBindings.findChildViewById(rootView, id);
      if (viewPager == null) {
        break missingId;
      }

      id = R.id.view_pager_container;
      NestedScrollableHost viewPagerContainer = ViewBindings.findChildViewById(rootView, id);
      if (viewPagerContainer == null) {
        break missingId;
      }

      // The cast assumes the given root is a ConstraintLayout; any other root class throws
      // ClassCastException here, after all lookups have passed.
      return new LayoutFragmentGiftPanelBinding((ConstraintLayout) rootView, giftNotifyContainer,
          giftPanelTabGradient, loadingError, openStarGuard, power, starGuardContainer,
          starGuardLevel, stateView, tabContainer, tabLayout, userInfoContainer, viewPager,
          viewPagerContainer);
    }
    // getResourceName turns the numeric ID into its readable resource name for the message, and
    // throws Resources.NotFoundException if the ID cannot be resolved.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
