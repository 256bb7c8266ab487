/*
 * Binds the moments_comment_item_reply_loadmore layout: a FrameLayout root holding a text view and
 * an image view. The inflate methods create the layout and hand the root to bind. bind finds both
 * children by id, or throws naming the first one that is missing. The root is exposed twice, as
 * rootView and contentRoot, which are the same object.
 */
package com.jaltabex.lxy.moments.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.jaltabex.lxy.moments.R;

public final class MomentsCommentItemReplyLoadmoreBinding implements ViewBinding {
  @NonNull
  public final FrameLayout rootView;

  @NonNull
  public final FrameLayout contentRoot;

  @NonNull
  public final TextView loadMoreTv;

  @NonNull
  public final ImageView loadMoreView;

  public MomentsCommentItemReplyLoadmoreBinding(@NonNull FrameLayout rootView,
      @NonNull FrameLayout contentRoot, @NonNull TextView loadMoreTv,
      @NonNull ImageView loadMoreView) {
    this.rootView = rootView;
    this.contentRoot = contentRoot;
    this.loadMoreTv = loadMoreTv;
    this.loadMoreView = loadMoreView;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static MomentsCommentItemReplyLoadmoreBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static MomentsCommentItemReplyLoadmoreBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The view is inflated against the parent without attaching it, then added by hand only when
    // attachToParent is true. Passing true with a null parent fails at addView.
    View root = inflater.inflate(R.layout.moments_comment_item_reply_loadmore, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static MomentsCommentItemReplyLoadmoreBinding bind(@NonNull View rootView) {
    // The root cast happens first, so a non-FrameLayout root throws ClassCastException before
    // either child is checked.
    FrameLayout contentRoot = (FrameLayout) rootView;

    int id;
    // Breaks out with the id of the first required view that is missing.
    missingId: {
      // loadMoreTv is checked before loadMoreView, so if both are missing, only loadMoreTv is
      // reported.
      id = R.id.loadMoreTv;
      TextView loadMoreTv = ViewBindings.findChildViewById(rootView, id);
      if (loadMoreTv == null) {
        break missingId;
      }

      id = R.id.loadMoreView;
      ImageView loadMoreView = ViewBindings.findChildViewById(rootView, id);
      if (loadMoreView == null) {
        break missingId;
      }

      return new MomentsCommentItemReplyLoadmoreBinding((FrameLayout) rootView, contentRoot,
          loadMoreTv, loadMoreView);
    }
    // The numeric id left in id is turned into its resource name for the message, and the error is
    // thrown as a NullPointerException.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
