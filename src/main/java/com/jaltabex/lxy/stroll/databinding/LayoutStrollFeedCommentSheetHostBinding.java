/*
 * Binds the comment sheet host layout: a CoordinatorLayout root, a FrameLayout container and a
 * plain View mask. inflate builds the layout and hands it to bind, which checks the container
 * before the mask. bind throws on the first missing id, so a returned binding holds all three
 * views.
 */
package com.jaltabex.lxy.stroll.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.jaltabex.lxy.stroll.R;

public final class LayoutStrollFeedCommentSheetHostBinding implements ViewBinding {
  @NonNull
  public final CoordinatorLayout rootView;

  @NonNull
  public final FrameLayout commentSheetContainer;

  /**
   * Declared as plain View, so any widget class under commentSheetMask satisfies bind; only its
   * presence is checked.
   */
  @NonNull
  public final View commentSheetMask;

  public LayoutStrollFeedCommentSheetHostBinding(@NonNull CoordinatorLayout rootView,
      @NonNull FrameLayout commentSheetContainer, @NonNull View commentSheetMask) {
    this.rootView = rootView;
    this.commentSheetContainer = commentSheetContainer;
    this.commentSheetMask = commentSheetMask;
  }

  @Override
  @NonNull
  public CoordinatorLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static LayoutStrollFeedCommentSheetHostBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating with attachToRoot false returns the CoordinatorLayout root itself with
    // parent-derived layout params. A non-null parent is needed only when attachToParent is true.
    View root = inflater.inflate(R.layout.layout_stroll_feed_comment_sheet_host, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LayoutStrollFeedCommentSheetHostBinding bind(@NonNull View rootView) {
    // Breaking out of the block reports the id of the first view that was not found.
    int id;
    missingId: {
      id = R.id.commentSheetContainer;
      FrameLayout commentSheetContainer = ViewBindings.findChildViewById(rootView, id);
      if (commentSheetContainer == null) {
        break missingId;
      }

      id = R.id.commentSheetMask;
      View commentSheetMask = ViewBindings.findChildViewById(rootView, id);
      if (commentSheetMask == null) {
        break missingId;
      }

      // The root must be a CoordinatorLayout for this cast to succeed. A layout rooted in another
      // class throws ClassCastException after both lookups have passed.
      return new LayoutStrollFeedCommentSheetHostBinding((CoordinatorLayout) rootView,
          commentSheetContainer, commentSheetMask);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
