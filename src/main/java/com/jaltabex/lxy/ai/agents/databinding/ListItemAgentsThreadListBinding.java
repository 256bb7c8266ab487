/*
 * Holds typed references to the views of one thread-list item, a LinearLayout root with nine
 * required child views found by id. Callers either use inflate, which creates the layout and hands
 * its root to bind, or pass an existing root straight to bind. bind looks up every child and
 * throws if any is absent, so a binding built through it never holds a null view.
 */
package com.jaltabex.lxy.ai.agents.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.jaltabex.lxy.ai.agents.R;
import com.jaltabex.lxy.uikit.widget.RhythmView;

public final class ListItemAgentsThreadListBinding implements ViewBinding {
  /**
   * This is the same view that bind received, cast to LinearLayout, and it is the value getRoot
   * returns.
   */
  @NonNull
  public final LinearLayout rootView;

  @NonNull
  public final ImageView agentIcon;

  @NonNull
  public final TextView date;

  @NonNull
  public final FrameLayout iconContainer;

  @NonNull
  public final LinearLayout lytTitle;

  @NonNull
  public final TextView message;

  @NonNull
  public final LinearLayout messageArea;

  @NonNull
  public final TextView notificationRedDot;

  @NonNull
  public final RhythmView rhyView;

  @NonNull
  public final TextView title;

  /**
   * Every argument is stored as given, with no checks; only the path through bind guarantees that
   * each view was actually found.
   */
  public ListItemAgentsThreadListBinding(@NonNull LinearLayout rootView,
      @NonNull ImageView agentIcon, @NonNull TextView date,
      @NonNull FrameLayout iconContainer, @NonNull LinearLayout lytTitle,
      @NonNull TextView message, @NonNull LinearLayout messageArea,
      @NonNull TextView notificationRedDot, @NonNull RhythmView rhyView,
      @NonNull TextView title) {
    this.rootView = rootView;
    this.agentIcon = agentIcon;
    this.date = date;
    this.iconContainer = iconContainer;
    this.lytTitle = lytTitle;
    this.message = message;
    this.messageArea = messageArea;
    this.notificationRedDot = notificationRedDot;
    this.rhyView = rhyView;
    this.title = title;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ListItemAgentsThreadListBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing parent with false lets the inflater build layout params suited to the parent's type
    // while still returning the layout root, not the parent, which is what bind needs.
    View root = inflater.inflate(R.layout.list_item_agents_thread_list, parent, false);
    // When attachToParent is true, parent must be non-null, because it is dereferenced here.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ListItemAgentsThreadListBinding bind(@NonNull View rootView) {
    // Each lookup records its id so that a missing view can be named in the exception.
    int id;
    // A failed lookup breaks out of this labelled block and skips the return, so the throw below
    // is reached with id holding the first missing id in this order. For example, if agent_icon is
    // found but date is not, id is R.id.date when the block exits.
    missingId: {
      id = R.id.agent_icon;
      ImageView agentIcon = ViewBindings.findChildViewById(rootView, id);
      if (agentIcon == null) {
        break missingId;
      }

      id = R.id.date;
      TextView date = ViewBindings.findChildViewById(rootView, id);
      if (date == null) {
        break missingId;
      }

      id = R.id.icon_container;
      FrameLayout iconContainer = ViewBindings.findChildViewById(rootView, id);
      if (iconContainer == null) {
        break missingId;
      }

      id = R.id.lyt_title;
      LinearLayout lytTitle = ViewBindings.findChildViewById(rootView, id);
      if (lytTitle == null) {
        break missingId;
      }

      id = R.id.message;
      TextView message = ViewBindings.findChildViewById(rootView, id);
      if (message == null) {
        break missingId;
      }

      id = R.id.message_area;
      LinearLayout messageArea = ViewBindings.findChildViewById(rootView, id);
      if (messageArea == null) {
        break missingId;
      }

      id = R.id.notification_red_dot;
      TextView notificationRedDot = ViewBindings.findChildViewById(rootView, id);
      if (notificationRedDot == null) {
        break missingId;
      }

      id = R.id.rhy_view;
      RhythmView rhyView = ViewBindings.findChildViewById(rootView, id);
      if (rhyView == null) {
        break missingId;
      }

      id = R.id.title;
      TextView title = ViewBindings.findChildViewById(rootView, id);
      if (title == null) {
        break missingId;
      }

      // This cast throws ClassCastException if the root is not a LinearLayout, even when every
      // child view was found.
      return new ListItemAgentsThreadListBinding((LinearLayout) rootView, agentIcon, date,
          iconContainer, lytTitle, message, messageArea, notificationRedDot, rhyView, title);
    }
    // getResourceName turns the numeric id into its full resource name, so the exception names the
    // missing view rather than showing a bare integer.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
