/*
 * Holds typed references to the views of the follow-list screen layout, so callers do not repeat
 * id lookups. An instance comes from inflate, which builds the view tree and passes its root to
 * bind, or from calling bind directly on a root that is already inflated. bind resolves each
 * required child once and stores it in a final field. The toolbar is exposed as its own nested
 * binding instead of a raw view.
 */
package com.jaltabex.lxy.ai.agents.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.jaltabex.lxy.ai.agents.R;
import com.jaltabex.lxy.uikit.databinding.LayoutToolbarBinding;
import com.jaltabex.lxy.uikit.listui.list.BaseRecyclerView;
import com.jaltabex.lxy.uikit.listui.widget.StateView;

public final class LayoutActivityAgentsFollowListBinding implements ViewBinding {
  @NonNull
  public final ConstraintLayout rootView;

  @NonNull
  public final BaseRecyclerView followList;

  @NonNull
  public final StateView stateView;

  @NonNull
  public final LayoutToolbarBinding toolbar;

  public LayoutActivityAgentsFollowListBinding(@NonNull ConstraintLayout rootView,
      @NonNull BaseRecyclerView followList, @NonNull StateView stateView,
      @NonNull LayoutToolbarBinding toolbar) {
    this.rootView = rootView;
    this.followList = followList;
    this.stateView = stateView;
    this.toolbar = toolbar;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static LayoutActivityAgentsFollowListBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates with no parent, so the root gets no layout params from a container and is not
    // attached to anything.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static LayoutActivityAgentsFollowListBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent is passed only so the root's layout params can be generated. Attaching is done
    // separately below, so bind always receives the inflated root and not the parent.
    View root = inflater.inflate(R.layout.layout_activity_agents_follow_list, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LayoutActivityAgentsFollowListBinding bind(@NonNull View rootView) {
    int id;
    // Each step sets id before its lookup, so a break leaves id holding the first missing view.
    // For example, if follow_list is found but state_view is not, the exception names state_view.
    missingId: {
      id = R.id.follow_list;
      BaseRecyclerView followList = ViewBindings.findChildViewById(rootView, id);
      if (followList == null) {
        break missingId;
      }

      id = R.id.state_view;
      StateView stateView = ViewBindings.findChildViewById(rootView, id);
      if (stateView == null) {
        break missingId;
      }

      id = R.id.toolbar;
      View toolbar = ViewBindings.findChildViewById(rootView, id);
      if (toolbar == null) {
        break missingId;
      }
      // The toolbar is found as a plain View and wrapped by LayoutToolbarBinding.bind, which
      // resolves that layout's own children.
      LayoutToolbarBinding binding_toolbar = LayoutToolbarBinding.bind(toolbar);

      return new LayoutActivityAgentsFollowListBinding((ConstraintLayout) rootView, followList,
          stateView, binding_toolbar);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
