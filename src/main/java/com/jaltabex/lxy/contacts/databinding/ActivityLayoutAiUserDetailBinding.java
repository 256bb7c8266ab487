/*
 * Gives typed access to the views of the activity_layout_ai_user_detail layout so callers need no
 * findViewById lookups of their own. Both inflate overloads build the view tree and pass its root
 * to bind. bind finds each required child by id, wraps the five included sub-layouts in their own
 * binding classes, then passes everything to the constructor. If any child is missing, bind throws
 * a NullPointerException naming that view's resource, so an instance returned by bind has every
 * field filled. The object holds only view and binding references and keeps no other state.
 */
package com.jaltabex.lxy.contacts.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.appcompat.widget.Toolbar;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.jaltabex.lxy.contacts.R;

/**
 * Every field is final and set once in the constructor; getRoot returns the same LinearLayout held
 * in rootView.
 */
public final class ActivityLayoutAiUserDetailBinding implements ViewBinding {
  @NonNull
  public final LinearLayout rootView;

  @NonNull
  public final AppCompatTextView addContract;

  @NonNull
  public final AppCompatTextView blackedNotify;

  /**
   * This is not a view but the binding of the included header layout, so the header's inner views
   * are reached through this object.
   */
  @NonNull
  public final LayoutAiUserDetailHeaderBinding header;

  /**
   * Gift wall, rank list, remark and sign all use LayoutAiUserDetailNormalItemBinding; only the
   * include id that bind looks them up by tells them apart.
   */
  @NonNull
  public final LayoutAiUserDetailNormalItemBinding itemGiftWall;

  /**
   * Unlike the other item fields, this holds the view itself rather than a binding class.
   */
  @NonNull
  public final ConstraintLayout itemMoment;

  @NonNull
  public final LayoutAiUserDetailNormalItemBinding itemRankList;

  @NonNull
  public final LayoutAiUserDetailNormalItemBinding itemRemark;

  @NonNull
  public final LayoutAiUserDetailNormalItemBinding itemSign;

  @NonNull
  public final LayoutAiUserDetailStarGuardItemBinding itemStarGuard;

  @NonNull
  public final AppCompatImageView menuMore;

  @NonNull
  public final AppCompatImageView momentArrow;

  @NonNull
  public final RecyclerView momentRecycler;

  @NonNull
  public final TextView momentTitle;

  @NonNull
  public final FrameLayout momentsContainer;

  @NonNull
  public final AppCompatTextView removeBlacklist;

  @NonNull
  public final AppCompatTextView sendMessage;

  @NonNull
  public final Toolbar toolbar;

  /**
   * Stores each argument as given. The presence checks live in bind, so calling this directly with
   * a null argument skips them.
   */
  public ActivityLayoutAiUserDetailBinding(@NonNull LinearLayout rootView,
      @NonNull AppCompatTextView addContract, @NonNull AppCompatTextView blackedNotify,
      @NonNull LayoutAiUserDetailHeaderBinding header,
      @NonNull LayoutAiUserDetailNormalItemBinding itemGiftWall,
      @NonNull ConstraintLayout itemMoment,
      @NonNull LayoutAiUserDetailNormalItemBinding itemRankList,
      @NonNull LayoutAiUserDetailNormalItemBinding itemRemark,
      @NonNull LayoutAiUserDetailNormalItemBinding itemSign,
      @NonNull LayoutAiUserDetailStarGuardItemBinding itemStarGuard,
      @NonNull AppCompatImageView menuMore, @NonNull AppCompatImageView momentArrow,
      @NonNull RecyclerView momentRecycler, @NonNull TextView momentTitle,
      @NonNull FrameLayout momentsContainer, @NonNull AppCompatTextView removeBlacklist,
      @NonNull AppCompatTextView sendMessage, @NonNull Toolbar toolbar) {
    this.rootView = rootView;
    this.addContract = addContract;
    this.blackedNotify = blackedNotify;
    this.header = header;
    this.itemGiftWall = itemGiftWall;
    this.itemMoment = itemMoment;
    this.itemRankList = itemRankList;
    this.itemRemark = itemRemark;
    this.itemSign = itemSign;
    this.itemStarGuard = itemStarGuard;
    this.menuMore = menuMore;
    this.momentArrow = momentArrow;
    this.momentRecycler = momentRecycler;
    this.momentTitle = momentTitle;
    this.momentsContainer = momentsContainer;
    this.removeBlacklist = removeBlacklist;
    this.sendMessage = sendMessage;
    this.toolbar = toolbar;
  }

