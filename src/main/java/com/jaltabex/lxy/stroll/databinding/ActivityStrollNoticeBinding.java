/*
 * Holds typed references to the views of the activity_stroll_notice layout: three tab labels, a
 * red-dot badge per tab, a tab indicator, a divider, a toolbar and a ViewPager2. The inflate
 * overloads build the layout and hand its root to bind. bind looks up every child by id in a fixed
 * order, stops at the first one that is absent, wraps the included toolbar in its own
 * LayoutToolbarBinding and passes the results to the constructor. getRoot exposes the
 * ConstraintLayout root.
 */
package com.jaltabex.lxy.stroll.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import androidx.viewpager2.widget.ViewPager2;

import com.jaltabex.lxy.stroll.R;
import com.jaltabex.lxy.stroll.notice.widget.RedDotBadgeView;
import com.jaltabex.lxy.uikit.databinding.LayoutToolbarBinding;

public final class ActivityStrollNoticeBinding implements ViewBinding {
  /**
   * The same object that was passed to bind, cast to ConstraintLayout; getRoot returns it.
   */
  @NonNull
  public final ConstraintLayout rootView;

  @NonNull
  public final RedDotBadgeView badgeComments;

  @NonNull
  public final RedDotBadgeView badgeFollows;

  @NonNull
  public final RedDotBadgeView badgeLikes;

  /**
   * Looked up by the id gap_line, not a camel-case id like the other fields, so the layout must
   * keep that exact name.
   */
  @NonNull
  public final View gapLine;

  @NonNull
  public final TextView tabComments;

  @NonNull
  public final TextView tabFollows;

  @NonNull
  public final View tabIndicator;

  @NonNull
  public final LinearLayout tabLayout;

  @NonNull
  public final TextView tabLikes;

  /**
   * A nested binding for the included toolbar layout rather than a raw view; the toolbar's own
   * children are reached through this object.
   */
  @NonNull
  public final LayoutToolbarBinding toolbar;

  @NonNull
  public final ViewPager2 viewPager;

  /**
   * Stores the views without checking them; bind is the path that guarantees each one was found.
   */
  public ActivityStrollNoticeBinding(@NonNull ConstraintLayout rootView,
      @NonNull RedDotBadgeView badgeComments, @NonNull RedDotBadgeView badgeFollows,
      @NonNull RedDotBadgeView badgeLikes, @NonNull View gapLine, @NonNull TextView tabComments,
      @NonNull TextView tabFollows, @NonNull View tabIndicator, @NonNull LinearLayout tabLayout,
      @NonNull TextView tabLikes, @NonNull LayoutToolbarBinding toolbar,
      @NonNull ViewPager2 viewPager) {
    this.rootView = rootView;
    this.badgeComments = badgeComments;
    this.badgeFollows = badgeFollows;
    this.badgeLikes = badgeLikes;
    this.gapLine = gapLine;
    this.tabComments = tabComments;
    this.tabFollows = tabFollows;
    this.tabIndicator = tabIndicator;
    this.tabLayout = tabLayout;
    this.tabLikes = tabLikes;
    this.toolbar = toolbar;
    this.viewPager = viewPager;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityStrollNoticeBinding inflate(@NonNull LayoutInflater inflater) {
    // No parent is supplied, so the layout_ attributes on the XML root get no parent LayoutParams
    // and nothing is attached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityStrollNoticeBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passes false even when attachToParent is true, so inflate returns the layout's own root and
    // not parent; parent still supplies the root's LayoutParams. When attachToParent is true,
    // parent must be non-null or addView throws.
    View root = inflater.inflate(R.layout.activity_stroll_notice, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityStrollNoticeBinding bind(@NonNull View rootView) {
    // id is reassigned before each lookup, so when a lookup returns null and the labeled block is
    // left, id still names the view that was not found.
    int id;
    missingId: {
      id = R.id.badgeComments;
      RedDotBadgeView badgeComments = ViewBindings.findChildViewById(rootView, id);
      if (badgeComments == null) {
        break missingId;
      }

      id = R.id.badgeFollows;
      RedDotBadgeView badgeFollows = ViewBindings.findChildViewById(rootView, id);
      if (badgeFollows == null) {
        break missingId;
      }

      id = R.id.badgeLikes;
      RedDotBadgeView badgeLikes = ViewBindings.findChildViewById(rootView, id);
      if (badgeLikes == null) {
        break missingId;
      }

      id = R.id.gap_line;
      View gapLine = ViewBindings.findChildViewById(rootView, id);
      if (gapLine == null) {
        break missingId;
      }

      id = R.id.tabComments;
      TextView tabComments = ViewBindings.findChildViewById(rootView, id);
      if (tabComments == null) {
        break missingId;
      }

      id = R.id.tabFollows;
      TextView tabFollows = ViewBindings.findChildViewById(rootView, id);
      if (tabFollows == null) {
        break missingId;
      }

      id = R.id.tabIndicator;
      View tabIndicator = ViewBindings.findChildViewById(rootView, id);
      if (tabIndicator == null) {
        break missingId;
      }

      id = R.id.tabLayout;
      LinearLayout tabLayout = ViewBindings.findChildViewById(rootView, id);
      if (tabLayout == null) {
        break missingId;
      }

      id = R.id.tabLikes;
      TextView tabLikes = ViewBindings.findChildViewById(rootView, id);
      if (tabLikes == null) {
        break missingId;
      }

      id = R.id.toolbar;
      View toolbar = ViewBindings.findChildViewById(rootView, id);
      if (toolbar == null) {
        break missingId;
      }
      // The toolbar's inner views are resolved here, before viewPager is looked up, by delegating
      // to LayoutToolbarBinding.bind.
      LayoutToolbarBinding binding_toolbar = LayoutToolbarBinding.bind(toolbar);

      id = R.id.viewPager;
      ViewPager2 viewPager = ViewBindings.findChildViewById(rootView, id);
      if (viewPager == null) {
        break missingId;
      }

      // The cast throws ClassCastException if the view passed to bind is not a ConstraintLayout,
      // so bind expects the root of this layout.
      return new ActivityStrollNoticeBinding((ConstraintLayout) rootView, badgeComments,
          badgeFollows, badgeLikes, gapLine, tabComments, tabFollows, tabIndicator, tabLayout,
          tabLikes, binding_toolbar, viewPager);
    }
    // Example: if the three badges are found but gap_line is not, id is R.id.gap_line here and the
    // message ends with "id/gap_line"; the views after it are never looked up.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
