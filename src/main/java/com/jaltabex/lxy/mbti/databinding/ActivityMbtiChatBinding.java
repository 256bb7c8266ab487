/*
 * Ties the chat screen layout to typed view fields. Either inflate method builds the view tree and
 * passes it to bind. bind finds each required child by id and constructs the object, or throws a
 * NullPointerException naming the first id it could not find. The toolbar child is bound in turn
 * by LayoutToolbarCustomMbtiChatBinding.bind, so this object holds that nested binding rather than
 * a raw view. The layout root must be a ConstraintLayout, which getRoot returns.
 */
package com.jaltabex.lxy.mbti.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.jaltabex.lxy.mbti.R;
import com.jaltabex.lxy.uikit.listui.widget.StateView;

public final class ActivityMbtiChatBinding implements ViewBinding {
  @NonNull
  public final FrameLayout actionContainer;

  @NonNull
  public final RecyclerView chatRecycler;

  @NonNull
  public final FrameLayout errorView;

  @NonNull
  public final ConstraintLayout rootView;

  @NonNull
  public final StateView state;

  /**
   * This is a nested binding, not a view, and gives typed access to the toolbar's back button,
   * title and label.
   */
  @NonNull
  public final LayoutToolbarCustomMbtiChatBinding toolbar;

  public ActivityMbtiChatBinding(@NonNull ConstraintLayout rootView,
      @NonNull FrameLayout actionContainer, @NonNull RecyclerView chatRecycler,
      @NonNull FrameLayout errorView, @NonNull StateView state,
      @NonNull LayoutToolbarCustomMbtiChatBinding toolbar) {
    this.rootView = rootView;
    this.actionContainer = actionContainer;
    this.chatRecycler = chatRecycler;
    this.errorView = errorView;
    this.state = state;
    this.toolbar = toolbar;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityMbtiChatBinding inflate(@NonNull LayoutInflater inflater) {
    // With a null parent, LayoutInflater cannot resolve the root's parent-dependent layout
    // attributes, and the caller must attach the returned root itself.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityMbtiChatBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating against parent without attaching lets parent supply layout params, while the
    // returned view stays the layout's own root instead of parent.
    View root = inflater.inflate(R.layout.activity_mbti_chat, parent, false);
    if (attachToParent) {
      // Passing attachToParent as true requires a non-null parent, because addView is called on it
      // here.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityMbtiChatBinding bind(@NonNull View rootView) {
    // Any lookup that fails breaks out with the id of the missing view.
    int id;
    missingId: {
      // Lookups run in this fixed order, and id is set before each one, so the message below names
      // the first view that was absent.
      id = R.id.action_container;
      FrameLayout actionContainer = ViewBindings.findChildViewById(rootView, id);
      if (actionContainer == null) {
        break missingId;
      }

      id = R.id.chat_recycler;
      RecyclerView chatRecycler = ViewBindings.findChildViewById(rootView, id);
      if (chatRecycler == null) {
        break missingId;
      }

      id = R.id.error_view;
      FrameLayout errorView = ViewBindings.findChildViewById(rootView, id);
      if (errorView == null) {
        break missingId;
      }

      id = R.id.state;
      StateView state = ViewBindings.findChildViewById(rootView, id);
      if (state == null) {
        break missingId;
      }

      id = R.id.toolbar;
      View toolbar = ViewBindings.findChildViewById(rootView, id);
      if (toolbar == null) {
        break missingId;
      }
      // The nested bind does its own lookups and throws for a missing toolbar child before this
      // object is built.
      LayoutToolbarCustomMbtiChatBinding binding_toolbar = LayoutToolbarCustomMbtiChatBinding.bind(toolbar);

      // The cast throws ClassCastException if the layout root is not a ConstraintLayout.
      return new ActivityMbtiChatBinding((ConstraintLayout) rootView, actionContainer, chatRecycler,
          errorView, state, binding_toolbar);
    }
    // getResourceName turns the numeric id into a readable resource name for the exception
    // message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
