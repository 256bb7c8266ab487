/*
 * Holds typed references to the views of the layout_fragment_miyou_sphere_album layout: thirty-one
 * required children under a ConstraintLayout root. inflate builds the tree and calls bind, which
 * walks the ids in a fixed order matching the field order. bind stops at the first id not found
 * and throws; otherwise it passes all thirty-one views, with the root, to the constructor. The
 * binding keeps no state beyond these final references, so one instance stays tied to one inflated
 * tree.
 */
package com.jaltabex.lxy.ai.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import androidx.viewpager2.widget.ViewPager2;

import com.arc.fast.view.rounded.RoundedImageView;
import com.jaltabex.lxy.ai.R;
import com.jaltabex.lxy.uikit.indicator.IndicatorView;
import com.jaltabex.lxy.uikit.listui.widget.StateView;

/**
 * Fields are public and final: callers may change the views' state, but which view each field
 * refers to is fixed at construction.
 */
public final class LayoutFragmentMiyouSphereAlbumBinding implements ViewBinding {
  /**
   * Filled from bind's argument by a cast, so the layout's top element has to be a
   * ConstraintLayout.
   */
  @NonNull
  public final ConstraintLayout rootView;

  @NonNull
  public final LinearLayout actionGroup;

  /**
   * Declared as AppCompatTextView, unlike the plain TextView fields, so the view at album_count
   * must be that class or a subclass for bind to succeed.
   */
  @NonNull
  public final AppCompatTextView albumCount;

  /**
   * bind only finds this ViewPager2; it sets no adapter or listener on it and does not link it to
   * indicator.
   */
  @NonNull
  public final ViewPager2 banner;

  @NonNull
  public final TextView buyAction;

  @NonNull
  public final LinearLayout countGroup;

  @NonNull
  public final ConstraintLayout discountHintGroup;

  @NonNull
  public final TextView discountHintPrefix;

  @NonNull
  public final TextView discountHintSuffix;

  @NonNull
  public final TextView discountHintValue;

  @NonNull
  public final TextView discountPrice;

  @NonNull
  public final ConstraintLayout discountPriceGroup;

  @NonNull
  public final TextView discountPriceUnit;

  @NonNull
  public final IndicatorView indicator;

  @NonNull
  public final ImageView ivLock;

  /**
   * lockedPanel and unlockedPanel are both required, so the layout must contain both at once for
   * bind to succeed.
   */
  @NonNull
  public final ConstraintLayout lockedPanel;

  @NonNull
  public final TextView memberPriceLabel;

  @NonNull
  public final LinearLayout originalPriceContent;

  @NonNull
  public final ConstraintLayout originalPriceGroup;

  @NonNull
  public final TextView originalPriceUnit;

  @NonNull
  public final TextView originalPriceValue;

  /**
   * The three poster fields use RoundedImageView from com.arc.fast.view.rounded; a plain ImageView
   * at poster_front, poster_left or poster_right would fail the assignment cast in bind.
   */
  @NonNull
  public final RoundedImageView posterFront;

  @NonNull
  public final RoundedImageView posterLeft;

  @NonNull
  public final RoundedImageView posterRight;

  @NonNull
  public final ConstraintLayout previewContainer;

  @NonNull
  public final TextView setBackgroundAction;

  @NonNull
  public final ConstraintLayout singlePriceGroup;

  @NonNull
  public final TextView singlePriceUnit;

  @NonNull
  public final TextView singlePriceValue;

  /**
   * Uses the StateView class from the uikit listui package and the id name state_view. Ids are
   * looked up only under this binding's root, so the same name in another layout does not clash.
   */
  @NonNull
  public final StateView stateView;

  @NonNull
  public final TextView subscribeAction;

  @NonNull
  public final ConstraintLayout unlockedPanel;

