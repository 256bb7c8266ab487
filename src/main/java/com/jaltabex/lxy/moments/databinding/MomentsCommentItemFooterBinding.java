/*
 * Holds typed references to the views of the moments_comment_item_footer layout, so callers can
 * reach them without looking them up again. Either inflate method builds the layout and passes its
 * root to bind. bind looks up each required child by id in a fixed order and then calls the
 * constructor. bind can also wrap a view tree that was inflated elsewhere. All fields are final
 * and set once, so an instance always refers to the one tree it was built from.
 */
package com.jaltabex.lxy.moments.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.jaltabex.lxy.moments.R;

public final class MomentsCommentItemFooterBinding implements ViewBinding {
  @NonNull
  public final RelativeLayout rootView;

  @NonNull
  public final RelativeLayout contentRoot;

  @NonNull
  public final LinearLayout footerContent;

  @NonNull
  public final RelativeLayout loadMoreLayout;

  @NonNull
  public final TextView loadMoreTv;

  @NonNull
  public final ImageView loadMoreView;

  public MomentsCommentItemFooterBinding(@NonNull RelativeLayout rootView,
      @NonNull RelativeLayout contentRoot, @NonNull LinearLayout footerContent,
      @NonNull RelativeLayout loadMoreLayout, @NonNull TextView loadMoreTv,
      @NonNull ImageView loadMoreView) {
    this.rootView = rootView;
    this.contentRoot = contentRoot;
    this.footerContent = footerContent;
    this.loadMoreLayout = loadMoreLayout;
    this.loadMoreTv = loadMoreTv;
    this.loadMoreView = loadMoreView;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static MomentsCommentItemFooterBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static MomentsCommentItemFooterBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent is passed so the layout gets its layout params, but the view is never attached at
    // this point. Attaching happens once, below, and only when asked. If attachToParent is true,
    // parent must be non-null.
    View root = inflater.inflate(R.layout.moments_comment_item_footer, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static MomentsCommentItemFooterBinding bind(@NonNull View rootView) {
    // The root is cast before any lookup, so a root that is not a RelativeLayout fails here with
    // ClassCastException.
    RelativeLayout contentRoot = (RelativeLayout) rootView;

    int id;
    // Breaks out with the id of the first required view that is missing.
    missingId: {
      // Lookups run in this order: footerContent, loadMoreLayout, loadMoreTv, loadMoreView. Each
      // one overwrites id before it is tried.
      id = R.id.footerContent;
      LinearLayout footerContent = ViewBindings.findChildViewById(rootView, id);
      if (footerContent == null) {
        break missingId;
      }

      id = R.id.loadMoreLayout;
      RelativeLayout loadMoreLayout = ViewBindings.findChildViewById(rootView, id);
      if (loadMoreLayout == null) {
        break missingId;
      }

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

      return new MomentsCommentItemFooterBinding((RelativeLayout) rootView, contentRoot,
          footerContent, loadMoreLayout, loadMoreTv, loadMoreView);
    }
    // id still holds the lookup that failed. For example, if footerContent is found but
    // loadMoreLayout is absent, the message names loadMoreLayout and the views after it are never
    // checked.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
