/*
 * Binds the fragment_init_tags layout to typed references for its root ConstraintLayout and eight
 * child views, so callers reach each view through a final field instead of repeated lookups.
 * inflate builds the view tree from the layout, adds it to a parent when asked, and hands it to
 * bind. bind resolves every child by id in a fixed order and either returns a fully populated
 * instance or throws naming the first id it could not find. Instances hold no other state, and
 * getRoot returns the same root view that bind received.
 */
package com.jaltabex.lxy.initprofile.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.core.widget.NestedScrollView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.jaltabex.lxy.initprofile.R;
import com.jaltabex.lxy.initprofile.physicslayout.GroupedBubbleLayout;
import com.jaltabex.lxy.initprofile.widget.TypingMessageView;
import com.jaltabex.lxy.uikit.listui.widget.StateView;

public final class FragmentInitTagsBinding implements ViewBinding {
  /**
   * The top of the inflated tree, cast from the View given to bind, so it is the same object
   * getRoot hands back.
   */
  @NonNull
  public final ConstraintLayout rootView;

  @NonNull
  public final LinearLayout bottomActionPanel;

  @NonNull
  public final TextView btnNext;

  @NonNull
  public final TextView btnSkipTag;

  @NonNull
  public final GroupedBubbleLayout bubbleLayout;

  @NonNull
  public final NestedScrollView bubbleScrollView;

  @NonNull
  public final ConstraintLayout contentArea;

  @NonNull
  public final StateView stateView;

  @NonNull
  public final TypingMessageView typingMessageView;

  /**
   * Stores the views as given without checking them; bind is the path that ensures every argument
   * was found, so direct callers must supply non-null views themselves.
   */
  public FragmentInitTagsBinding(@NonNull ConstraintLayout rootView,
      @NonNull LinearLayout bottomActionPanel, @NonNull TextView btnNext,
      @NonNull TextView btnSkipTag, @NonNull GroupedBubbleLayout bubbleLayout,
      @NonNull NestedScrollView bubbleScrollView, @NonNull ConstraintLayout contentArea,
      @NonNull StateView stateView, @NonNull TypingMessageView typingMessageView) {
    this.rootView = rootView;
    this.bottomActionPanel = bottomActionPanel;
    this.btnNext = btnNext;
    this.btnSkipTag = btnSkipTag;
    this.bubbleLayout = bubbleLayout;
    this.bubbleScrollView = bubbleScrollView;
    this.contentArea = contentArea;
    this.stateView = stateView;
    this.typingMessageView = typingMessageView;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentInitTagsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing parent with attachToRoot false lets the inflater derive layout params from the
    // parent without attaching the view, which keeps attachment under the explicit step below.
    View root = inflater.inflate(R.layout.fragment_init_tags, parent, false);
    // When attachToParent is true, parent must be non-null, since addView is called on it directly
    // despite the Nullable annotation.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentInitTagsBinding bind(@NonNull View rootView) {
    // A missing child view breaks out with its id for the error below.
    int id;
    // Lookups run in declaration order and stop at the first absent view, so only that one is
    // reported; for example, with btnNext and stateView both absent, the check after the btnNext
    // lookup breaks out with id equal to R.id.btnNext and stateView is never looked up.
    missingId: {
      id = R.id.bottomActionPanel;
      // findChildViewById searches the descendants of rootView, not rootView itself, and returns
      // null when no view carries the id.
      LinearLayout bottomActionPanel = ViewBindings.findChildViewById(rootView, id);
      if (bottomActionPanel == null) {
        break missingId;
      }

      id = R.id.btnNext;
      TextView btnNext = ViewBindings.findChildViewById(rootView, id);
      if (btnNext == null) {
        break missingId;
      }

      id = R.id.btnSkipTag;
      TextView btnSkipTag = ViewBindings.findChildViewById(rootView, id);
      if (btnSkipTag == null) {
        break missingId;
      }

      id = R.id.bubbleLayout;
      GroupedBubbleLayout bubbleLayout = ViewBindings.findChildViewById(rootView, id);
      if (bubbleLayout == null) {
        break missingId;
      }

      id = R.id.bubbleScrollView;
      NestedScrollView bubbleScrollView = ViewBindings.findChildViewById(rootView, id);
      if (bubbleScrollView == null) {
        break missingId;
      }

      id = R.id.contentArea;
      ConstraintLayout contentArea = ViewBindings.findChildViewById(rootView, id);
      if (contentArea == null) {
        break missingId;
      }

      id = R.id.stateView;
      StateView stateView = ViewBindings.findChildViewById(rootView, id);
      if (stateView == null) {
        break missingId;
      }

      id = R.id.typingMessageView;
      TypingMessageView typingMessageView = ViewBindings.findChildViewById(rootView, id);
      if (typingMessageView == null) {
        break missingId;
      }

      // The root is cast without a check, so bind expects a ConstraintLayout root; any other root
      // type fails here with a ClassCastException even after all children were found.
      return new FragmentInitTagsBinding((ConstraintLayout) rootView, bottomActionPanel, btnNext,
          btnSkipTag, bubbleLayout, bubbleScrollView, contentArea, stateView, typingMessageView);
    }
    // getResourceName turns the numeric id into its full package:type/entry name so the message
    // points at a readable layout id.
    String missingId = rootView.getResources().getResourceName(id);
    // Throwing instead of returning null means callers never receive a partly bound instance with
    // null fields.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
