/*
 * Binds the find-friend container layout, which holds three fragment container views plus an error
 * view and a state view, into typed fields. Both inflate forms create the tree from
 * R.layout.layout_fragment_ai_find_friend_container and pass its root to bind. bind looks up five
 * child ids in order and throws on the first one absent. rootContainer is not looked up; it is the
 * root itself, so root and rootContainer in a binding from bind refer to the same
 * ConstraintLayout.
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

public final class LayoutFragmentAiFindFriendContainerBinding implements ViewBinding {
  @NonNull
  public final ConstraintLayout root;

  @NonNull
  public final FragmentContainerView agentContainer;

  @NonNull
  public final FragmentContainerView agentSplashPlaceholder;

  @NonNull
  public final ConstraintLayout errorView;

  @NonNull
  public final FragmentContainerView inputBar;

  @NonNull
  public final ConstraintLayout rootContainer;

  @NonNull
  public final StateView state;

  public LayoutFragmentAiFindFriendContainerBinding(@NonNull ConstraintLayout root,
      @NonNull FragmentContainerView agentContainer,
      @NonNull FragmentContainerView agentSplashPlaceholder,
      @NonNull ConstraintLayout errorView, @NonNull FragmentContainerView inputBar,
      @NonNull ConstraintLayout rootContainer, @NonNull StateView state) {
    this.root = root;
    this.agentContainer = agentContainer;
    this.agentSplashPlaceholder = agentSplashPlaceholder;
    this.errorView = errorView;
    this.inputBar = inputBar;
    this.rootContainer = rootContainer;
    this.state = state;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return root;
  }

  @NonNull
  public static LayoutFragmentAiFindFriendContainerBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static LayoutFragmentAiFindFriendContainerBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // parent is used only for layout params here. Attaching, when asked, happens on the next
    // lines, and then parent must be non-null.
    View root = inflater.inflate(R.layout.layout_fragment_ai_find_friend_container, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LayoutFragmentAiFindFriendContainerBinding bind(@NonNull View rootView) {
    // Breaks out with the id of the first required child view that is missing.
    int id;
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

      // This cast is not part of the lookup chain, so no break follows it. A root of another type
      // throws ClassCastException here instead of the missing-view exception.
      ConstraintLayout rootContainer = (ConstraintLayout) rootView;

      // Order only decides which view gets reported: if both input_bar and state are absent, the
      // block is left at input_bar and that name is reported.
      id = R.id.state;
      StateView state = ViewBindings.findChildViewById(rootView, id);
      if (state == null) {
        break missingId;
      }

      return new LayoutFragmentAiFindFriendContainerBinding((ConstraintLayout) rootView,
          agentContainer, agentSplashPlaceholder, errorView, inputBar, rootContainer, state);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
