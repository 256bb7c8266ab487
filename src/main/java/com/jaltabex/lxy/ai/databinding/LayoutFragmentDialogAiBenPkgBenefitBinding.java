/*
 * Holds typed references to each view this binding needs from
 * layout_fragment_dialog_ai_ben_pkg_benefit, whose root is a ConstraintLayout. Callers either call
 * inflate, which builds the view tree and can attach it, or call bind on a tree they already have.
 * Both paths end in bind, which looks up each required ID within the root in a fixed order and
 * passes the results to the constructor. The resulting object exposes those views as public final
 * fields and the root through getRoot, and keeps no other state.
 */
package com.jaltabex.lxy.ai.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.jaltabex.lxy.ai.R;

/**
 * References never change after construction, because every field is final and set once. A binding
 * therefore stays tied to the tree it was built from, and binding another tree needs a new
 * instance from bind.
 */
public final class LayoutFragmentDialogAiBenPkgBenefitBinding implements ViewBinding {
  /**
   * Root of the bound tree. bind gets it by casting the view it was given, not by an ID lookup, so
   * it can never be reported as missing.
   */
  @NonNull
  public final ConstraintLayout rootView;

  @NonNull
  public final TextView benName;

  @NonNull
  public final ConstraintLayout cardCoupon;

  @NonNull
  public final ConstraintLayout cardCoupon2;

  @NonNull
  public final ConstraintLayout cardFreeCall;

  @NonNull
  public final ConstraintLayout cardFreeCall2;

  @NonNull
  public final ConstraintLayout cardVip;

  /**
   * Declared as AppCompatImageView, unlike the other image fields, so bind requires the view with
   * ID close to be that class or a subclass. A plain ImageView with that ID fails with
   * ClassCastException.
   */
  @NonNull
  public final AppCompatImageView close;

  @NonNull
  public final TextView couponSubTitle;

  @NonNull
  public final TextView couponSubTitle2;

  @NonNull
  public final ImageView couponTitle;

  @NonNull
  public final ImageView couponTitle2;

  @NonNull
  public final TextView freeCallSubTitle;

  @NonNull
  public final TextView freeCallSubTitle2;

  @NonNull
  public final ImageView freeCallTitle;

  @NonNull
  public final ImageView freeCallTitle2;

  @NonNull
  public final TextView itemCouponCount;

  @NonNull
  public final TextView itemCouponCount2;

  @NonNull
  public final TextView itemCouponUnit;

  @NonNull
  public final TextView itemCouponUnit2;

  @NonNull
  public final TextView itemFreeCallCount;

  @NonNull
  public final TextView itemFreeCallCount2;

  @NonNull
  public final TextView itemFreeCallUnit2;

  @NonNull
  public final TextView itemFreeUnit;

  @NonNull
  public final TextView itemVipCount;

  @NonNull
  public final TextView itemVipUnit;

  @NonNull
  public final ImageView ivCoupon;

  @NonNull
  public final ImageView ivCoupon2;

  @NonNull
  public final ImageView ivFreeCall;

  @NonNull
  public final ImageView ivFreeCall2;

  @NonNull
  public final ImageView ivGiftTip;

  @NonNull
  public final ImageView ivIvp;

  @NonNull
  public final ImageView ivRibbon;

  @NonNull
  public final TextView title;

  @NonNull
  public final TextView vipSubTitle;

  @NonNull
  public final ImageView vipTitle;

