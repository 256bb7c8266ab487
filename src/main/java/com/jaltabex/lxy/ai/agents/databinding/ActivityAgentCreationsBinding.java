/*
 * Holds typed references to the views of the agent-creations screen so callers can reach them
 * without repeated lookups. Callers either inflate the layout, which passes the new root to bind,
 * or call bind on a root they already have. bind checks seven required views in a fixed order and
 * builds an instance only when every one is found. The constructor sets each final field once, so
 * an instance points at the same views for its whole life.
 */
package com.jaltabex.lxy.ai.agents.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.Toolbar;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.core.widget.NestedScrollView;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.jaltabex.lxy.ai.agents.R;
import com.jaltabex.lxy.uikit.listui.widget.StateView;

public final class ActivityAgentCreationsBinding implements ViewBinding {
  @NonNull
  public final ConstraintLayout rootView;

  @NonNull
  public final LinearLayout cardCreateVirtualHuman;

  @NonNull
  public final NestedScrollView contentScroll;

  @NonNull
  public final AppCompatImageView ivBackToolbar;

  @NonNull
  public final RecyclerView rvVhCards;

  @NonNull
  public final StateView stateView;

  @NonNull
  public final TextView title;

  @NonNull
  public final Toolbar toolbar;

  public ActivityAgentCreationsBinding(@NonNull ConstraintLayout rootView,
      @NonNull LinearLayout cardCreateVirtualHuman, @NonNull NestedScrollView contentScroll,
      @NonNull AppCompatImageView ivBackToolbar, @NonNull RecyclerView rvVhCards,
      @NonNull StateView stateView, @NonNull TextView title, @NonNull Toolbar toolbar) {
    this.rootView = rootView;
    this.cardCreateVirtualHuman = cardCreateVirtualHuman;
    this.contentScroll = contentScroll;
    this.ivBackToolbar = ivBackToolbar;
    this.rvVhCards = rvVhCards;
    this.stateView = stateView;
    this.title = title;
    this.toolbar = toolbar;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityAgentCreationsBinding inflate(@NonNull LayoutInflater inflater) {
    // The one-argument form gives a detached root: no parent supplies layout params and nothing is
    // attached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityAgentCreationsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating with attachToRoot false lets a given parent supply layout params for the root,
    // while the adding is left to the step below, so the same root is returned either way.
    View root = inflater.inflate(R.layout.activity_agent_creations, parent, false);
    // A true attachToParent needs a non-null parent, because addView is called on it directly.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityAgentCreationsBinding bind(@NonNull View rootView) {
    // Each lookup breaks out on the first missing view so that its id can be reported.
    int id;
    missingId: {
      id = R.id.card_create_virtual_human;
      LinearLayout cardCreateVirtualHuman = ViewBindings.findChildViewById(rootView, id);
      if (cardCreateVirtualHuman == null) {
        break missingId;
      }

      id = R.id.content_scroll;
      NestedScrollView contentScroll = ViewBindings.findChildViewById(rootView, id);
      if (contentScroll == null) {
        break missingId;
      }

      id = R.id.iv_back_toolbar;
      AppCompatImageView ivBackToolbar = ViewBindings.findChildViewById(rootView, id);
      if (ivBackToolbar == null) {
        break missingId;
      }

      id = R.id.rv_vh_cards;
      RecyclerView rvVhCards = ViewBindings.findChildViewById(rootView, id);
      if (rvVhCards == null) {
        break missingId;
      }

      id = R.id.state_view;
      StateView stateView = ViewBindings.findChildViewById(rootView, id);
      if (stateView == null) {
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

      // The root must itself be a ConstraintLayout; any other root type fails this cast with a
      // ClassCastException, even after every lookup has succeeded.
      return new ActivityAgentCreationsBinding((ConstraintLayout) rootView, cardCreateVirtualHuman,
          contentScroll, ivBackToolbar, rvVhCards, stateView, title, toolbar);
    }
    // This is only reached through a break, so id still holds the first missing view in lookup
    // order. For example, if the card is present but content_scroll is absent, the message ends
    // with a name of the form package:id/content_scroll, and the later ids are never checked.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
