/*
 * Binds the square screen layout: a toolbar with back button, title and action icon, plus a
 * fragment container. inflate creates the tree and delegates to bind. bind looks up five required
 * children in a fixed order and casts the root to ConstraintLayout. If any child is missing, it
 * throws a NullPointerException naming that child's resource.
 */
package com.jaltabex.lxy.ai.agents.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.Toolbar;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.fragment.app.FragmentContainerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.jaltabex.lxy.ai.agents.R;

public final class LayoutActivityAiSquareBinding implements ViewBinding {
  @NonNull
  public final ConstraintLayout rootView;

  @NonNull
  public final AppCompatImageView action;

  @NonNull
  public final FragmentContainerView container;

  @NonNull
  public final ImageView backButton;

  @NonNull
  public final TextView title;

  @NonNull
  public final Toolbar toolbar;

  public LayoutActivityAiSquareBinding(@NonNull ConstraintLayout rootView,
      @NonNull AppCompatImageView action, @NonNull FragmentContainerView container,
      @NonNull ImageView backButton, @NonNull TextView title, @NonNull Toolbar toolbar) {
    this.rootView = rootView;
    this.action = action;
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
  public static LayoutActivityAiSquareBinding inflate(@NonNull LayoutInflater inflater) {
    // Convenience overload with no parent and no attachment. The root has no container-derived
    // layout params until someone adds it.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static LayoutActivityAiSquareBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToParent is handled by addView below instead of by the inflater, so the value passed
    // to bind is always the layout root.
    View root = inflater.inflate(R.layout.layout_activity_ai_square, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LayoutActivityAiSquareBinding bind(@NonNull View rootView) {
    int id;
    // The labeled block lets any failed lookup jump to the shared error path. Because id is
    // reassigned before each search, the message names the first missing view in lookup order
    // (action, container, iv_back_toolbar, title, toolbar).
    missingId: {
      id = R.id.action;
      AppCompatImageView action = ViewBindings.findChildViewById(rootView, id);
      if (action == null) {
        break missingId;
      }

      id = R.id.container;
      FragmentContainerView container = ViewBindings.findChildViewById(rootView, id);
      if (container == null) {
        break missingId;
      }

      // The backButton field is filled from the iv_back_toolbar id, so renaming that id in the
      // layout must be matched here.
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
      Toolbar toolbar = ViewBindings.findChildViewById(rootView, id);
      if (toolbar == null) {
        break missingId;
      }

      // The cast fails with ClassCastException if the bound root is not a ConstraintLayout, for
      // example when bind is given a view from a different layout.
      return new LayoutActivityAiSquareBinding((ConstraintLayout) rootView, action, container,
          backButton, title, toolbar);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
