/*
 * Binds layout_fragment_miyou_sphere_video to typed references over a ConstraintLayout root.
 * inflate builds the tree and passes the root to bind, which resolves twenty-three child ids in a
 * fixed order. It wraps the subscribe_card view in its own nested binding and returns one holder
 * whose fields are all final. The first id that is not found stops the lookups and throws a
 * NullPointerException naming that id.
 */
package com.jaltabex.lxy.ai.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.jaltabex.lxy.ai.R;
import com.jaltabex.lxy.uikit.listui.widget.StateView;
import com.jaltabex.lxy.uikit.widget.KxCustomBlurView;

public final class LayoutFragmentMiyouSphereVideoBinding implements ViewBinding {
  /**
   * Root of the inflated tree; bind casts the passed view to ConstraintLayout, so a layout with a
   * root of another class fails there with a ClassCastException.
   */
  @NonNull
  public final ConstraintLayout rootView;

  @NonNull
  public final TextView buyAction;

  @NonNull
  public final AppCompatImageView cover;

  @NonNull
  public final TextView discountHint;

  @NonNull
  public final TextView discountPrice;

  @NonNull
  public final ConstraintLayout discountPriceGroup;

  @NonNull
  public final TextView discountPriceUnit;

  @NonNull
  public final TextView memberPriceLabel;

  @NonNull
  public final ConstraintLayout originalPriceContent;

  @NonNull
  public final ConstraintLayout originalPriceGroup;

  @NonNull
  public final TextView originalPriceUnit;

  @NonNull
  public final TextView originalPriceValue;

  @NonNull
  public final ImageView playButton;

  @NonNull
  public final FrameLayout playerContainer;

  @NonNull
  public final ConstraintLayout singlePriceGroup;

  @NonNull
  public final TextView singlePriceUnit;

  @NonNull
  public final TextView singlePriceValue;

  @NonNull
  public final StateView stateView;

  @NonNull
  public final FrameLayout subscribeBar;

  /**
   * Not a view but a child binding, built by passing the subscribe_card view to that binding's own
   * bind; reach the card's inner views through it.
   */
  @NonNull
  public final LayoutMiyouSphereVideoSubscribeBarBinding subscribeCard;

  @NonNull
  public final TextView unlockHint;

  @NonNull
  public final ImageView unlockLock;

  /**
   * Typed as KxCustomBlurView, so the view declared under unlock_overlay must be that class for
   * the generic lookup in bind to succeed.
   */
  @NonNull
  public final KxCustomBlurView unlockOverlay;

  @NonNull
  public final ConstraintLayout unlockPriceCard;

