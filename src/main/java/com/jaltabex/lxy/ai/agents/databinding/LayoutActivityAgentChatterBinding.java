/*
 * Binds the agent-chat screen layout to typed fields: the message list, the new and stop session
 * actions, the input-bar fragment slot, the scroll-to-bottom button, the state and error views,
 * and an included toolbar. inflate produces the root and passes it to bind. bind looks up ten
 * required views in order and stops at the first missing one with a NullPointerException naming
 * its resource. The toolbar view is wrapped in its own nested binding before the constructor runs,
 * and the constructor then looks up the group-photo popup container by itself.
 */
package com.jaltabex.lxy.ai.agents.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.fragment.app.FragmentContainerView;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.floatingactionbutton.FloatingActionButton;
import com.jaltabex.lxy.ai.agents.R;
import com.jaltabex.lxy.uikit.listui.widget.StateView;

public final class LayoutActivityAgentChatterBinding implements ViewBinding {
  @NonNull
  public final ConstraintLayout rootView;

  @NonNull
  public final FrameLayout actionContainer;

  @NonNull
  public final LinearLayout chatActions;

  @NonNull
  public final TextView chatNewSession;

  @NonNull
  public final RecyclerView chatRecycler;

  @NonNull
  public final TextView chatStopSession;

  @NonNull
  public final ConstraintLayout errorView;

  @NonNull
  public final FragmentContainerView inputBar;

  @NonNull
  public final FloatingActionButton scrollToBottom;

  @NonNull
  public final StateView state;

  /**
   * Wraps the included toolbar layout as a nested binding, built in bind from the view found under
   * the toolbar id, rather than holding a single widget.
   */
  @NonNull
  public final LayoutToolbarCustomAiAgentsBinding toolbar;

  /** Where the group-photo popup fragment is placed. */
  @NonNull
  public final FrameLayout groupPhotoPopupContainer;

  public LayoutActivityAgentChatterBinding(@NonNull ConstraintLayout rootView,
      @NonNull FrameLayout actionContainer, @NonNull LinearLayout chatActions,
      @NonNull TextView chatNewSession, @NonNull RecyclerView chatRecycler,
      @NonNull TextView chatStopSession, @NonNull ConstraintLayout errorView,
      @NonNull FragmentContainerView inputBar, @NonNull FloatingActionButton scrollToBottom,
      @NonNull StateView state, @NonNull LayoutToolbarCustomAiAgentsBinding toolbar) {
    this.rootView = rootView;
    this.actionContainer = actionContainer;
    this.chatActions = chatActions;
    this.chatNewSession = chatNewSession;
    this.chatRecycler = chatRecycler;
    this.chatStopSession = chatStopSession;
    this.errorView = errorView;
    this.inputBar = inputBar;
    this.scrollToBottom = scrollToBottom;
    this.state = state;
    this.toolbar = toolbar;
    // Unlike the other fields, this one is not a constructor parameter. It is looked up on the
    // root here with findViewById, after the other fields are set, so bind runs no missing-view
    // check for it.
    this.groupPhotoPopupContainer = rootView.findViewById(R.id.group_photo_popup_container);
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static LayoutActivityAgentChatterBinding inflate(@NonNull LayoutInflater inflater) {
    // The one-argument form gives a detached root with no parent layout params.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static LayoutActivityAgentChatterBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing false keeps the parent, if any, as the source of the root's layout params, and
    // leaves the attaching to the explicit addView below.
    View root = inflater.inflate(R.layout.layout_activity_agent_chatter, parent, false);
    // A true attachToParent requires a non-null parent, because addView is called on it.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LayoutActivityAgentChatterBinding bind(@NonNull View rootView) {
    // Each lookup breaks out on the first missing view so that its id can be reported.
    int id;
    missingId: {
      id = R.id.action_container;
      FrameLayout actionContainer = ViewBindings.findChildViewById(rootView, id);
      if (actionContainer == null) {
        break missingId;
      }

      id = R.id.chat_actions;
      LinearLayout chatActions = ViewBindings.findChildViewById(rootView, id);
      if (chatActions == null) {
        break missingId;
      }

      id = R.id.chat_new_session;
      TextView chatNewSession = ViewBindings.findChildViewById(rootView, id);
      if (chatNewSession == null) {
        break missingId;
      }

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

      id = R.id.input_bar;
      FragmentContainerView inputBar = ViewBindings.findChildViewById(rootView, id);
      if (inputBar == null) {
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

      id = R.id.toolbar;
      // Found as a plain View because the nested binding handles the include's own root. This null
      // check only confirms that the include is present.
      View toolbar = ViewBindings.findChildViewById(rootView, id);
      if (toolbar == null) {
        break missingId;
      }
      // The nested bind runs only after every outer lookup has succeeded, so a missing outer view
      // is reported before anything inside the toolbar is examined.
      LayoutToolbarCustomAiAgentsBinding binding_toolbar = LayoutToolbarCustomAiAgentsBinding.bind(toolbar);

      // A root that is not a ConstraintLayout fails this cast with a ClassCastException.
      return new LayoutActivityAgentChatterBinding((ConstraintLayout) rootView, actionContainer,
          chatActions, chatNewSession, chatRecycler, chatStopSession, errorView, inputBar,
          scrollToBottom, state, binding_toolbar);
    }
    // id holds the view whose lookup triggered the break. For example, if chat_recycler is
    // missing, action_container through chat_new_session were found, and the message names
    // chat_recycler; views later in the order are not checked.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
