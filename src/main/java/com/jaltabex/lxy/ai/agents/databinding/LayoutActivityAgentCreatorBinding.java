/*
 * Binds the agent-creator screen layout to typed fields: a toolbar, a back icon, a title, an AI
 * label, a user menu icon, a debug action text and a fragment container for the screen's content.
 * Callers inflate the layout or pass an existing root to bind. bind looks up all seven required
 * views in order before it builds the instance. A missing view stops the lookups and raises a
 * NullPointerException naming that view's resource, and the final fields then keep referring to
 * the views found at bind time.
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

public final class LayoutActivityAgentCreatorBinding implements ViewBinding {
  @NonNull
  public final ConstraintLayout rootView;

  @NonNull
  public final TextView actionbarAiLabel;

  @NonNull
  public final FragmentContainerView container;

  /**
   * Typed as a plain ImageView, so only ImageView members are available without a cast.
   */
  @NonNull
  public final ImageView ivBackToolbar;

  @NonNull
  public final AppCompatImageView menuUser;

  @NonNull
  public final TextView title;

  @NonNull
  public final Toolbar toolbar;

  @NonNull
  public final TextView tvDebugAction;

  public LayoutActivityAgentCreatorBinding(@NonNull ConstraintLayout rootView,
      @NonNull TextView actionbarAiLabel, @NonNull FragmentContainerView container,
      @NonNull ImageView ivBackToolbar, @NonNull AppCompatImageView menuUser,
      @NonNull TextView title, @NonNull Toolbar toolbar, @NonNull TextView tvDebugAction) {
    this.rootView = rootView;
    this.actionbarAiLabel = actionbarAiLabel;
    this.container = container;
    this.ivBackToolbar = ivBackToolbar;
    this.menuUser = menuUser;
    this.title = title;
    this.toolbar = toolbar;
    this.tvDebugAction = tvDebugAction;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static LayoutActivityAgentCreatorBinding inflate(@NonNull LayoutInflater inflater) {
    // Gives a detached root, with no parent layout params and no attachment.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static LayoutActivityAgentCreatorBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is always false here, so a given parent only supplies layout params, and any
    // attaching happens below.
    View root = inflater.inflate(R.layout.layout_activity_agent_creator, parent, false);
    // A true attachToParent needs a non-null parent, because addView is called on it.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LayoutActivityAgentCreatorBinding bind(@NonNull View rootView) {
    // Each lookup breaks out on the first missing view so that its id can be reported.
    int id;
    missingId: {
      id = R.id.actionbar_ai_label;
      TextView actionbarAiLabel = ViewBindings.findChildViewById(rootView, id);
      if (actionbarAiLabel == null) {
        break missingId;
      }

      id = R.id.container;
      FragmentContainerView container = ViewBindings.findChildViewById(rootView, id);
      if (container == null) {
        break missingId;
      }

      id = R.id.iv_back_toolbar;
      ImageView ivBackToolbar = ViewBindings.findChildViewById(rootView, id);
      if (ivBackToolbar == null) {
        break missingId;
      }

      id = R.id.menu_user;
      AppCompatImageView menuUser = ViewBindings.findChildViewById(rootView, id);
      if (menuUser == null) {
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

      id = R.id.tv_debug_action;
      TextView tvDebugAction = ViewBindings.findChildViewById(rootView, id);
      if (tvDebugAction == null) {
        break missingId;
      }

      // The root must be a ConstraintLayout, or this cast throws a ClassCastException.
      return new LayoutActivityAgentCreatorBinding((ConstraintLayout) rootView, actionbarAiLabel,
          container, ivBackToolbar, menuUser, title, toolbar, tvDebugAction);
    }
    // Reached only through a break, with id set to the first missing view. For example, if
    // menu_user is absent, the message names menu_user, and title, toolbar and tv_debug_action are
    // never looked up.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
