/*
 * Gives typed access to the views of the story-detail layout. inflate creates the tree from
 * R.layout.activity_story_detail and delegates to bind, which checks each required child by id,
 * casts the root into both rootView and rootContainer, and wraps the story_bottom child in a
 * nested binding. If any required id is absent, bind throws a NullPointerException carrying that
 * id's resource name instead of returning a partly filled binding.
 */
package com.jaltabex.lxy.story.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import androidx.viewpager2.widget.ViewPager2;

import com.jaltabex.lxy.story.R;
import com.jaltabex.lxy.uikit.listui.widget.StateView;

public final class ActivityStoryDetailBinding implements ViewBinding {
  @NonNull
  public final RelativeLayout rootView;

  @NonNull
  public final ImageView backButton;

  /**
   * Holds the same RelativeLayout as rootView when created by bind, since bind passes the cast
   * root for both.
   */
  @NonNull
  public final RelativeLayout rootContainer;

  @NonNull
  public final StateView stateView;

  /**
   * A nested binding for the included bottom layout; bind wraps the view found under story_bottom
   * before storing it.
   */
  @NonNull
  public final StoryBottomInfoLayoutBinding storyBottom;

  @NonNull
  public final LinearLayout titleLayout;

  @NonNull
  public final ViewPager2 viewPager;

  public ActivityStoryDetailBinding(@NonNull RelativeLayout rootView,
      @NonNull ImageView backButton, @NonNull RelativeLayout rootContainer,
      @NonNull StateView stateView, @NonNull StoryBottomInfoLayoutBinding storyBottom,
      @NonNull LinearLayout titleLayout, @NonNull ViewPager2 viewPager) {
    this.rootView = rootView;
    this.backButton = backButton;
    this.rootContainer = rootContainer;
    this.stateView = stateView;
    this.storyBottom = storyBottom;
    this.titleLayout = titleLayout;
    this.viewPager = viewPager;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityStoryDetailBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityStoryDetailBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing false here lets a non-null parent provide layout params without attaching; the
    // explicit addView below does the attaching and relies on parent being non-null whenever
    // attachToParent is true.
    View root = inflater.inflate(R.layout.activity_story_detail, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityStoryDetailBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first required view that is missing.
    int id;
    // Ids are checked alphabetically, from iv_back through view_pager, so with both iv_back and
    // title_layout absent, id is left at R.id.iv_back and that is the one reported.
    missingId: {
      id = R.id.iv_back;
      // A view found under this id but of a class other than ImageView fails the inferred cast
      // with ClassCastException, not with the missing-id exception.
      ImageView backButton = ViewBindings.findChildViewById(rootView, id);
      if (backButton == null) {
        break missingId;
      }

      // Cast rather than looked up, so it adds no id check; a root of another class throws
      // ClassCastException here, once iv_back has been found.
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
      // The nested bind receives the included layout's root, and only the resulting binding is
      // kept.
      StoryBottomInfoLayoutBinding binding_storyBottom = StoryBottomInfoLayoutBinding.bind(storyBottom);

      id = R.id.title_layout;
      LinearLayout titleLayout = ViewBindings.findChildViewById(rootView, id);
      if (titleLayout == null) {
        break missingId;
      }

      id = R.id.view_pager;
      ViewPager2 viewPager = ViewBindings.findChildViewById(rootView, id);
      if (viewPager == null) {
        break missingId;
      }

      // Arguments are positional and follow the constructor's parameter order; rootView and
      // rootContainer receive the same object.
      return new ActivityStoryDetailBinding((RelativeLayout) rootView, backButton, rootContainer,
          stateView, binding_storyBottom, titleLayout, viewPager);
    }
    // Only reached by a break; the resource name turns the numeric id into readable text for the
    // exception message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
