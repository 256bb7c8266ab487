/*
 * Binds a list item layout for an AI agent entry: inflate builds the tree, and bind looks up six
 * children by id (icon, its container, count, description, tag and title). The constructor stores
 * them with the ConstraintLayout root. Nothing is recomputed after construction; every field is
 * final, so a binding stays tied to the one inflated view it was built from.
 */
package com.jaltabex.lxy.ai.agents.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.jaltabex.lxy.ai.agents.R;

public final class LayoutItemAiAgentBinding implements ViewBinding {
  @NonNull
  public final ConstraintLayout rootView;

  @NonNull
  public final ImageView agentIcon;

  @NonNull
  public final AppCompatTextView count;

  @NonNull
  public final AppCompatTextView desc;

  /**
   * Looked up by its own id, independent of agentIcon; bind checks only that each id exists below
   * the root, not how the views nest.
   */
  @NonNull
  public final FrameLayout iconContainer;

  @NonNull
  public final AppCompatTextView tag;

  @NonNull
  public final AppCompatTextView title;

  public LayoutItemAiAgentBinding(@NonNull ConstraintLayout rootView,
      @NonNull ImageView agentIcon, @NonNull AppCompatTextView count,
      @NonNull AppCompatTextView desc, @NonNull FrameLayout iconContainer,
      @NonNull AppCompatTextView tag, @NonNull AppCompatTextView title) {
    this.rootView = rootView;
    this.agentIcon = agentIcon;
    this.count = count;
    this.desc = desc;
    this.iconContainer = iconContainer;
    this.tag = tag;
    this.title = title;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static LayoutItemAiAgentBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // false keeps the inflater from attaching, so the root is added once, by the branch below,
    // when asked.
    View root = inflater.inflate(R.layout.layout_item_ai_agent, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LayoutItemAiAgentBinding bind(@NonNull View rootView) {
    int id;
    // A null from any lookup breaks here with id left on the missing view; the checks run
    // agent_icon, count, desc, icon_container, tag, title, and only the first missing one is
    // named.
    missingId: {
      id = R.id.agent_icon;
      ImageView agentIcon = ViewBindings.findChildViewById(rootView, id);
      if (agentIcon == null) {
        break missingId;
      }

      id = R.id.count;
      AppCompatTextView count = ViewBindings.findChildViewById(rootView, id);
      if (count == null) {
        break missingId;
      }

      id = R.id.desc;
      AppCompatTextView desc = ViewBindings.findChildViewById(rootView, id);
      if (desc == null) {
        break missingId;
      }

      id = R.id.icon_container;
      FrameLayout iconContainer = ViewBindings.findChildViewById(rootView, id);
      if (iconContainer == null) {
        break missingId;
      }

      id = R.id.tag;
      AppCompatTextView tag = ViewBindings.findChildViewById(rootView, id);
      if (tag == null) {
        break missingId;
      }

      id = R.id.title;
      AppCompatTextView title = ViewBindings.findChildViewById(rootView, id);
      if (title == null) {
        break missingId;
      }

      // The root must be a ConstraintLayout, or this cast throws ClassCastException.
      return new LayoutItemAiAgentBinding((ConstraintLayout) rootView, agentIcon, count, desc,
          iconContainer, tag, title);
    }
    // The resource name makes the message show the layout id instead of a raw integer.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
