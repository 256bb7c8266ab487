/*
 * Holds typed references to the views of the pinned-stories layout. inflate builds the view tree
 * from R.layout.activity_pinned_stories and always passes its root to bind. bind looks up each
 * required child by id, wraps the story_bottom child in its own nested binding, and hands
 * everything to the constructor. The first required id that cannot be found stops bind with a
 * NullPointerException that names it, so a caller gets either a fully built binding or an
 * exception.
 */
package com.jaltabex.lxy.story.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import androidx.viewpager2.widget.ViewPager2;

import com.scwang.smart.refresh.layout.SmartRefreshLayout;
import com.jaltabex.lxy.story.R;
import com.jaltabex.lxy.uikit.listui.widget.StateView;

public final class ActivityPinnedStoriesBinding implements ViewBinding {
  @NonNull
  public final RelativeLayout rootView;

  @NonNull
  public final AppCompatImageView close;

  @NonNull
  public final SmartRefreshLayout refreshLayout;

  /**
   * When built through bind, this is the same object as rootView, because bind casts the root
   * itself instead of looking up a child.
   */
  @NonNull
  public final RelativeLayout rootContainer;

  @NonNull
  public final StateView stateView;

  /**
   * A nested binding over the included bottom layout rather than a raw view; reach that layout's
   * children through this object.
   */
  @NonNull
  public final StoryBottomInfoLayoutBinding storyBottom;

  @NonNull
  public final ViewPager2 viewPager;

  public ActivityPinnedStoriesBinding(@NonNull RelativeLayout rootView,
      @NonNull AppCompatImageView close, @NonNull SmartRefreshLayout refreshLayout,
      @NonNull RelativeLayout rootContainer, @NonNull StateView stateView,
      @NonNull StoryBottomInfoLayoutBinding storyBottom, @NonNull ViewPager2 viewPager) {
    this.rootView = rootView;
    this.close = close;
    this.refreshLayout = refreshLayout;
    this.rootContainer = rootContainer;
    this.stateView = stateView;
    this.storyBottom = storyBottom;
    this.viewPager = viewPager;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityPinnedStoriesBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityPinnedStoriesBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflates without attaching even when a parent is given, so the parent only supplies layout
    // params for the root; attachToParent then adds the root by hand and so needs a non-null
    // parent.
    View root = inflater.inflate(R.layout.activity_pinned_stories, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityPinnedStoriesBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first required view that is missing.
    int id;
    // Lookups run in alphabetical order of id name, so when several views are absent the first in
    // that order is reported; with both close and view_pager missing, id stays R.id.close and the
    // message names close.
    missingId: {
      id = R.id.close;
      // The result type is inferred from the variable, so a view that has this id but another
      // class fails with ClassCastException here rather than with the missing-id exception.
      AppCompatImageView close = ViewBindings.findChildViewById(rootView, id);
      if (close == null) {
        break missingId;
      }

      id = R.id.refresh_layout;
      SmartRefreshLayout refreshLayout = ViewBindings.findChildViewById(rootView, id);
      if (refreshLayout == null) {
        break missingId;
      }

      // The root is cast, not searched for, so it is never reported as missing; a root that is not
      // a RelativeLayout throws ClassCastException at this point, after close and refresh_layout
      // were already found.
      RelativeLayout rootContainer = (RelativeLayout) rootView;

      id = R.id.state_view;
      StateView stateView = ViewBindings.findChildViewById(rootView, id);
      if (stateView == null) {
        break missingId;
      }

      id = R.id.story_bottom;
      View storyBottom = ViewBindings.findChildViewById(rootView, id);
      if (storyBottom == null) {
        break missingId;
      }
      // The found view goes through StoryBottomInfoLayoutBinding.bind, and the constructor stores
      // that nested binding, not the raw view.
      StoryBottomInfoLayoutBinding binding_storyBottom = StoryBottomInfoLayoutBinding.bind(storyBottom);

      id = R.id.view_pager;
      ViewPager2 viewPager = ViewBindings.findChildViewById(rootView, id);
      if (viewPager == null) {
        break missingId;
      }

      return new ActivityPinnedStoriesBinding((RelativeLayout) rootView, close, refreshLayout,
          rootContainer, stateView, binding_storyBottom, viewPager);
    }
    // Reached only by a break, with id still holding the failed lookup; getResourceName gives the
    // package:type/entry form, so a missing close view yields a name ending in id/close.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
