/*
 * Holds typed references to the activity_stroll_post_visit_history layout, which has only a
 * FragmentContainerView and an included toolbar. inflate builds the layout and passes its root to
 * bind. bind finds both children, throws on the first one missing, and wraps the toolbar in its
 * own LayoutToolbarBinding.
 */
package com.jaltabex.lxy.stroll.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.fragment.app.FragmentContainerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.jaltabex.lxy.stroll.R;
import com.jaltabex.lxy.uikit.databinding.LayoutToolbarBinding;

public final class ActivityStrollPostVisitHistoryBinding implements ViewBinding {
  @NonNull
  public final ConstraintLayout rootView;

  @NonNull
  public final FragmentContainerView fragmentContainer;

  @NonNull
  public final LayoutToolbarBinding toolbar;

  /**
   * Stores the arguments as given; only bind checks that they exist.
   */
  public ActivityStrollPostVisitHistoryBinding(@NonNull ConstraintLayout rootView,
      @NonNull FragmentContainerView fragmentContainer, @NonNull LayoutToolbarBinding toolbar) {
    this.rootView = rootView;
    this.fragmentContainer = fragmentContainer;
    this.toolbar = toolbar;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityStrollPostVisitHistoryBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityStrollPostVisitHistoryBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // false keeps inflate returning the layout root instead of parent, so the later cast to
    // ConstraintLayout applies to the right view. If attachToParent is true, parent must not be
    // null.
    View root = inflater.inflate(R.layout.activity_stroll_post_visit_history, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityStrollPostVisitHistoryBinding bind(@NonNull View rootView) {
    // Set before each lookup so that, after a break, it holds the id that was missing.
    int id;
    missingId: {
      id = R.id.fragmentContainer;
      FragmentContainerView fragmentContainer = ViewBindings.findChildViewById(rootView, id);
      if (fragmentContainer == null) {
        break missingId;
      }

      id = R.id.toolbar;
      View toolbar = ViewBindings.findChildViewById(rootView, id);
      if (toolbar == null) {
        break missingId;
      }
      // The toolbar's inner views are resolved by the nested bind.
      LayoutToolbarBinding binding_toolbar = LayoutToolbarBinding.bind(toolbar);

      return new ActivityStrollPostVisitHistoryBinding((ConstraintLayout) rootView,
          fragmentContainer, binding_toolbar);
    }
    // Example: if fragmentContainer is absent, id is still R.id.fragmentContainer and the message
    // ends with "id/fragmentContainer"; the toolbar is never looked up.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
