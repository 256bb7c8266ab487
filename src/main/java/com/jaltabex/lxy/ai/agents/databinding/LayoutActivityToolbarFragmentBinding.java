/*
 * Binds the layout that hosts a fragment under a toolbar. Besides the fragment container, it holds
 * a back button, a title and an agent-name label. inflate creates the tree and hands it to bind.
 * bind finds five required children in order and builds the binding only when all exist; otherwise
 * it throws a NullPointerException naming the first missing id.
 */
package com.jaltabex.lxy.ai.agents.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.Toolbar;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.fragment.app.FragmentContainerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.jaltabex.lxy.ai.agents.R;

public final class LayoutActivityToolbarFragmentBinding implements ViewBinding {
  @NonNull
  public final ConstraintLayout rootView;

  @NonNull
  public final TextView actionbarAgentName;

  @NonNull
  public final FragmentContainerView container;

  @NonNull
  public final ImageView backButton;

  @NonNull
  public final TextView title;

  @NonNull
  public final Toolbar toolbar;

  public LayoutActivityToolbarFragmentBinding(@NonNull ConstraintLayout rootView,
      @NonNull TextView actionbarAgentName, @NonNull FragmentContainerView container,
      @NonNull ImageView backButton, @NonNull TextView title, @NonNull Toolbar toolbar) {
    this.rootView = rootView;
    this.actionbarAgentName = actionbarAgentName;
    this.container = container;
    this.backButton = backButton;
    this.title = title;
    this.toolbar = toolbar;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static LayoutActivityToolbarFragmentBinding inflate(@NonNull LayoutInflater inflater) {
    // No parent is given, so the root is neither attached nor given params from a container.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static LayoutActivityToolbarFragmentBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The inflater never attaches, so bind always receives the layout root. If attachToParent is
    // true, addView attaches that root afterwards.
    View root = inflater.inflate(R.layout.layout_activity_toolbar_fragment, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LayoutActivityToolbarFragmentBinding bind(@NonNull View rootView) {
    int id;
    // id is updated before each lookup so the error path can report exactly which view was absent.
    // For example, a layout lacking title but having the earlier three views reports title.
    missingId: {
      id = R.id.actionbar_agent_name;
      TextView actionbarAgentName = ViewBindings.findChildViewById(rootView, id);
      if (actionbarAgentName == null) {
        break missingId;
      }

      id = R.id.container;
      FragmentContainerView container = ViewBindings.findChildViewById(rootView, id);
      if (container == null) {
        break missingId;
      }

      // backButton maps to the iv_back_toolbar id.
      id = R.id.iv_back_toolbar;
      ImageView backButton = ViewBindings.findChildViewById(rootView, id);
      if (backButton == null) {
        break missingId;
      }

      id = R.id.title;
      TextView title = ViewBindings.findChildViewById(rootView, id);
      if (title == null) {
        break missingId;
      }

      id = R.id.toolbar;
      // The toolbar is looked up as a Toolbar widget directly, unlike layouts that wrap an
      // included toolbar in its own binding.
      Toolbar toolbar = ViewBindings.findChildViewById(rootView, id);
      if (toolbar == null) {
        break missingId;
      }

      // Casting the root to ConstraintLayout throws ClassCastException when bind is given a root
      // of another type.
      return new LayoutActivityToolbarFragmentBinding((ConstraintLayout) rootView,
          actionbarAgentName, container, backButton, title, toolbar);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