  /**
   * Takes thirty-two parameters: the root first, then the children in the same order as the
   * fields. Most are TextView or ConstraintLayout, so a mistaken order still compiles and binds
   * the wrong views. No argument is checked for null.
   */
  public LayoutFragmentMiyouSphereAlbumBinding(@NonNull ConstraintLayout rootView,
      @NonNull LinearLayout actionGroup, @NonNull AppCompatTextView albumCount,
      @NonNull ViewPager2 banner, @NonNull TextView buyAction, @NonNull LinearLayout countGroup,
      @NonNull ConstraintLayout discountHintGroup, @NonNull TextView discountHintPrefix,
      @NonNull TextView discountHintSuffix, @NonNull TextView discountHintValue,
      @NonNull TextView discountPrice, @NonNull ConstraintLayout discountPriceGroup,
      @NonNull TextView discountPriceUnit, @NonNull IndicatorView indicator,
      @NonNull ImageView ivLock, @NonNull ConstraintLayout lockedPanel,
      @NonNull TextView memberPriceLabel, @NonNull LinearLayout originalPriceContent,
      @NonNull ConstraintLayout originalPriceGroup, @NonNull TextView originalPriceUnit,
      @NonNull TextView originalPriceValue, @NonNull RoundedImageView posterFront,
      @NonNull RoundedImageView posterLeft, @NonNull RoundedImageView posterRight,
      @NonNull ConstraintLayout previewContainer, @NonNull TextView setBackgroundAction,
      @NonNull ConstraintLayout singlePriceGroup, @NonNull TextView singlePriceUnit,
      @NonNull TextView singlePriceValue, @NonNull StateView stateView,
      @NonNull TextView subscribeAction, @NonNull ConstraintLayout unlockedPanel) {
    this.rootView = rootView;
    this.actionGroup = actionGroup;
    this.albumCount = albumCount;
    this.banner = banner;
    this.buyAction = buyAction;
    this.countGroup = countGroup;
    this.discountHintGroup = discountHintGroup;
    this.discountHintPrefix = discountHintPrefix;
    this.discountHintSuffix = discountHintSuffix;
    this.discountHintValue = discountHintValue;
    this.discountPrice = discountPrice;
    this.discountPriceGroup = discountPriceGroup;
    this.discountPriceUnit = discountPriceUnit;
    this.indicator = indicator;
    this.ivLock = ivLock;
    this.lockedPanel = lockedPanel;
    this.memberPriceLabel = memberPriceLabel;
    this.originalPriceContent = originalPriceContent;
    this.originalPriceGroup = originalPriceGroup;
    this.originalPriceUnit = originalPriceUnit;
    this.originalPriceValue = originalPriceValue;
    this.posterFront = posterFront;
    this.posterLeft = posterLeft;
    this.posterRight = posterRight;
    this.previewContainer = previewContainer;
    this.setBackgroundAction = setBackgroundAction;
    this.singlePriceGroup = singlePriceGroup;
    this.singlePriceUnit = singlePriceUnit;
    this.singlePriceValue = singlePriceValue;
    this.stateView = stateView;
    this.subscribeAction = subscribeAction;
    this.unlockedPanel = unlockedPanel;
  }

  /**
   * Returns rootView with the narrower ConstraintLayout type, so callers need no cast when using
   * it as a layout.
   */
  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static LayoutFragmentMiyouSphereAlbumBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is passed as false, so the root is returned detached, with layout params from
    // parent when one is given; the addView below is the only attachment step.
    View root = inflater.inflate(R.layout.layout_fragment_miyou_sphere_album, parent, false);
    // parent must be non-null whenever attachToParent is true, because it is dereferenced here
    // before bind runs.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * Each of the thirty-one lookups searches rootView's descendants through
   * ViewBindings.findChildViewById. A missing view exits the missingId block early and the code
   * after the block throws, so the method never returns a binding with a null field.
   */
  @NonNull
  public static LayoutFragmentMiyouSphereAlbumBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      // id is set before each search so that, after a break, it holds the id that was missing
      // rather than a value left from an earlier search.
      id = R.id.action_group;
      LinearLayout actionGroup = ViewBindings.findChildViewById(rootView, id);
      if (actionGroup == null) {
        break missingId;
      }

      id = R.id.album_count;
      AppCompatTextView albumCount = ViewBindings.findChildViewById(rootView, id);
      if (albumCount == null) {
        break missingId;
      }

      id = R.id.banner;
      ViewPager2 banner = ViewBindings.findChildViewById(rootView, id);
      if (banner == null) {
        break missingId;
      }

      id = R.id.buy_action;
      TextView buyAction = ViewBindings.findChildViewById(rootView, id);
      if (buyAction == null) {
        break missingId;
      }

      id = R.id.count_group;
      LinearLayout countGroup = ViewBindings.findChildViewById(rootView, id);
      if (countGroup == null) {
        break missingId;
      }

