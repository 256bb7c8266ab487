/*
 * Provides typed references for the story like-list layout. inflate builds the tree from
 * R.layout.activity_story_like_list and passes its root to bind, which finds the list, the state
 * view and the included toolbar by id, then builds the binding. The first missing id ends bind
 * with a NullPointerException naming that id.
 */
package com.jaltabex.lxy.story.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.jaltabex.lxy.story.R;
import com.jaltabex.lxy.uikit.databinding.LayoutToolbarBinding;
import com.jaltabex.lxy.uikit.listui.list.BaseRecyclerView;
import com.jaltabex.lxy.uikit.listui.widget.StateView;

public final class ActivityStoryLikeListBinding implements ViewBinding {
  @NonNull
  public final RelativeLayout rootView;

  @NonNull
  public final BaseRecyclerView listView;

  @NonNull
  public final StateView stateView;

  /**
   * A binding for the toolbar layout from the shared uikit module, built from the view found under
   * R.id.toolbar.
   */
  @NonNull
  public final LayoutToolbarBinding toolbar;

  public ActivityStoryLikeListBinding(@NonNull RelativeLayout rootView,
      @NonNull BaseRecyclerView listView, @NonNull StateView stateView,
      @NonNull LayoutToolbarBinding toolbar) {
    this.rootView = rootView;
    this.listView = listView;
    this.stateView = stateView;
    this.toolbar = toolbar;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityStoryLikeListBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityStoryLikeListBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflates detached so that a given parent only supplies layout params; with attachToParent
    // true, the root is added below and parent must not be null.
    View root = inflater.inflate(R.layout.activity_story_like_list, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityStoryLikeListBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first required view that is missing.
    int id;
    // Lookups run list_view, state_view, toolbar; with both list_view and toolbar absent, id keeps
    // R.id.list_view and the message names it.
    missingId: {
      id = R.id.list_view;
      BaseRecyclerView listView = ViewBindings.findChildViewById(rootView, id);
      if (listView == null) {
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
      // The toolbar view is wrapped by LayoutToolbarBinding.bind, and the constructor stores that
      // binding rather than the view.
      LayoutToolbarBinding binding_toolbar = LayoutToolbarBinding.bind(toolbar);

      // The root is cast only here, after all three lookups succeed, so a root that is not a
      // RelativeLayout throws ClassCastException only once every child was found.
      return new ActivityStoryLikeListBinding((RelativeLayout) rootView, listView, stateView,
          binding_toolbar);
    }
    // Reached only by a break; getResourceName renders the failed id in package:type/entry form
    // for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
