/*
 * Holds typed references to the views of one gift item: a container, two images, a title, a tag,
 * two power texts and a send text. inflate builds the tree from the layout resource and passes its
 * root to bind, and bind can also be called directly on a tree that already exists. bind checks
 * eight IDs in a fixed order and throws on the first absent one, naming it.
 */
package com.jaltabex.lxy.contacts.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.jaltabex.lxy.contacts.R;

public final class LayoutGiftItemBinding implements ViewBinding {
  /**
   * Unlike the gift panel, the root here is a FrameLayout, and the cast in bind depends on that.
   */
  @NonNull
  public final FrameLayout rootView;

  @NonNull
  public final ConstraintLayout giftContainer;

  @NonNull
  public final AppCompatTextView giftFocusPower;

  /**
   * The normal and selected images are separate views, each looked up and required on its own.
   */
  @NonNull
  public final AppCompatImageView giftImageNormal;

  @NonNull
  public final AppCompatImageView giftImageSelect;

  @NonNull
  public final AppCompatTextView giftPower;

  @NonNull
  public final AppCompatTextView giftTag;

  @NonNull
  public final AppCompatTextView giftTitle;

  @NonNull
  public final AppCompatTextView sendGift;

  /**
   * Stores the references only; nothing checks that the views share one tree.
   */
  public LayoutGiftItemBinding(@NonNull FrameLayout rootView,
      @NonNull ConstraintLayout giftContainer, @NonNull AppCompatTextView giftFocusPower,
      @NonNull AppCompatImageView giftImageNormal, @NonNull AppCompatImageView giftImageSelect,
      @NonNull AppCompatTextView giftPower, @NonNull AppCompatTextView giftTag,
      @NonNull AppCompatTextView giftTitle, @NonNull AppCompatTextView sendGift) {
    this.rootView = rootView;
    this.giftContainer = giftContainer;
    this.giftFocusPower = giftFocusPower;
    this.giftImageNormal = giftImageNormal;
    this.giftImageSelect = giftImageSelect;
    this.giftPower = giftPower;
    this.giftTag = giftTag;
    this.giftTitle = giftTitle;
    this.sendGift = sendGift;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static LayoutGiftItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.layout_gift_item, parent, false);
    // When attachToParent is false, the root is returned unattached, and parent has only shaped
    // its layout parameters.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LayoutGiftItemBinding bind(@NonNull View rootView) {
    // Holds the ID of the lookup in progress, so the shared error path knows which one failed.
    int id;
    missingId: {
      // First of eight ordered lookups. For example, if gift_power is absent, the checks stop
      // there, and gift_tag, gift_title and send_gift are never searched.
      id = R.id.gift_container;
      ConstraintLayout giftContainer = ViewBindings.findChildViewById(rootView, id);
      if (giftContainer == null) {
        break missingId;
      }

      id = R.id.gift_focus_power;
      AppCompatTextView giftFocusPower = ViewBindings.findChildViewById(rootView, id);
      if (giftFocusPower == null) {
        break missingId;
      }

      id = R.id.gift_image_normal;
      AppCompatImageView giftImageNormal = ViewBindings.findChildViewById(rootView, id);
      if (giftImageNormal == null) {
        break missingId;
      }

      id = R.id.gift_image_select;
      AppCompatImageView giftImageSelect = ViewBindings.findChildViewById(rootView, id);
      if (giftImageSelect == null) {
        break missingId;
      }

      id = R.id.gift_power;
      AppCompatTextView giftPower = ViewBindings.findChildViewById(rootView, id);
      if (giftPower == null) {
        break missingId;
      }

      id = R.id.gift_tag;
      AppCompatTextView giftTag = ViewBindings.findChildViewById(rootView, id);
      if (giftTag == null) {
        break missingId;
      }

      id = R.id.gift_title;
      AppCompatTextView giftTitle = ViewBindings.findChildViewById(rootView, id);
      if (giftTitle == null) {
        break missingId;
      }

      id = R.id.send_gift;
      AppCompatTextView sendGift = ViewBindings.findChildViewById(rootView, id);
      if (sendGift == null) {
        break missingId;
      }

      // Reached only when every lookup has returned a view; the FrameLayout cast fails for any
      // other root class.
      return new LayoutGiftItemBinding((FrameLayout) rootView, giftContainer, giftFocusPower,
          giftImageNormal, giftImageSelect, giftPower, giftTag, giftTitle, sendGift);
    }
    // Converts the failing ID into its resource name, so the exception message shows a layout ID
    // instead of a number.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