      id = R.id.discount_hint_group;
      ConstraintLayout discountHintGroup = ViewBindings.findChildViewById(rootView, id);
      if (discountHintGroup == null) {
        break missingId;
      }

      id = R.id.discount_hint_prefix;
      TextView discountHintPrefix = ViewBindings.findChildViewById(rootView, id);
      if (discountHintPrefix == null) {
        break missingId;
      }

      id = R.id.discount_hint_suffix;
      TextView discountHintSuffix = ViewBindings.findChildViewById(rootView, id);
      if (discountHintSuffix == null) {
        break missingId;
      }

      id = R.id.discount_hint_value;
      TextView discountHintValue = ViewBindings.findChildViewById(rootView, id);
      if (discountHintValue == null) {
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

      // IndicatorView comes from the uikit indicator package; as with the other fields, a view of
      // another type at this id throws ClassCastException instead of the missing-view exception.
      id = R.id.indicator;
      IndicatorView indicator = ViewBindings.findChildViewById(rootView, id);
      if (indicator == null) {
        break missingId;
      }

      id = R.id.iv_lock;
      ImageView ivLock = ViewBindings.findChildViewById(rootView, id);
      if (ivLock == null) {
        break missingId;
      }

      id = R.id.locked_panel;
      ConstraintLayout lockedPanel = ViewBindings.findChildViewById(rootView, id);
      if (lockedPanel == null) {
        break missingId;
      }

      id = R.id.member_price_label;
      TextView memberPriceLabel = ViewBindings.findChildViewById(rootView, id);
      if (memberPriceLabel == null) {
        break missingId;
      }

      id = R.id.original_price_content;
      LinearLayout originalPriceContent = ViewBindings.findChildViewById(rootView, id);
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

      id = R.id.poster_front;
      RoundedImageView posterFront = ViewBindings.findChildViewById(rootView, id);
      if (posterFront == null) {
        break missingId;
      }

      id = R.id.poster_left;
      RoundedImageView posterLeft = ViewBindings.findChildViewById(rootView, id);
      if (posterLeft == null) {
        break missingId;
      }

      id = R.id.poster_right;
      RoundedImageView posterRight = ViewBindings.findChildViewById(rootView, id);
      if (posterRight == null) {
        break missingId;
      }

      id = R.id.preview_container;
      ConstraintLayout previewContainer = ViewBindings.findChildViewById(rootView, id);
      if (previewContainer == null) {
        break missingId;
      }

      id = R.id.set_background_action;
      TextView setBackgroundAction = ViewBindings.findChildViewById(rootView, id);
      if (setBackgroundAction == null) {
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

      // state_view is looked up late in the sequence, so if both it and an earlier id such as
      // banner are missing, only banner is reported.
      id = R.id.state_view;
      StateView stateView = ViewBindings.findChildViewById(rootView, id);
      if (stateView == null) {
        break missingId;
      }

      id = R.id.subscribe_action;
      TextView subscribeAction = ViewBindings.findChildViewById(rootView, id);
      if (subscribeAction == null) {
        break missingId;
      }

      id = R.id.unlocked_panel;
      ConstraintLayout unlockedPanel = ViewBindings.findChildViewById(rootView, id);
      if (unlockedPanel == null) {
        break missingId;
      }

      // Reached only when all thirty-one searches returned non-null; the cast of rootView is the
      // last check and fails with ClassCastException for a root that is not a ConstraintLayout.
      return new LayoutFragmentMiyouSphereAlbumBinding((ConstraintLayout) rootView, actionGroup,
          albumCount, banner, buyAction, countGroup, discountHintGroup, discountHintPrefix,
          discountHintSuffix, discountHintValue, discountPrice, discountPriceGroup,
          discountPriceUnit, indicator, ivLock, lockedPanel, memberPriceLabel,
          originalPriceContent, originalPriceGroup, originalPriceUnit, originalPriceValue,
          posterFront, posterLeft, posterRight, previewContainer, setBackgroundAction,
          singlePriceGroup, singlePriceUnit, singlePriceValue, stateView, subscribeAction,
          unlockedPanel);
    }
    // Example: if the view at action_group is absent, the first search breaks with id equal to
    // R.id.action_group and none of the other thirty searches run. The message then reads "Missing
    // required view with ID: " followed by a name of the form package:id/action_group.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
