/*
 * Binds a screen layout with a ConstraintLayout root to five required children: a RecyclerView, a
 * TextView, an inner ConstraintLayout, a FloatingActionButton and a StateView. The one-argument
 * inflate delegates to the three-argument one. That method inflates the root unattached,
 * optionally adds it to parent, and then calls bind. bind resolves the five children in order and
 * throws on the first missing one.
 */
package com.jaltabex.lxy.ai.agents.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.floatingactionbutton.FloatingActionButton;
import com.jaltabex.lxy.ai.agents.R;
import com.jaltabex.lxy.uikit.listui.widget.StateView;

public final class LayoutFragmentAgentBinding implements ViewBinding {
  @NonNull
  public final ConstraintLayout rootView;

  @NonNull
  public final RecyclerView chatRecycler;

  @NonNull
  public final TextView chatStopSession;

  @NonNull
  public final ConstraintLayout errorView;

  @NonNull
  public final FloatingActionButton scrollToBottom;

  @NonNull
  public final StateView state;

  public LayoutFragmentAgentBinding(@NonNull ConstraintLayout rootView,
      @NonNull RecyclerView chatRecycler, @NonNull TextView chatStopSession,
      @NonNull ConstraintLayout errorView, @NonNull FloatingActionButton scrollToBottom,
      @NonNull StateView state) {
    this.rootView = rootView;
    this.chatRecycler = chatRecycler;
    this.chatStopSession = chatStopSession;
    this.errorView = errorView;
    this.scrollToBottom = scrollToBottom;
    this.state = state;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static LayoutFragmentAgentBinding inflate(@NonNull LayoutInflater inflater) {
    // A null parent with attachToParent false, so the root has no layout params derived from a
    // container.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static LayoutFragmentAgentBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.layout_fragment_agent, parent, false);
    // A null parent combined with attachToParent true would throw NullPointerException here.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LayoutFragmentAgentBinding bind(@NonNull View rootView) {
    int id;
    // The labelled block lets any failed lookup jump straight to the error path with id still set
    // to that lookup's ID. For example, a layout lacking scroll_to_bottom fails after
    // chat_recycler, chat_stop_session and error_view resolve, and state is never looked up.
    missingId: {
      id = R.id.chat_recycler;
      RecyclerView chatRecycler = ViewBindings.findChildViewById(rootView, id);
      if (chatRecycler == null) {
        break missingId;
      }

      id = R.id.chat_stop_session;
      TextView chatStopSession = ViewBindings.findChildViewById(rootView, id);
      if (chatStopSession == null) {
        break missingId;
      }

      id = R.id.error_view;
      ConstraintLayout errorView = ViewBindings.findChildViewById(rootView, id);
      if (errorView == null) {
        break missingId;
      }

      id = R.id.scroll_to_bottom;
      FloatingActionButton scrollToBottom = ViewBindings.findChildViewById(rootView, id);
      if (scrollToBottom == null) {
        break missingId;
      }

      id = R.id.state;
      StateView state = ViewBindings.findChildViewById(rootView, id);
      if (state == null) {
        break missingId;
      }

      // The root is cast only once every child is found, so a wrong root type shows up as
      // ClassCastException rather than as the missing-view error.
      return new LayoutFragmentAgentBinding((ConstraintLayout) rootView, chatRecycler,
          chatStopSession, errorView, scrollToBottom, state);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
