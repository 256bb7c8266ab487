/*
 * Binds a container layout whose ConstraintLayout root holds three FragmentContainerViews, an
 * inner ConstraintLayout and a StateView. bind resolves five child IDs in order and takes
 * rootLayout from the root itself rather than by lookup. It throws an exception naming the first
 * missing ID. Both inflate overloads produce the root and forward it to bind.
 */
package com.jaltabex.lxy.ai.agents.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.fragment.app.FragmentContainerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.jaltabex.lxy.ai.agents.R;
import com.jaltabex.lxy.uikit.listui.widget.StateView;

public final class LayoutFragmentAgentCreatorContainerBinding implements ViewBinding {
  @NonNull
  public final ConstraintLayout rootView;

  @NonNull
  public final FragmentContainerView agentContainer;

  @NonNull
  public final FragmentContainerView agentSplashPlaceholder;

  @NonNull
  public final ConstraintLayout errorView;

  @NonNull
  public final FragmentContainerView inputBar;

  /**
   * This is the same object as rootView, not a separate child.
   */
  @NonNull
  public final ConstraintLayout rootLayout;

  @NonNull
  public final StateView stateView;

  public LayoutFragmentAgentCreatorContainerBinding(@NonNull ConstraintLayout rootView,
      @NonNull FragmentContainerView agentContainer,
      @NonNull FragmentContainerView agentSplashPlaceholder, @NonNull ConstraintLayout errorView,
      @NonNull FragmentContainerView inputBar, @NonNull ConstraintLayout rootLayout,
      @NonNull StateView stateView) {
    this.rootView = rootView;
    this.agentContainer = agentContainer;
    this.agentSplashPlaceholder = agentSplashPlaceholder;
    this.errorView = errorView;
    this.inputBar = inputBar;
    this.rootLayout = rootLayout;
    this.stateView = stateView;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static LayoutFragmentAgentCreatorContainerBinding inflate(
      @NonNull LayoutInflater inflater) {
    // No parent is given, so the root is inflated detached and without layout params from a
    // container.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static LayoutFragmentAgentCreatorContainerBinding inflate(
      @NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
    // The root is always inflated unattached. When attachToParent is true, parent must be non-null
    // or addView throws NullPointerException.
    View root = inflater.inflate(R.layout.layout_fragment_agent_creator_container, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LayoutFragmentAgentCreatorContainerBinding bind(@NonNull View rootView) {
    int id;
    // id is reassigned before each lookup, so on a break it still names the lookup that failed.
    // For example, with agent_container present but agent_splash_placeholder missing, the message
    // names agent_splash_placeholder.
    missingId: {
      id = R.id.agent_container;
      FragmentContainerView agentContainer = ViewBindings.findChildViewById(rootView, id);
      if (agentContainer == null) {
        break missingId;
      }

      id = R.id.agent_splash_placeholder;
      FragmentContainerView agentSplashPlaceholder = ViewBindings.findChildViewById(rootView, id);
      if (agentSplashPlaceholder == null) {
        break missingId;
      }

      id = R.id.error_view;
      ConstraintLayout errorView = ViewBindings.findChildViewById(rootView, id);
      if (errorView == null) {
        break missingId;
      }

      id = R.id.input_bar;
      FragmentContainerView inputBar = ViewBindings.findChildViewById(rootView, id);
      if (inputBar == null) {
        break missingId;
      }

      // The root itself is cast here, before the state lookup, so a non-ConstraintLayout root
      // throws ClassCastException even if state is also missing.
      ConstraintLayout rootLayout = (ConstraintLayout) rootView;

      // The looked-up ID is state, while the field it fills is stateView.
      id = R.id.state;
      StateView stateView = ViewBindings.findChildViewById(rootView, id);
      if (stateView == null) {
        break missingId;
      }

      // rootView is cast again here and refers to the same object as rootLayout.
      return new LayoutFragmentAgentCreatorContainerBinding((ConstraintLayout) rootView,
          agentContainer, agentSplashPlaceholder, errorView, inputBar, rootLayout, stateView);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