  public LayoutFragmentDialogAiBenPkgBenefitBinding(@NonNull ConstraintLayout rootView,
      @NonNull TextView benName, @NonNull ConstraintLayout cardCoupon,
      @NonNull ConstraintLayout cardCoupon2, @NonNull ConstraintLayout cardFreeCall,
      @NonNull ConstraintLayout cardFreeCall2, @NonNull ConstraintLayout cardVip,
      @NonNull AppCompatImageView close, @NonNull TextView couponSubTitle,
      @NonNull TextView couponSubTitle2, @NonNull ImageView couponTitle,
      @NonNull ImageView couponTitle2, @NonNull TextView freeCallSubTitle,
      @NonNull TextView freeCallSubTitle2, @NonNull ImageView freeCallTitle,
      @NonNull ImageView freeCallTitle2, @NonNull TextView itemCouponCount,
      @NonNull TextView itemCouponCount2, @NonNull TextView itemCouponUnit,
      @NonNull TextView itemCouponUnit2, @NonNull TextView itemFreeCallCount,
      @NonNull TextView itemFreeCallCount2, @NonNull TextView itemFreeCallUnit2,
      @NonNull TextView itemFreeUnit, @NonNull TextView itemVipCount, @NonNull TextView itemVipUnit,
      @NonNull ImageView ivCoupon, @NonNull ImageView ivCoupon2, @NonNull ImageView ivFreeCall,
      @NonNull ImageView ivFreeCall2, @NonNull ImageView ivGiftTip, @NonNull ImageView ivIvp,
      @NonNull ImageView ivRibbon, @NonNull TextView title, @NonNull TextView vipSubTitle,
      @NonNull ImageView vipTitle) {
    this.rootView = rootView;
    this.benName = benName;
    this.cardCoupon = cardCoupon;
    this.cardCoupon2 = cardCoupon2;
    this.cardFreeCall = cardFreeCall;
    this.cardFreeCall2 = cardFreeCall2;
    this.cardVip = cardVip;
    this.close = close;
    this.couponSubTitle = couponSubTitle;
    this.couponSubTitle2 = couponSubTitle2;
    this.couponTitle = couponTitle;
    this.couponTitle2 = couponTitle2;
    this.freeCallSubTitle = freeCallSubTitle;
    this.freeCallSubTitle2 = freeCallSubTitle2;
    this.freeCallTitle = freeCallTitle;
    this.freeCallTitle2 = freeCallTitle2;
    this.itemCouponCount = itemCouponCount;
    this.itemCouponCount2 = itemCouponCount2;
    this.itemCouponUnit = itemCouponUnit;
    this.itemCouponUnit2 = itemCouponUnit2;
    this.itemFreeCallCount = itemFreeCallCount;
    this.itemFreeCallCount2 = itemFreeCallCount2;
    this.itemFreeCallUnit2 = itemFreeCallUnit2;
    this.itemFreeUnit = itemFreeUnit;
    this.itemVipCount = itemVipCount;
    this.itemVipUnit = itemVipUnit;
    this.ivCoupon = ivCoupon;
    this.ivCoupon2 = ivCoupon2;
    this.ivFreeCall = ivFreeCall;
    this.ivFreeCall2 = ivFreeCall2;
    this.ivGiftTip = ivGiftTip;
    this.ivIvp = ivIvp;
    this.ivRibbon = ivRibbon;
    this.title = title;
    this.vipSubTitle = vipSubTitle;
    this.vipTitle = vipTitle;
  }

