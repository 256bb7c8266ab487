/*
 * Binds the square fragment layout's tab strip, gradient view, pager and loading/state views into
 * typed fields. inflate creates the tree from R.layout.layout_fragment_ai_square, attaches it to
 * parent if asked, and hands the root to bind. bind resolves seven child ids in a fixed order and
 * returns a binding only when all of them are present, casting the root to ConstraintLayout.
 * tabGradient is bound as a plain View, so only View members are available on it.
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

public final class LayoutFragmentAiSquareBinding implements ViewBinding {
  @NonNull
  public final ConstraintLayout root;

  @NonNull
  public final FrameLayout loadingError;

  @NonNull
  public final StateView stateView;

  @NonNull
  public final FrameLayout tabContainer;

  @NonNull
  public final View tabGradient;

  @NonNull
  public final TabLayout tabLayout;

  @NonNull
  public final ViewPager2 viewPager;

  @NonNull
  public final NestedScrollableHost viewPagerContainer;

  /**
   * Assigns the given views as they are. The argument order matches bind's call, so adding a view
   * means changing both together.
   */
  public LayoutFragmentAiSquareBinding(@NonNull ConstraintLayout root,
      @NonNull FrameLayout loadingError, @NonNull StateView stateView,
      @NonNull FrameLayout tabContainer, @NonNull View tabGradient,
      @NonNull TabLayout tabLayout, @NonNull ViewPager2 viewPager,
      @NonNull NestedScrollableHost viewPagerContainer) {
    this.root = root;
    this.loadingError = loadingError;
    this.stateView = stateView;
    this.tabContainer = tabContainer;
    this.tabGradient = tabGradient;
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
  public static LayoutFragmentAiSquareBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is false so the inflater returns the inflated root instead of parent, while
    // still applying parent's layout params.
    View root = inflater.inflate(R.layout.layout_fragment_ai_square, parent, false);
    // Requires a non-null parent when true, because addView is called on it directly.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LayoutFragmentAiSquareBinding bind(@NonNull View rootView) {
    // Breaks out with the id of the first required child view that is missing.
    int id;
    // id is set before each lookup. For example, if tab_gradient is the first absent view, the
    // three views before it are found, the block is left with id equal to R.id.tab_gradient, and
    // the remaining lookups are skipped.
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

      id = R.id.tab_gradient;
      View tabGradient = ViewBindings.findChildViewById(rootView, id);
      if (tabGradient == null) {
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

      return new LayoutFragmentAiSquareBinding((ConstraintLayout) rootView, loadingError, stateView,
          tabContainer, tabGradient, tabLayout, viewPager, viewPagerContainer);
    }
    // Using the resource name instead of the raw int makes the thrown message readable.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
