/*
 * Maps the dialog_stroll_share layout onto typed fields: eight action rows, a close icon, a title,
 * a recycler list and a horizontally scrolling row container. The only entry points are the
 * three-argument inflate and bind; inflate creates the view tree and hands its root to bind. bind
 * looks up the thirteen required children in declaration order and either builds the binding or
 * throws with the name of the first missing id. The root must be a ConstraintLayout, which getRoot
 * returns.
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
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.jaltabex.lxy.stroll.R;

public final class DialogStrollShareBinding implements ViewBinding {
  /**
   * Root of the share layout; bind obtains it by casting the view it receives, and getRoot returns
   * it.
   */
  @NonNull
  public final ConstraintLayout rootView;

  /**
   * Each action row is typed as LinearLayout, so every item field exposes the same view API
   * regardless of what the row shows.
   */
  @NonNull
  public final LinearLayout itemChat;

  @NonNull
  public final LinearLayout itemCopyLink;

  @NonNull
  public final LinearLayout itemDelete;

  @NonNull
  public final LinearLayout itemDislike;

  @NonNull
  public final LinearLayout itemMoments;

  @NonNull
  public final LinearLayout itemReport;

  @NonNull
  public final LinearLayout itemWechatFriend;

  @NonNull
  public final LinearLayout itemWechatMoments;

  /**
   * An AppCompat image view, so the view under ivClose must be AppCompatImageView or a subclass
   * for the lookup assignment to succeed.
   */
  @NonNull
  public final AppCompatImageView ivClose;

  @NonNull
  public final LinearLayout layoutShareActions;

  /**
   * The list under R.id.recycler; this binding exposes it without setting an adapter or layout
   * manager.
   */
  @NonNull
  public final RecyclerView recycler;

  /**
   * Horizontal scroller around layoutShareActions; both are required, so bind fails if the layout
   * loses either one.
   */
  @NonNull
  public final HorizontalScrollView scrollViewShareActions;

  @NonNull
  public final AppCompatTextView tvTitle;

  /**
   * Stores all thirteen children plus the root as given; no lookups or checks happen here.
   */
  public DialogStrollShareBinding(@NonNull ConstraintLayout rootView,
      @NonNull LinearLayout itemChat, @NonNull LinearLayout itemCopyLink,
      @NonNull LinearLayout itemDelete, @NonNull LinearLayout itemDislike,
      @NonNull LinearLayout itemMoments, @NonNull LinearLayout itemReport,
      @NonNull LinearLayout itemWechatFriend, @NonNull LinearLayout itemWechatMoments,
      @NonNull AppCompatImageView ivClose, @NonNull LinearLayout layoutShareActions,
      @NonNull RecyclerView recycler, @NonNull HorizontalScrollView scrollViewShareActions,
      @NonNull AppCompatTextView tvTitle) {
    this.rootView = rootView;
    this.itemChat = itemChat;
    this.itemCopyLink = itemCopyLink;
    this.itemDelete = itemDelete;
    this.itemDislike = itemDislike;
    this.itemMoments = itemMoments;
    this.itemReport = itemReport;
    this.itemWechatFriend = itemWechatFriend;
    this.itemWechatMoments = itemWechatMoments;
    this.ivClose = ivClose;
    this.layoutShareActions = layoutShareActions;
    this.recycler = recycler;
    this.scrollViewShareActions = scrollViewShareActions;
    this.tvTitle = tvTitle;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  /**
   * There is no single-argument overload in this class, so callers must always pass a parent
   * (which may be null) and an attach flag. With attachToParent true, parent must be non-null or
   * addView throws.
   */
  @NonNull
  public static DialogStrollShareBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating with attach false returns the layout root rather than the parent, which is the
    // view bind needs to search and cast.
    View root = inflater.inflate(R.layout.dialog_stroll_share, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    // bind runs after the optional attach, so a missing child is reported even though the root has
    // already joined parent.
    return bind(root);
  }

  /**
   * Finds each required child under rootView in declaration order and stops at the first null.
   * Example: if itemChat through itemDislike are found but itemMoments is not, id holds
   * R.id.itemMoments at the exit, and the error names it while ignoring any later gaps.
   */
  @NonNull
  public static DialogStrollShareBinding bind(@NonNull View rootView) {
    // Each missing child leaves the block with its id for the error message.
    int id;
    missingId: {
      id = R.id.itemChat;
      LinearLayout itemChat = ViewBindings.findChildViewById(rootView, id);
      if (itemChat == null) {
        break missingId;
      }

      id = R.id.itemCopyLink;
      LinearLayout itemCopyLink = ViewBindings.findChildViewById(rootView, id);
      if (itemCopyLink == null) {
        break missingId;
      }

      id = R.id.itemDelete;
      LinearLayout itemDelete = ViewBindings.findChildViewById(rootView, id);
      if (itemDelete == null) {
        break missingId;
      }

      id = R.id.itemDislike;
      LinearLayout itemDislike = ViewBindings.findChildViewById(rootView, id);
      if (itemDislike == null) {
        break missingId;
      }

      id = R.id.itemMoments;
      LinearLayout itemMoments = ViewBindings.findChildViewById(rootView, id);
      if (itemMoments == null) {
        break missingId;
      }

      id = R.id.itemReport;
      LinearLayout itemReport = ViewBindings.findChildViewById(rootView, id);
      if (itemReport == null) {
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

      id = R.id.ivClose;
      AppCompatImageView ivClose = ViewBindings.findChildViewById(rootView, id);
      if (ivClose == null) {
        break missingId;
      }

      id = R.id.layoutShareActions;
      LinearLayout layoutShareActions = ViewBindings.findChildViewById(rootView, id);
      if (layoutShareActions == null) {
        break missingId;
      }

      id = R.id.recycler;
      RecyclerView recycler = ViewBindings.findChildViewById(rootView, id);
      if (recycler == null) {
        break missingId;
      }

      id = R.id.scrollViewShareActions;
      HorizontalScrollView scrollViewShareActions = ViewBindings.findChildViewById(rootView, id);
      if (scrollViewShareActions == null) {
        break missingId;
      }

      id = R.id.tvTitle;
      AppCompatTextView tvTitle = ViewBindings.findChildViewById(rootView, id);
      if (tvTitle == null) {
        break missingId;
      }

      // Reached only with every lookup non-null; a root that is not a ConstraintLayout throws
      // ClassCastException here.
      return new DialogStrollShareBinding((ConstraintLayout) rootView, itemChat, itemCopyLink,
          itemDelete, itemDislike, itemMoments, itemReport, itemWechatFriend, itemWechatMoments,
          ivClose, layoutShareActions, recycler, scrollViewShareActions, tvTitle);
    }
    // Converts the failing id into a package:type/entry name so the error message is readable.
    String missingId = rootView.getResources().getResourceName(id);
    // Throws instead of returning null, keeping every field of a returned binding non-null.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