  /**
   * Stores the references exactly as given, with no checks. bind is the path that proves each one
   * non-null, so direct callers must supply real views matching the layout.
   */
  public LayoutFragmentMiyouSphereVideoBinding(@NonNull ConstraintLayout rootView,
      @NonNull TextView buyAction, @NonNull AppCompatImageView cover,
      @NonNull TextView discountHint, @NonNull TextView discountPrice,
      @NonNull ConstraintLayout discountPriceGroup, @NonNull TextView discountPriceUnit,
      @NonNull TextView memberPriceLabel, @NonNull ConstraintLayout originalPriceContent,
      @NonNull ConstraintLayout originalPriceGroup, @NonNull TextView originalPriceUnit,
      @NonNull TextView originalPriceValue, @NonNull ImageView playButton,
      @NonNull FrameLayout playerContainer,
      @NonNull ConstraintLayout singlePriceGroup, @NonNull TextView singlePriceUnit,
      @NonNull TextView singlePriceValue, @NonNull StateView stateView,
      @NonNull FrameLayout subscribeBar,
      @NonNull LayoutMiyouSphereVideoSubscribeBarBinding subscribeCard,
      @NonNull TextView unlockHint, @NonNull ImageView unlockLock,
      @NonNull KxCustomBlurView unlockOverlay, @NonNull ConstraintLayout unlockPriceCard) {
    this.rootView = rootView;
    this.buyAction = buyAction;
    this.cover = cover;
    this.discountHint = discountHint;
    this.discountPrice = discountPrice;
    this.discountPriceGroup = discountPriceGroup;
    this.discountPriceUnit = discountPriceUnit;
    this.memberPriceLabel = memberPriceLabel;
    this.originalPriceContent = originalPriceContent;
    this.originalPriceGroup = originalPriceGroup;
    this.originalPriceUnit = originalPriceUnit;
    this.originalPriceValue = originalPriceValue;
    this.playButton = playButton;
    this.playerContainer = playerContainer;
    this.singlePriceGroup = singlePriceGroup;
    this.singlePriceUnit = singlePriceUnit;
    this.singlePriceValue = singlePriceValue;
    this.stateView = stateView;
    this.subscribeBar = subscribeBar;
    this.subscribeCard = subscribeCard;
    this.unlockHint = unlockHint;
    this.unlockLock = unlockLock;
    this.unlockOverlay = unlockOverlay;
    this.unlockPriceCard = unlockPriceCard;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static LayoutFragmentMiyouSphereVideoBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // As in the other inflate methods, the parent only provides layout params here; attaching
    // happens next, so attachToParent true needs a non-null parent.
    View root = inflater.inflate(R.layout.layout_fragment_miyou_sphere_video, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LayoutFragmentMiyouSphereVideoBinding bind(@NonNull View rootView) {
    // id holds the last looked-up view id so a missing view can be named in the exception.
    int id;
    // Each step sets id before its lookup and breaks on null, so the error path reads the id that
    // failed. Example: if the thirteen ids from buy_action through player_container resolve but
    // single_price_group does not, the block exits with id = R.id.single_price_group. The nine
    // lookups after it never run, and the message names single_price_group.
    missingId: {
      id = R.id.buy_action;
      // findChildViewById is generic, so the local's declared type is the cast target. A view of
      // another class under this id throws ClassCastException at this line rather than the
      // missing-id error.
      TextView buyAction = ViewBindings.findChildViewById(rootView, id);
      if (buyAction == null) {
        break missingId;
      }

      id = R.id.cover;
      AppCompatImageView cover = ViewBindings.findChildViewById(rootView, id);
      if (cover == null) {
        break missingId;
      }

      id = R.id.discount_hint;
      TextView discountHint = ViewBindings.findChildViewById(rootView, id);
      if (discountHint == null) {
        break missingId;
      }

      id = R.id.discount_price;
      TextView discountPrice = ViewBindings.findChildViewById(rootView, id);
      if (discountPrice == null) {
        break missingId;
      }

      id = R.id.discount_price_group;
      ConstraintLayout discountPriceGroup = ViewBindings.findChildViewById(rootView, id);
      if (discountPriceGroup == null) {
        break missingId;
      }

      id = R.id.discount_price_unit;
      TextView discountPriceUnit = ViewBindings.findChildViewById(rootView, id);
      if (discountPriceUnit == null) {
        break missingId;
      }

      id = R.id.member_price_label;
      TextView memberPriceLabel = ViewBindings.findChildViewById(rootView, id);
      if (memberPriceLabel == null) {
        break missingId;
      }

      id = R.id.original_price_content;
      ConstraintLayout originalPriceContent = ViewBindings.findChildViewById(rootView, id);
      if (originalPriceContent == null) {
        break missingId;
      }

      id = R.id.original_price_group;
      ConstraintLayout originalPriceGroup = ViewBindings.findChildViewById(rootView, id);
      if (originalPriceGroup == null) {
        break missingId;
      }

      id = R.id.original_price_unit;
      TextView originalPriceUnit = ViewBindings.findChildViewById(rootView, id);
      if (originalPriceUnit == null) {
        break missingId;
      }

      id = R.id.original_price_value;
      TextView originalPriceValue = ViewBindings.findChildViewById(rootView, id);
      if (originalPriceValue == null) {
        break missingId;
      }

      id = R.id.play_button;
      ImageView playButton = ViewBindings.findChildViewById(rootView, id);
      if (playButton == null) {
        break missingId;
      }

      id = R.id.player_container;
      FrameLayout playerContainer = ViewBindings.findChildViewById(rootView, id);
      if (playerContainer == null) {
        break missingId;
      }

      id = R.id.single_price_group;
      ConstraintLayout singlePriceGroup = ViewBindings.findChildViewById(rootView, id);
      if (singlePriceGroup == null) {
        break missingId;
      }

      id = R.id.single_price_unit;
      TextView singlePriceUnit = ViewBindings.findChildViewById(rootView, id);
      if (singlePriceUnit == null) {
        break missingId;
      }

      id = R.id.single_price_value;
      TextView singlePriceValue = ViewBindings.findChildViewById(rootView, id);
      if (singlePriceValue == null) {
        break missingId;
      }

      id = R.id.state_view;
      StateView stateView = ViewBindings.findChildViewById(rootView, id);
      if (stateView == null) {
        break missingId;
      }

      id = R.id.subscribe_bar;
      FrameLayout subscribeBar = ViewBindings.findChildViewById(rootView, id);
      if (subscribeBar == null) {
        break missingId;
      }

      id = R.id.subscribe_card;
      // Fetched as a plain View because it is only handed on to the nested binding; the null check
      // still routes a missing card to the named-id error.
      View subscribeCard = ViewBindings.findChildViewById(rootView, id);
      if (subscribeCard == null) {
        break missingId;
      }
      // Anything the nested bind throws leaves this method directly rather than through missingId.
      // id is reassigned on the next line, so any later failure still names its own id.
      LayoutMiyouSphereVideoSubscribeBarBinding binding_subscribeCard = LayoutMiyouSphereVideoSubscribeBarBinding.bind(subscribeCard);

      id = R.id.unlock_hint;
      TextView unlockHint = ViewBindings.findChildViewById(rootView, id);
      if (unlockHint == null) {
        break missingId;
      }

      id = R.id.unlock_lock;
      ImageView unlockLock = ViewBindings.findChildViewById(rootView, id);
      if (unlockLock == null) {
        break missingId;
      }

      id = R.id.unlock_overlay;
      KxCustomBlurView unlockOverlay = ViewBindings.findChildViewById(rootView, id);
      if (unlockOverlay == null) {
        break missingId;
      }

      id = R.id.unlock_price_card;
      ConstraintLayout unlockPriceCard = ViewBindings.findChildViewById(rootView, id);
      if (unlockPriceCard == null) {
        break missingId;
      }

      // Reached only when all twenty-three lookups succeeded. Arguments must follow the
      // constructor's parameter order exactly, because many neighbours share a type, such as the
      // TextViews, and a swap would still compile.
      return new LayoutFragmentMiyouSphereVideoBinding((ConstraintLayout) rootView, buyAction,
          cover, discountHint, discountPrice, discountPriceGroup, discountPriceUnit,
          memberPriceLabel, originalPriceContent, originalPriceGroup, originalPriceUnit,
          originalPriceValue, playButton, playerContainer, singlePriceGroup, singlePriceUnit,
          singlePriceValue, stateView, subscribeBar, binding_subscribeCard, unlockHint,
          unlockLock, unlockOverlay, unlockPriceCard);
    }
    // getResourceName turns the numeric id back into its package:type/entry name for the message;
    // this line runs only after a break, so id has always been set.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
