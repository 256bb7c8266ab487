/*
 * Binds the views of the agent-list fragment layout into typed, final fields so callers can reach
 * them without repeated lookups. inflate builds the view tree from
 * R.layout.layout_fragment_ai_agent_list, adds it to a parent if asked, and hands the root to
 * bind; bind can also be called on a tree inflated elsewhere. bind resolves six child ids in a
 * fixed order and stops at the first one it cannot find, so every binding it returns has all
 * fields set. The root must be a ConstraintLayout, because bind casts it.
 */
package com.jaltabex.lxy.ai.agents.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import androidx.viewpager2.widget.ViewPager2;

import com.google.android.material.tabs.TabLayout;
import com.jaltabex.lxy.ai.agents.R;
import com.jaltabex.lxy.uikit.listui.widget.StateView;
import com.jaltabex.lxy.uikit.widget.NestedScrollableHost;

public final class LayoutFragmentAiAgentListBinding implements ViewBinding {
  @NonNull
  public final ConstraintLayout root;

  @NonNull
  public final FrameLayout loadingError;

  @NonNull
  public final StateView stateView;

  @NonNull
  public final FrameLayout tabContainer;

  @NonNull
  public final TabLayout tabLayout;

  @NonNull
  public final ViewPager2 viewPager;

  @NonNull
  public final NestedScrollableHost viewPagerContainer;

  /**
   * Stores the given views without checking them, so callers other than bind must pass non-null
   * views from the same tree.
   */
  public LayoutFragmentAiAgentListBinding(@NonNull ConstraintLayout root,
      @NonNull FrameLayout loadingError, @NonNull StateView stateView,
      @NonNull FrameLayout tabContainer, @NonNull TabLayout tabLayout,
      @NonNull ViewPager2 viewPager, @NonNull NestedScrollableHost viewPagerContainer) {
    this.root = root;
    this.loadingError = loadingError;
    this.stateView = stateView;
    this.tabContainer = tabContainer;
    this.tabLayout = tabLayout;
    this.viewPager = viewPager;
    this.viewPagerContainer = viewPagerContainer;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return root;
  }

  @NonNull
  public static LayoutFragmentAiAgentListBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing parent with attachToRoot false lets the inflater build layout params from parent
    // while still returning the inflated root instead of parent; attaching is then done by hand
    // below.
    View root = inflater.inflate(R.layout.layout_fragment_ai_agent_list, parent, false);
    // parent must be non-null whenever attachToParent is true, or addView throws a
    // NullPointerException.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LayoutFragmentAiAgentListBinding bind(@NonNull View rootView) {
    // Breaks out with the id of the first required child view that is missing.
    int id;
    // Each lookup first stores its id in id, so when a view is absent, id names exactly that view.
    // For example, if tab_layout is absent, loading_error, state_view and tab_container are found,
    // id is R.id.tab_layout, and the exception reports that name.
    missingId: {
      id = R.id.loading_error;
      FrameLayout loadingError = ViewBindings.findChildViewById(rootView, id);
      if (loadingError == null) {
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

      return new LayoutFragmentAiAgentListBinding((ConstraintLayout) rootView, loadingError,
          stateView, tabContainer, tabLayout, viewPager, viewPagerContainer);
    }
    // getResourceName turns the int id into its readable resource name for the exception text.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
