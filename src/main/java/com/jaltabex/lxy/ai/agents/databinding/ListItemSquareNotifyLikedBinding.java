/*
 * Wraps one liked-notification list item, a FrameLayout root holding a HeadIconsView and a
 * like-count text view. It follows an inflate-then-bind flow: inflate creates the layout root, and
 * bind looks up both children and throws a NullPointerException that names the first missing id.
 */
package com.jaltabex.lxy.ai.agents.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.jaltabex.lxy.ai.agents.R;
import com.jaltabex.lxy.ai.agents.square.widget.HeadIconsView;

public final class ListItemSquareNotifyLikedBinding implements ViewBinding {
  @NonNull
  public final FrameLayout rootView;

  @NonNull
  public final HeadIconsView headers;

  @NonNull
  public final AppCompatTextView likeCount;

  public ListItemSquareNotifyLikedBinding(@NonNull FrameLayout rootView,
      @NonNull HeadIconsView headers, @NonNull AppCompatTextView likeCount) {
    this.rootView = rootView;
    this.headers = headers;
    this.likeCount = likeCount;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ListItemSquareNotifyLikedBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // parent is used here only to shape layout params; attaching happens below when asked, and
    // that step needs a non-null parent.
    View root = inflater.inflate(R.layout.list_item_square_notify_liked, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ListItemSquareNotifyLikedBinding bind(@NonNull View rootView) {
    // Each lookup records its id so that a missing view can be named in the exception.
    int id;
    // headers is looked up before like_count, so if both views are absent, the exception names
    // headers.
    missingId: {
      id = R.id.headers;
      HeadIconsView headers = ViewBindings.findChildViewById(rootView, id);
      if (headers == null) {
        break missingId;
      }

      id = R.id.like_count;
      AppCompatTextView likeCount = ViewBindings.findChildViewById(rootView, id);
      if (likeCount == null) {
        break missingId;
      }

      // This cast throws ClassCastException when the root is not a FrameLayout.
      return new ListItemSquareNotifyLikedBinding((FrameLayout) rootView, headers, likeCount);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