  /**
   * Returns the ConstraintLayout that bind cast from the view it was given. The narrower return
   * type still satisfies ViewBinding, so callers need no cast.
   */
  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  /**
   * Inflates with attaching forced off so the inflater returns the layout's own root rather than
   * the parent; parent still supplies layout params during inflation. The root is then added by
   * hand when asked, so parent must not be null when attachToParent is true.
   */
  @NonNull
  public static LayoutFragmentDialogAiBenPkgBenefitBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.layout_fragment_dialog_ai_ben_pkg_benefit, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    // Binding runs after the optional addView. If a required view is missing, the root is already
    // in parent when the exception is thrown.
    return bind(root);
  }

  /**
   * Requires rootView to be a ConstraintLayout that contains all 35 IDs looked up below. Nothing
   * is stored until every lookup succeeds, so a failure never yields a partial binding.
   */
  @NonNull
  public static LayoutFragmentDialogAiBenPkgBenefitBinding bind(@NonNull View rootView) {
    // Each failed lookup breaks out with the ID of the missing view.
    int id;
    // Only a complete set of views reaches the constructor call at the end of this block. Any
    // failed lookup skips that return and falls through to the shared error path after the block.
    missingId: {
      // Lookups run in this fixed order and stop at the first null, so when several views are
      // missing only the earliest one in the sequence is reported. For example, with both
      // card_coupon and title absent, the message names card_coupon.
      id = R.id.ben_name;
      // The result type is inferred from the variable, so a view that has this ID but an
      // incompatible class throws ClassCastException here rather than reaching the missing-view
      // error.
      TextView benName = ViewBindings.findChildViewById(rootView, id);
      if (benName == null) {
        break missingId;
      }

      id = R.id.card_coupon;
      ConstraintLayout cardCoupon = ViewBindings.findChildViewById(rootView, id);
      if (cardCoupon == null) {
        break missingId;
      }

      id = R.id.card_coupon_2;
      ConstraintLayout cardCoupon2 = ViewBindings.findChildViewById(rootView, id);
      if (cardCoupon2 == null) {
        break missingId;
      }

      id = R.id.card_free_call;
      ConstraintLayout cardFreeCall = ViewBindings.findChildViewById(rootView, id);
      if (cardFreeCall == null) {
        break missingId;
      }

      id = R.id.card_free_call_2;
      ConstraintLayout cardFreeCall2 = ViewBindings.findChildViewById(rootView, id);
      if (cardFreeCall2 == null) {
        break missingId;
      }

      id = R.id.card_vip;
      ConstraintLayout cardVip = ViewBindings.findChildViewById(rootView, id);
      if (cardVip == null) {
        break missingId;
      }

      id = R.id.close;
      AppCompatImageView close = ViewBindings.findChildViewById(rootView, id);
      if (close == null) {
        break missingId;
      }

      id = R.id.coupon_sub_title;
      TextView couponSubTitle = ViewBindings.findChildViewById(rootView, id);
      if (couponSubTitle == null) {
        break missingId;
      }

      id = R.id.coupon_sub_title_2;
      TextView couponSubTitle2 = ViewBindings.findChildViewById(rootView, id);
      if (couponSubTitle2 == null) {
        break missingId;
      }

      id = R.id.coupon_title;
      ImageView couponTitle = ViewBindings.findChildViewById(rootView, id);
      if (couponTitle == null) {
        break missingId;
      }

      id = R.id.coupon_title_2;
      ImageView couponTitle2 = ViewBindings.findChildViewById(rootView, id);
      if (couponTitle2 == null) {
        break missingId;
      }

      id = R.id.free_call_sub_title;
      TextView freeCallSubTitle = ViewBindings.findChildViewById(rootView, id);
      if (freeCallSubTitle == null) {
        break missingId;
      }

      id = R.id.free_call_sub_title_2;
      TextView freeCallSubTitle2 = ViewBindings.findChildViewById(rootView, id);
      if (freeCallSubTitle2 == null) {
        break missingId;
      }

      id = R.id.free_call_title;
      ImageView freeCallTitle = ViewBindings.findChildViewById(rootView, id);
      if (freeCallTitle == null) {
        break missingId;
      }

      id = R.id.free_call_title_2;
      ImageView freeCallTitle2 = ViewBindings.findChildViewById(rootView, id);
      if (freeCallTitle2 == null) {
        break missingId;
      }

      id = R.id.item_coupon_count;
      TextView itemCouponCount = ViewBindings.findChildViewById(rootView, id);
      if (itemCouponCount == null) {
        break missingId;
      }

      id = R.id.item_coupon_count_2;
      TextView itemCouponCount2 = ViewBindings.findChildViewById(rootView, id);
      if (itemCouponCount2 == null) {
        break missingId;
      }

      id = R.id.item_coupon_unit;
      TextView itemCouponUnit = ViewBindings.findChildViewById(rootView, id);
      if (itemCouponUnit == null) {
        break missingId;
      }

      id = R.id.item_coupon_unit_2;
      TextView itemCouponUnit2 = ViewBindings.findChildViewById(rootView, id);
      if (itemCouponUnit2 == null) {
        break missingId;
      }

      id = R.id.item_free_call_count;
      TextView itemFreeCallCount = ViewBindings.findChildViewById(rootView, id);
      if (itemFreeCallCount == null) {
        break missingId;
      }

      id = R.id.item_free_call_count_2;
      TextView itemFreeCallCount2 = ViewBindings.findChildViewById(rootView, id);
      if (itemFreeCallCount2 == null) {
        break missingId;
      }

      id = R.id.item_free_call_unit_2;
      TextView itemFreeCallUnit2 = ViewBindings.findChildViewById(rootView, id);
      if (itemFreeCallUnit2 == null) {
        break missingId;
      }

      id = R.id.item_free_unit;
      TextView itemFreeUnit = ViewBindings.findChildViewById(rootView, id);
      if (itemFreeUnit == null) {
        break missingId;
      }

      id = R.id.item_vip_count;
      TextView itemVipCount = ViewBindings.findChildViewById(rootView, id);
      if (itemVipCount == null) {
        break missingId;
      }

      id = R.id.item_vip_unit;
      TextView itemVipUnit = ViewBindings.findChildViewById(rootView, id);
      if (itemVipUnit == null) {
        break missingId;
      }

      id = R.id.iv_coupon;
      ImageView ivCoupon = ViewBindings.findChildViewById(rootView, id);
      if (ivCoupon == null) {
        break missingId;
      }

      id = R.id.iv_coupon_2;
      ImageView ivCoupon2 = ViewBindings.findChildViewById(rootView, id);
      if (ivCoupon2 == null) {
        break missingId;
      }

      id = R.id.iv_free_call;
      ImageView ivFreeCall = ViewBindings.findChildViewById(rootView, id);
      if (ivFreeCall == null) {
        break missingId;
      }

      id = R.id.iv_free_call_2;
      ImageView ivFreeCall2 = ViewBindings.findChildViewById(rootView, id);
      if (ivFreeCall2 == null) {
        break missingId;
      }

      id = R.id.iv_gift_tip;
      ImageView ivGiftTip = ViewBindings.findChildViewById(rootView, id);
      if (ivGiftTip == null) {
        break missingId;
      }

      id = R.id.iv_ivp;
      ImageView ivIvp = ViewBindings.findChildViewById(rootView, id);
      if (ivIvp == null) {
        break missingId;
      }

      id = R.id.iv_ribbon;
      ImageView ivRibbon = ViewBindings.findChildViewById(rootView, id);
      if (ivRibbon == null) {
        break missingId;
      }

      id = R.id.title;
      TextView title = ViewBindings.findChildViewById(rootView, id);
      if (title == null) {
        break missingId;
      }

      id = R.id.vip_sub_title;
      TextView vipSubTitle = ViewBindings.findChildViewById(rootView, id);
      if (vipSubTitle == null) {
        break missingId;
      }

      id = R.id.vip_title;
      ImageView vipTitle = ViewBindings.findChildViewById(rootView, id);
      if (vipTitle == null) {
        break missingId;
      }

      // The cast throws ClassCastException if rootView is not a ConstraintLayout. It runs only
      // after all 35 lookups succeed, so a missing view is reported first even when the root type
      // is also wrong.
      return new LayoutFragmentDialogAiBenPkgBenefitBinding((ConstraintLayout) rootView, benName,
          cardCoupon, cardCoupon2, cardFreeCall, cardFreeCall2, cardVip, close, couponSubTitle,
          couponSubTitle2, couponTitle, couponTitle2, freeCallSubTitle, freeCallSubTitle2,
          freeCallTitle, freeCallTitle2, itemCouponCount, itemCouponCount2, itemCouponUnit,
          itemCouponUnit2, itemFreeCallCount, itemFreeCallCount2, itemFreeCallUnit2, itemFreeUnit,
          itemVipCount, itemVipUnit, ivCoupon, ivCoupon2, ivFreeCall, ivFreeCall2, ivGiftTip, ivIvp,
          ivRibbon, title, vipSubTitle, vipTitle);
    }
    // Reached only through a break. getResourceName turns the numeric ID into the
    // package:type/entry form, for example ending in id/card_coupon, and throws
    // Resources.NotFoundException if these resources do not know the ID.
    String missingId = rootView.getResources().getResourceName(id);
    // The method throws instead of returning null, so a caller never receives a binding that lacks
    // a required view.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