  /**
   * The return type is narrowed to LinearLayout, the root type this binding is built around,
   * instead of ViewBinding's plain View.
   */
  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityLayoutAiUserDetailBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates with no parent, so no parent layout params are applied and the root stays detached
    // until the caller places it.
    return inflate(inflater, null, false);
  }

  /**
   * If attachToParent is true, parent must not be null, because parent.addView is called on it.
   */
  @NonNull
  public static ActivityLayoutAiUserDetailBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Always inflates with attach set to false so the parent only supplies layout params. When
    // attaching, LayoutInflater would return the parent rather than the layout's own root, which
    // is what bind needs. The root is therefore added by hand below instead.
    View root = inflater.inflate(R.layout.activity_layout_ai_user_detail, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * Throws NullPointerException when a required child is absent, and ClassCastException when
   * rootView is not a LinearLayout.
   */
  @NonNull
  public static ActivityLayoutAiUserDetailBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first required view that is missing.
    int id;
    // Each lookup records its id before searching, so after a break id names exactly the view that
    // failed. Checks run in field order and stop at the first gap, so any later missing views go
    // unreported.
    missingId: {
      id = R.id.add_contract;
      AppCompatTextView addContract = ViewBindings.findChildViewById(rootView, id);
      if (addContract == null) {
        break missingId;
      }

      id = R.id.blacked_notify;
      AppCompatTextView blackedNotify = ViewBindings.findChildViewById(rootView, id);
      if (blackedNotify == null) {
        break missingId;
      }

      id = R.id.header;
      // Fetched as a plain View because the root type of an include comes from the included
      // layout; the binding is created only after the null check passes.
      View header = ViewBindings.findChildViewById(rootView, id);
      if (header == null) {
        break missingId;
      }
      LayoutAiUserDetailHeaderBinding binding_header = LayoutAiUserDetailHeaderBinding.bind(header);

      id = R.id.item_gift_wall;
      View itemGiftWall = ViewBindings.findChildViewById(rootView, id);
      if (itemGiftWall == null) {
        break missingId;
      }
      LayoutAiUserDetailNormalItemBinding binding_itemGiftWall = LayoutAiUserDetailNormalItemBinding.bind(itemGiftWall);

      id = R.id.item_moment;
      // The generic findChildViewById infers its return type from this declaration, so a view of
      // another type under this id would fail with ClassCastException rather than return null.
      ConstraintLayout itemMoment = ViewBindings.findChildViewById(rootView, id);
      if (itemMoment == null) {
        break missingId;
      }

      id = R.id.item_rank_list;
      View itemRankList = ViewBindings.findChildViewById(rootView, id);
      if (itemRankList == null) {
        break missingId;
      }
      LayoutAiUserDetailNormalItemBinding binding_itemRankList = LayoutAiUserDetailNormalItemBinding.bind(itemRankList);

      id = R.id.item_remark;
      View itemRemark = ViewBindings.findChildViewById(rootView, id);
      if (itemRemark == null) {
        break missingId;
      }
      LayoutAiUserDetailNormalItemBinding binding_itemRemark = LayoutAiUserDetailNormalItemBinding.bind(itemRemark);

      id = R.id.item_sign;
      View itemSign = ViewBindings.findChildViewById(rootView, id);
      if (itemSign == null) {
        break missingId;
      }
      LayoutAiUserDetailNormalItemBinding binding_itemSign = LayoutAiUserDetailNormalItemBinding.bind(itemSign);

      id = R.id.item_star_guard;
      View itemStarGuard = ViewBindings.findChildViewById(rootView, id);
      if (itemStarGuard == null) {
        break missingId;
      }
      LayoutAiUserDetailStarGuardItemBinding binding_itemStarGuard = LayoutAiUserDetailStarGuardItemBinding.bind(itemStarGuard);

      id = R.id.menu_more;
      AppCompatImageView menuMore = ViewBindings.findChildViewById(rootView, id);
      if (menuMore == null) {
        break missingId;
      }

      id = R.id.moment_arrow;
      AppCompatImageView momentArrow = ViewBindings.findChildViewById(rootView, id);
      if (momentArrow == null) {
        break missingId;
      }

      id = R.id.moment_recycler;
      RecyclerView momentRecycler = ViewBindings.findChildViewById(rootView, id);
      if (momentRecycler == null) {
        break missingId;
      }

      id = R.id.moment_title;
      TextView momentTitle = ViewBindings.findChildViewById(rootView, id);
      if (momentTitle == null) {
        break missingId;
      }

      id = R.id.moments_container;
      FrameLayout momentsContainer = ViewBindings.findChildViewById(rootView, id);
      if (momentsContainer == null) {
        break missingId;
      }

      id = R.id.remove_blacklist;
      AppCompatTextView removeBlacklist = ViewBindings.findChildViewById(rootView, id);
      if (removeBlacklist == null) {
        break missingId;
      }

      id = R.id.send_message;
      AppCompatTextView sendMessage = ViewBindings.findChildViewById(rootView, id);
      if (sendMessage == null) {
        break missingId;
      }

      id = R.id.toolbar;
      Toolbar toolbar = ViewBindings.findChildViewById(rootView, id);
      if (toolbar == null) {
        break missingId;
      }

      // Reached only after all seventeen lookups succeed; the cast depends on the layout's root
      // element being a LinearLayout.
      return new ActivityLayoutAiUserDetailBinding((LinearLayout) rootView, addContract,
          blackedNotify, binding_header, binding_itemGiftWall, itemMoment, binding_itemRankList,
          binding_itemRemark, binding_itemSign, binding_itemStarGuard, menuMore, momentArrow,
          momentRecycler, momentTitle, momentsContainer, removeBlacklist, sendMessage, toolbar);
    }
    // Example: if item_sign is absent, id still holds R.id.item_sign, getResourceName turns it
    // into the package:id/item_sign form, and that name ends the exception message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
