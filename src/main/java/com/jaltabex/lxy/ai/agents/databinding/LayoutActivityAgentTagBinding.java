/*
 * Binds the agent tag layout, exposing a ConstraintLayout container, a ConstraintLayout Flow
 * helper and the included toolbar as a nested LayoutToolbarBinding. Both inflate methods end in
 * bind, which resolves three ids in order and throws a NullPointerException naming the first
 * absent one. The root must be a LinearLayout.
 */
package com.jaltabex.lxy.ai.agents.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.helper.widget.Flow;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.jaltabex.lxy.ai.agents.R;
import com.jaltabex.lxy.uikit.databinding.LayoutToolbarBinding;

public final class LayoutActivityAgentTagBinding implements ViewBinding {
  @NonNull
  public final LinearLayout rootView;

  /**
   * Found under R.id.tags_constraint, an id that does not match the field name.
   */
  @NonNull
  public final ConstraintLayout tagsContainer;

  /**
   * Flow is a ConstraintLayout helper that positions only the views whose ids it references, so a
   * view added to tagsContainer is arranged by it only after its id is added to the helper.
   */
  @NonNull
  public final Flow tagsFlow;

  @NonNull
  public final LayoutToolbarBinding toolbarBinding;

  public LayoutActivityAgentTagBinding(@NonNull LinearLayout rootView,
      @NonNull ConstraintLayout tagsContainer, @NonNull Flow tagsFlow,
      @NonNull LayoutToolbarBinding toolbarBinding) {
    this.rootView = rootView;
    this.tagsContainer = tagsContainer;
    this.tagsFlow = tagsFlow;
    this.toolbarBinding = toolbarBinding;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static LayoutActivityAgentTagBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static LayoutActivityAgentTagBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // parent only supplies layout parameters. Attaching is done by hand, so parent must be
    // non-null when attachToParent is true.
    View root = inflater.inflate(R.layout.layout_activity_agent_tag, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LayoutActivityAgentTagBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = R.id.tags_constraint;
      ConstraintLayout tagsContainer = ViewBindings.findChildViewById(rootView, id);
      if (tagsContainer == null) {
        break missingId;
      }

      id = R.id.tags_flow;
      Flow tagsFlow = ViewBindings.findChildViewById(rootView, id);
      if (tagsFlow == null) {
        break missingId;
      }

      id = R.id.toolbar;
      View toolbar = ViewBindings.findChildViewById(rootView, id);
      if (toolbar == null) {
        break missingId;
      }
      LayoutToolbarBinding toolbarBinding = LayoutToolbarBinding.bind(toolbar);

      return new LayoutActivityAgentTagBinding((LinearLayout) rootView, tagsContainer, tagsFlow,
          toolbarBinding);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
