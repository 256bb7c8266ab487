/*
 * Holds typed references to the views of the item_rv_dress_up layout, so callers can reach them
 * without repeated id lookups. inflate builds the view tree from the layout resource, optionally
 * adds it to a parent, and hands the root to bind. bind looks up each of eleven required child ids
 * under that root and stops at the first one that is absent and throws. Otherwise it passes every
 * view to the constructor, and because every field is final the references stay fixed for the
 * instance's lifetime.
 */
package com.jaltabex.lxy.contacts.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.jaltabex.lxy.contacts.R;

public final class ItemRvDressUpBinding implements ViewBinding {
  /**
   * Same object that getRoot returns; every other field is a view found under it by bind.
   */
  @NonNull
  public final ConstraintLayout rootView;

  @NonNull
  public final View bgItemDressUp;

  @NonNull
  public final View borderSelected;

  @NonNull
  public final ConstraintLayout itemDressUp;

  @NonNull
  public final AppCompatImageView ivItemDressUpIcon;

  @NonNull
  public final ImageView ivVipLogo;

  @NonNull
  public final ConstraintLayout priceLayout;

  @NonNull
  public final AppCompatTextView tvItemDressUpDesc;

  @NonNull
  public final AppCompatTextView tvItemDressUpName;

  @NonNull
  public final AppCompatTextView tvOwnStatus;

  @NonNull
  public final AppCompatTextView tvPriceNumber;

  @NonNull
  public final AppCompatTextView tvUseStatus;

  public ItemRvDressUpBinding(@NonNull ConstraintLayout rootView, @NonNull View bgItemDressUp,
      @NonNull View borderSelected, @NonNull ConstraintLayout itemDressUp,
      @NonNull AppCompatImageView ivItemDressUpIcon, @NonNull ImageView ivVipLogo,
      @NonNull ConstraintLayout priceLayout, @NonNull AppCompatTextView tvItemDressUpDesc,
      @NonNull AppCompatTextView tvItemDressUpName, @NonNull AppCompatTextView tvOwnStatus,
      @NonNull AppCompatTextView tvPriceNumber, @NonNull AppCompatTextView tvUseStatus) {
    this.rootView = rootView;
    this.bgItemDressUp = bgItemDressUp;
    this.borderSelected = borderSelected;
    this.itemDressUp = itemDressUp;
    this.ivItemDressUpIcon = ivItemDressUpIcon;
    this.ivVipLogo = ivVipLogo;
    this.priceLayout = priceLayout;
    this.tvItemDressUpDesc = tvItemDressUpDesc;
    this.tvItemDressUpName = tvItemDressUpName;
    this.tvOwnStatus = tvOwnStatus;
    this.tvPriceNumber = tvPriceNumber;
    this.tvUseStatus = tvUseStatus;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemRvDressUpBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflates with attachToRoot false even when a parent is given, because LayoutInflater then
    // returns the layout's own root (still taking layout params from parent) rather than the
    // parent, and bind needs that root; when attachToParent is true the root is added with addView
    // afterwards, so parent must be non-null in that case.
    View root = inflater.inflate(R.layout.item_rv_dress_up, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemRvDressUpBinding bind(@NonNull View rootView) {
    // On the first missing view, break out with its id to report it.
    int id;
    // The labeled block lets each failed lookup jump straight to the error code below with id
    // still holding the identifier that was not found, and the return inside runs only when all
    // lookups succeed; lookups run in the order written, so if border_selected and tv_use_status
    // are both absent, the exception names border_selected.
    missingId: {
      id = R.id.bg_item_dress_up;
      View bgItemDressUp = ViewBindings.findChildViewById(rootView, id);
      if (bgItemDressUp == null) {
        break missingId;
      }

      id = R.id.border_selected;
      View borderSelected = ViewBindings.findChildViewById(rootView, id);
      if (borderSelected == null) {
        break missingId;
      }

      id = R.id.item_dress_up;
      ConstraintLayout itemDressUp = ViewBindings.findChildViewById(rootView, id);
      if (itemDressUp == null) {
        break missingId;
      }

      id = R.id.iv_item_dress_up_icon;
      AppCompatImageView ivItemDressUpIcon = ViewBindings.findChildViewById(rootView, id);
      if (ivItemDressUpIcon == null) {
        break missingId;
      }

      id = R.id.iv_vip_logo;
      ImageView ivVipLogo = ViewBindings.findChildViewById(rootView, id);
      if (ivVipLogo == null) {
        break missingId;
      }

      id = R.id.price_layout;
      ConstraintLayout priceLayout = ViewBindings.findChildViewById(rootView, id);
      if (priceLayout == null) {
        break missingId;
      }

      id = R.id.tv_item_dress_up_desc;
      AppCompatTextView tvItemDressUpDesc = ViewBindings.findChildViewById(rootView, id);
      if (tvItemDressUpDesc == null) {
        break missingId;
      }

      id = R.id.tv_item_dress_up_name;
      AppCompatTextView tvItemDressUpName = ViewBindings.findChildViewById(rootView, id);
      if (tvItemDressUpName == null) {
        break missingId;
      }

      id = R.id.tv_own_status;
      AppCompatTextView tvOwnStatus = ViewBindings.findChildViewById(rootView, id);
      if (tvOwnStatus == null) {
        break missingId;
      }

      id = R.id.tv_price_number;
      AppCompatTextView tvPriceNumber = ViewBindings.findChildViewById(rootView, id);
      if (tvPriceNumber == null) {
        break missingId;
      }

      id = R.id.tv_use_status;
      AppCompatTextView tvUseStatus = ViewBindings.findChildViewById(rootView, id);
      if (tvUseStatus == null) {
        break missingId;
      }

      // The root is cast to ConstraintLayout, so a root of another type throws ClassCastException
      // here, after all lookups have succeeded.
      return new ItemRvDressUpBinding((ConstraintLayout) rootView, bgItemDressUp, borderSelected,
          itemDressUp, ivItemDressUpIcon, ivVipLogo, priceLayout, tvItemDressUpDesc,
          tvItemDressUpName, tvOwnStatus, tvPriceNumber, tvUseStatus);
    }
    // getResourceName turns the numeric id into its resource name, so the message reads like
    // package:id/tv_price_number rather than a bare integer.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
