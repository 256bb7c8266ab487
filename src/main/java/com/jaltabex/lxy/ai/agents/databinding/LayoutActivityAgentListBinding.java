/*
 * Binds the agent list screen, exposing a fragment container, a toolbar, a back icon, a title
 * text, an album menu frame and a notification dot view. Both inflate methods end in bind, which
 * checks six ids in a fixed order and throws a NullPointerException naming the first absent one.
 * The root must be a ConstraintLayout.
 */
package com.jaltabex.lxy.ai.agents.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.Toolbar;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.fragment.app.FragmentContainerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.jaltabex.lxy.ai.agents.R;

public final class LayoutActivityAgentListBinding implements ViewBinding {
  @NonNull
  public final ConstraintLayout rootView;

  /**
   * Field names do not follow their ids here: fragmentContainer is R.id.container, backIcon is
   * R.id.iv_back_toolbar, albumMenu is R.id.iv_menu_album and titleText is R.id.title. When
   * editing the layout, search for the id, not the field.
   */
  @NonNull
  public final FragmentContainerView fragmentContainer;

  @NonNull
  public final ImageView backIcon;

  /**
   * The lookup result is cast to FrameLayout, so the element with this id must stay a FrameLayout
   * or a subclass of it.
   */
  @NonNull
  public final FrameLayout albumMenu;

  /**
   * Kept as a plain View, so any view class works for this id, but only View methods are available
   * without a cast.
   */
  @NonNull
  public final View notifyDot;

  @NonNull
  public final TextView titleText;

  @NonNull
  public final Toolbar toolbar;

  public LayoutActivityAgentListBinding(@NonNull ConstraintLayout rootView,
      @NonNull FragmentContainerView fragmentContainer, @NonNull ImageView backIcon,
      @NonNull FrameLayout albumMenu, @NonNull View notifyDot, @NonNull TextView titleText,
      @NonNull Toolbar toolbar) {
    this.rootView = rootView;
    this.fragmentContainer = fragmentContainer;
    this.backIcon = backIcon;
    this.albumMenu = albumMenu;
    this.notifyDot = notifyDot;
    this.titleText = titleText;
    this.toolbar = toolbar;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static LayoutActivityAgentListBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static LayoutActivityAgentListBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // parent only supplies layout parameters during inflation. Attaching is done by hand, which
    // requires a non-null parent when attachToParent is true.
    View root = inflater.inflate(R.layout.layout_activity_agent_list, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LayoutActivityAgentListBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = R.id.container;
      FragmentContainerView fragmentContainer = ViewBindings.findChildViewById(rootView, id);
      if (fragmentContainer == null) {
        break missingId;
      }

      id = R.id.iv_back_toolbar;
      ImageView backIcon = ViewBindings.findChildViewById(rootView, id);
      if (backIcon == null) {
        break missingId;
      }

      id = R.id.iv_menu_album;
      FrameLayout albumMenu = ViewBindings.findChildViewById(rootView, id);
      if (albumMenu == null) {
        break missingId;
      }

      id = R.id.notify_dot;
      View notifyDot = ViewBindings.findChildViewById(rootView, id);
      if (notifyDot == null) {
        break missingId;
      }

      id = R.id.title;
      TextView titleText = ViewBindings.findChildViewById(rootView, id);
      if (titleText == null) {
        break missingId;
      }

      id = R.id.toolbar;
      Toolbar toolbar = ViewBindings.findChildViewById(rootView, id);
      if (toolbar == null) {
        break missingId;
      }

      // The ConstraintLayout cast comes after all six lookups, so a root of another type fails
      // with ClassCastException rather than with the missing-id message.
      return new LayoutActivityAgentListBinding((ConstraintLayout) rootView, fragmentContainer,
          backIcon, albumMenu, notifyDot, titleText, toolbar);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
