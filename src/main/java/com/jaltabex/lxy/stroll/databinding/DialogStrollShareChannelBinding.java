/*
 * Binds the dialog_stroll_share_channel layout, which has five channel rows, a close icon, a title
 * and a horizontal scroller holding the rows, to final typed fields. inflate builds the view tree
 * and passes its root to bind, which checks the nine required children in a fixed order before
 * constructing the binding. A missing child makes bind throw with that child's resource name, and
 * the root must be a ConstraintLayout.
 */
package com.jaltabex.lxy.stroll.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.jaltabex.lxy.stroll.R;

public final class DialogStrollShareChannelBinding implements ViewBinding {
  /**
   * Returned by getRoot; comes from casting the view handed to bind.
   */
  @NonNull
  public final ConstraintLayout rootView;

  @NonNull
  public final LinearLayout itemQQ;

  @NonNull
  public final LinearLayout itemQZone;

  @NonNull
  public final LinearLayout itemWechatFriend;

  @NonNull
  public final LinearLayout itemWechatMoments;

  @NonNull
  public final LinearLayout itemWeibo;

  /**
   * R.id.ivClose and R.id.tvTitle are also used by the share layout; lookups stay within
   * rootView's subtree, so the two layouts never pick up each other's views.
   */
  @NonNull
  public final AppCompatImageView ivClose;

  @NonNull
  public final LinearLayout layoutChannels;

  @NonNull
  public final HorizontalScrollView scrollViewChannels;

  @NonNull
  public final AppCompatTextView tvTitle;

  /**
   * Only assigns the root and nine children; bind is the path that verifies them.
   */
  public DialogStrollShareChannelBinding(@NonNull ConstraintLayout rootView,
      @NonNull LinearLayout itemQQ, @NonNull LinearLayout itemQZone,
      @NonNull LinearLayout itemWechatFriend, @NonNull LinearLayout itemWechatMoments,
      @NonNull LinearLayout itemWeibo, @NonNull AppCompatImageView ivClose,
      @NonNull LinearLayout layoutChannels, @NonNull HorizontalScrollView scrollViewChannels,
      @NonNull AppCompatTextView tvTitle) {
    this.rootView = rootView;
    this.itemQQ = itemQQ;
    this.itemQZone = itemQZone;
    this.itemWechatFriend = itemWechatFriend;
    this.itemWechatMoments = itemWechatMoments;
    this.itemWeibo = itemWeibo;
    this.ivClose = ivClose;
    this.layoutChannels = layoutChannels;
    this.scrollViewChannels = scrollViewChannels;
    this.tvTitle = tvTitle;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  /**
   * Precondition: a non-null parent whenever attachToParent is true, since addView is called on it
   * unchecked.
   */
  @NonNull
  public static DialogStrollShareChannelBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attach is false here so the inflater returns this layout's root, which bind casts to
    // ConstraintLayout.
    View root = inflater.inflate(R.layout.dialog_stroll_share_channel, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * Looks up the nine children in declaration order and leaves the labelled block at the first one
   * missing. Example: if itemQQ and itemQZone are found but itemWechatFriend is not, id equals
   * R.id.itemWechatFriend at the exit and the exception reports that entry alone.
   */
  @NonNull
  public static DialogStrollShareChannelBinding bind(@NonNull View rootView) {
    // Each missing child leaves the block with its id for the error message.
    int id;
    missingId: {
      id = R.id.itemQQ;
      LinearLayout itemQQ = ViewBindings.findChildViewById(rootView, id);
      if (itemQQ == null) {
        break missingId;
      }

      id = R.id.itemQZone;
      LinearLayout itemQZone = ViewBindings.findChildViewById(rootView, id);
      if (itemQZone == null) {
        break missingId;
      }

      id = R.id.itemWechatFriend;
      LinearLayout itemWechatFriend = ViewBindings.findChildViewById(rootView, id);
      if (itemWechatFriend == null) {
        break missingId;
      }

      id = R.id.itemWechatMoments;
      LinearLayout itemWechatMoments = ViewBindings.findChildViewById(rootView, id);
      if (itemWechatMoments == null) {
        break missingId;
      }

      id = R.id.itemWeibo;
      LinearLayout itemWeibo = ViewBindings.findChildViewById(rootView, id);
      if (itemWeibo == null) {
        break missingId;
      }

      id = R.id.ivClose;
      AppCompatImageView ivClose = ViewBindings.findChildViewById(rootView, id);
      if (ivClose == null) {
        break missingId;
      }

      id = R.id.layoutChannels;
      LinearLayout layoutChannels = ViewBindings.findChildViewById(rootView, id);
      if (layoutChannels == null) {
        break missingId;
      }

      id = R.id.scrollViewChannels;
      HorizontalScrollView scrollViewChannels = ViewBindings.findChildViewById(rootView, id);
      if (scrollViewChannels == null) {
        break missingId;
      }

      id = R.id.tvTitle;
      AppCompatTextView tvTitle = ViewBindings.findChildViewById(rootView, id);
      if (tvTitle == null) {
        break missingId;
      }

      // Runs only when all nine lookups succeeded; a root of any type other than ConstraintLayout
      // throws ClassCastException here.
      return new DialogStrollShareChannelBinding((ConstraintLayout) rootView, itemQQ, itemQZone,
          itemWechatFriend, itemWechatMoments, itemWeibo, ivClose, layoutChannels,
          scrollViewChannels, tvTitle);
    }
    // Maps the id left by the failed check to its resource name for the message.
    String missingId = rootView.getResources().getResourceName(id);
    // The thrown exception replaces a null return, so a binding is either complete or not created
    // at all.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
