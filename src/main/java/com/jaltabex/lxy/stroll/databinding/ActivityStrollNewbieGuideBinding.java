/*
 * Binds the newbie guide layout's root and twelve required child views: two ConstraintLayout step
 * containers, a FrameLayout, a RelativeLayout, seven ImageViews and a close button typed as plain
 * View. inflate builds the tree unattached and bind looks each child up in field order. Any absent
 * view stops the lookup and raises a NullPointerException naming it. The binding only holds
 * references; nothing here shows, hides or animates the views.
 */
package com.jaltabex.lxy.stroll.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.jaltabex.lxy.stroll.R;

public final class ActivityStrollNewbieGuideBinding implements ViewBinding {
  @NonNull
  public final ConstraintLayout rootView;

  @NonNull
  public final ImageView arrowView;

  /**
   * Typed as plain View, so the close control can be any widget. Its layout id is btn_close, not
   * closeButton.
   */
  @NonNull
  public final View closeButton;

  @NonNull
  public final FrameLayout gestureContainer;

  @NonNull
  public final RelativeLayout gestureMotionGroup;

  @NonNull
  public final ImageView gestureView;

  @NonNull
  public final ImageView nextView;

  /**
   * Both step containers must exist in the layout for bind to succeed.
   */
  @NonNull
  public final ConstraintLayout step1Container;

  @NonNull
  public final ConstraintLayout step2Container;

  @NonNull
  public final ImageView step2GestureView;

  @NonNull
  public final ImageView step2PublicView;

  @NonNull
  public final ImageView step2TipView;

  @NonNull
  public final ImageView tipView;

  public ActivityStrollNewbieGuideBinding(@NonNull ConstraintLayout rootView,
      @NonNull ImageView arrowView, @NonNull View closeButton,
      @NonNull FrameLayout gestureContainer, @NonNull RelativeLayout gestureMotionGroup,
      @NonNull ImageView gestureView, @NonNull ImageView nextView,
      @NonNull ConstraintLayout step1Container, @NonNull ConstraintLayout step2Container,
      @NonNull ImageView step2GestureView, @NonNull ImageView step2PublicView,
      @NonNull ImageView step2TipView, @NonNull ImageView tipView) {
    this.rootView = rootView;
    this.arrowView = arrowView;
    this.closeButton = closeButton;
    this.gestureContainer = gestureContainer;
    this.gestureMotionGroup = gestureMotionGroup;
    this.gestureView = gestureView;
    this.nextView = nextView;
    this.step1Container = step1Container;
    this.step2Container = step2Container;
    this.step2GestureView = step2GestureView;
    this.step2PublicView = step2PublicView;
    this.step2TipView = step2TipView;
    this.tipView = tipView;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityStrollNewbieGuideBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityStrollNewbieGuideBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflated unattached so root is the guide layout itself. A true attachToParent then needs a
    // non-null parent.
    View root = inflater.inflate(R.layout.activity_stroll_newbie_guide, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityStrollNewbieGuideBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first missing view.
    int id;
    missingId: {
      id = R.id.arrowView;
      // With twelve lookups, the first absent view in this order decides the message. For example,
      // if both nextView and tipView were missing, the message names nextView.
      ImageView arrowView = ViewBindings.findChildViewById(rootView, id);
      if (arrowView == null) {
        break missingId;
      }

      // This is the only lookup whose id name differs from the field name, so search for btn_close
      // when renaming it in the layout.
      id = R.id.btn_close;
      View closeButton = ViewBindings.findChildViewById(rootView, id);
      if (closeButton == null) {
        break missingId;
      }

      id = R.id.gestureContainer;
      FrameLayout gestureContainer = ViewBindings.findChildViewById(rootView, id);
      if (gestureContainer == null) {
        break missingId;
      }

      id = R.id.gestureMotionGroup;
      RelativeLayout gestureMotionGroup = ViewBindings.findChildViewById(rootView, id);
      if (gestureMotionGroup == null) {
        break missingId;
      }

      id = R.id.gestureView;
      ImageView gestureView = ViewBindings.findChildViewById(rootView, id);
      if (gestureView == null) {
        break missingId;
      }

      id = R.id.nextView;
      ImageView nextView = ViewBindings.findChildViewById(rootView, id);
      if (nextView == null) {
        break missingId;
      }

      id = R.id.step1Container;
      ConstraintLayout step1Container = ViewBindings.findChildViewById(rootView, id);
      if (step1Container == null) {
        break missingId;
      }

      id = R.id.step2Container;
      ConstraintLayout step2Container = ViewBindings.findChildViewById(rootView, id);
      if (step2Container == null) {
        break missingId;
      }

      id = R.id.step2GestureView;
      ImageView step2GestureView = ViewBindings.findChildViewById(rootView, id);
      if (step2GestureView == null) {
        break missingId;
      }

      id = R.id.step2PublicView;
      ImageView step2PublicView = ViewBindings.findChildViewById(rootView, id);
      if (step2PublicView == null) {
        break missingId;
      }

      id = R.id.step2TipView;
      ImageView step2TipView = ViewBindings.findChildViewById(rootView, id);
      if (step2TipView == null) {
        break missingId;
      }

      id = R.id.tipView;
      ImageView tipView = ViewBindings.findChildViewById(rootView, id);
      if (tipView == null) {
        break missingId;
      }

      // Reached only after all twelve lookups succeed. The root must be a ConstraintLayout for the
      // cast to pass.
      return new ActivityStrollNewbieGuideBinding((ConstraintLayout) rootView, arrowView,
          closeButton, gestureContainer, gestureMotionGroup, gestureView, nextView, step1Container,
          step2Container, step2GestureView, step2PublicView, step2TipView, tipView);
    }
    // Resource name of the first missing id, for example the btn_close entry when the close
    // control is absent.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
