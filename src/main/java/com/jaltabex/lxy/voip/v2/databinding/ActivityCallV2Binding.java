/*
 * Holds typed references to the views of the activity_call_v2 layout, so callers reach each
 * control through a field instead of a lookup. inflate builds the layout from the inflater,
 * optionally adds it to a parent, and hands the root to bind. bind finds every required child by
 * id and passes them all to the constructor, or throws naming the first id it could not find. The
 * built object is then a set of final fields, with getRoot returning the ConstraintLayout root,
 * which rootView_ also holds.
 */
package com.jaltabex.lxy.voip.v2.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.jaltabex.lxy.uikit.banner.Banner;
import com.jaltabex.lxy.uikit.widget.KxAvatarView;
import com.jaltabex.lxy.voip.v2.R;

/**
 * Call V2 页面绑定
 */
public final class ActivityCallV2Binding implements ViewBinding {
  /**
   * Root of the inflated layout and the value getRoot returns; bind fills it by casting the view
   * it was given to ConstraintLayout.
   */
  @NonNull public final ConstraintLayout rootView;

  @NonNull public final LinearLayout acceptArea;

  @NonNull public final AppCompatImageView acceptBtn;

  @NonNull public final TextView acceptText;

  @NonNull public final KxAvatarView avatar;

  @NonNull public final AppCompatImageView backgroundImage;

  @NonNull public final Banner banner;

  @NonNull public final AppCompatTextView connectDuration;

  @NonNull public final AppCompatTextView connectionMsg;

  @NonNull public final View foreground;

  @NonNull public final AppCompatTextView freeCallTip;

  @NonNull public final AppCompatTextView freeCountDown;

  @NonNull public final LinearLayout handsFreeArea;

  @NonNull public final AppCompatImageView handsFreeBtn;

  @NonNull public final TextView handsFreeText;

  @NonNull public final LinearLayout hangUpArea;

  @NonNull public final AppCompatImageView hangUpBtn;

  @NonNull public final TextView hangUpText;

  /**
   * Bound from R.id.ic_float_window, so the field name and the layout id differ; search the layout
   * for ic_float_window, not floatWindowIcon.
   */
  @NonNull public final AppCompatImageView floatWindowIcon;
  @NonNull public final LinearLayout microphoneStateArea;

  @NonNull public final AppCompatImageView microphoneStateIcon;

  @NonNull public final TextView microphoneStateText;

  @NonNull public final AppCompatTextView nickname;

  @NonNull public final AppCompatTextView power;

  @NonNull public final ConstraintLayout powerContainer;

  @NonNull public final AppCompatTextView tip;

  /**
   * Set from the same cast of the bound root as rootView, so both fields refer to one
   * ConstraintLayout object.
   */
  @NonNull
  public final ConstraintLayout rootView_;

  public ActivityCallV2Binding(
      @NonNull ConstraintLayout rootView,
      @NonNull LinearLayout acceptArea,
      @NonNull AppCompatImageView acceptBtn,
      @NonNull TextView acceptText,
      @NonNull KxAvatarView avatar,
      @NonNull AppCompatImageView backgroundImage,
      @NonNull Banner banner,
      @NonNull AppCompatTextView connectDuration,
      @NonNull AppCompatTextView connectionMsg,
      @NonNull View foreground,
      @NonNull AppCompatTextView freeCallTip,
      @NonNull AppCompatTextView freeCountDown,
      @NonNull LinearLayout handsFreeArea,
      @NonNull AppCompatImageView handsFreeBtn,
      @NonNull TextView handsFreeText,
      @NonNull LinearLayout hangUpArea,
      @NonNull AppCompatImageView hangUpBtn,
      @NonNull TextView hangUpText,
      @NonNull AppCompatImageView floatWindowIcon,
      @NonNull LinearLayout microphoneStateArea,
      @NonNull AppCompatImageView microphoneStateIcon,
      @NonNull TextView microphoneStateText,
      @NonNull AppCompatTextView nickname,
      @NonNull AppCompatTextView power,
      @NonNull ConstraintLayout powerContainer,
      @NonNull AppCompatTextView tip,
      @NonNull ConstraintLayout rootView_) {
    this.rootView = rootView;
    this.acceptArea = acceptArea;
    this.acceptBtn = acceptBtn;
    this.acceptText = acceptText;
    this.avatar = avatar;
    this.backgroundImage = backgroundImage;
    this.banner = banner;
    this.connectDuration = connectDuration;
    this.connectionMsg = connectionMsg;
    this.foreground = foreground;
    this.freeCallTip = freeCallTip;
    this.freeCountDown = freeCountDown;
    this.handsFreeArea = handsFreeArea;
    this.handsFreeBtn = handsFreeBtn;
    this.handsFreeText = handsFreeText;
    this.hangUpArea = hangUpArea;
    this.hangUpBtn = hangUpBtn;
    this.hangUpText = hangUpText;
    this.floatWindowIcon = floatWindowIcon;
    this.microphoneStateArea = microphoneStateArea;
    this.microphoneStateIcon = microphoneStateIcon;
    this.microphoneStateText = microphoneStateText;
    this.nickname = nickname;
    this.power = power;
    this.powerContainer = powerContainer;
    this.tip = tip;
    this.rootView_ = rootView_;
  }

  /**
   * Narrows ViewBinding's View return type to ConstraintLayout, so callers get the root without a
   * cast.
   */
  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityCallV2Binding inflate(@NonNull LayoutInflater inflater) {
    // Passes no parent, so no parent-built LayoutParams are applied to the root and nothing is
    // attached; the caller places the returned root itself.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityCallV2Binding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflates with attachToRoot false even when attaching, so the parent only supplies
    // LayoutParams built from the root's layout attributes; the add is done by hand below, and
    // bind always receives the layout root rather than the parent.
    View root = inflater.inflate(R.layout.activity_call_v2, parent, false);
    if (attachToParent) {
      // When attachToParent is true, parent must be non-null, or this call throws
      // NullPointerException.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityCallV2Binding bind(@NonNull View rootView) {
    // Each required child is looked up in turn; the first missing one breaks out with its id.
    int id;
    // Assigning id before each lookup is what lets the code after this block know which view was
    // missing; lookups after the first failure never run, so only one missing id is reported even
    // if several views are absent.
    missingId: {
      id = R.id.accept_area;
      // The generic result is cast to the local's type, so a view that has this id but is of
      // another class fails here with ClassCastException, not with the missing-view error.
      LinearLayout acceptArea = ViewBindings.findChildViewById(rootView, id);
      if (acceptArea == null) {
        break missingId;
      }

      id = R.id.accept_btn;
      AppCompatImageView acceptBtn = ViewBindings.findChildViewById(rootView, id);
      if (acceptBtn == null) {
        break missingId;
      }

      id = R.id.accept_text;
      TextView acceptText = ViewBindings.findChildViewById(rootView, id);
      if (acceptText == null) {
        break missingId;
      }

      id = R.id.avatar;
      KxAvatarView avatar = ViewBindings.findChildViewById(rootView, id);
      if (avatar == null) {
        break missingId;
      }

      id = R.id.background_image;
      AppCompatImageView backgroundImage = ViewBindings.findChildViewById(rootView, id);
      if (backgroundImage == null) {
        break missingId;
      }

      id = R.id.banner;
      Banner banner = ViewBindings.findChildViewById(rootView, id);
      if (banner == null) {
        break missingId;
      }

      id = R.id.connect_duration;
      AppCompatTextView connectDuration = ViewBindings.findChildViewById(rootView, id);
      if (connectDuration == null) {
        break missingId;
      }

      id = R.id.connection_msg;
      AppCompatTextView connectionMsg = ViewBindings.findChildViewById(rootView, id);
      if (connectionMsg == null) {
        break missingId;
      }

      id = R.id.foreground;
      View foreground = ViewBindings.findChildViewById(rootView, id);
      if (foreground == null) {
        break missingId;
      }

      id = R.id.free_call_tip;
      AppCompatTextView freeCallTip = ViewBindings.findChildViewById(rootView, id);
      if (freeCallTip == null) {
        break missingId;
      }

      id = R.id.free_count_down;
      AppCompatTextView freeCountDown = ViewBindings.findChildViewById(rootView, id);
      if (freeCountDown == null) {
        break missingId;
      }

      id = R.id.hands_free_area;
      LinearLayout handsFreeArea = ViewBindings.findChildViewById(rootView, id);
      if (handsFreeArea == null) {
        break missingId;
      }

      id = R.id.hands_free_btn;
      AppCompatImageView handsFreeBtn = ViewBindings.findChildViewById(rootView, id);
      if (handsFreeBtn == null) {
        break missingId;
      }

      id = R.id.hands_free_text;
      TextView handsFreeText = ViewBindings.findChildViewById(rootView, id);
      if (handsFreeText == null) {
        break missingId;
      }

      id = R.id.hang_up_area;
      LinearLayout hangUpArea = ViewBindings.findChildViewById(rootView, id);
      if (hangUpArea == null) {
        break missingId;
      }

      id = R.id.hang_up_btn;
      AppCompatImageView hangUpBtn = ViewBindings.findChildViewById(rootView, id);
      if (hangUpBtn == null) {
        break missingId;
      }

      id = R.id.hang_up_text;
      TextView hangUpText = ViewBindings.findChildViewById(rootView, id);
      if (hangUpText == null) {
        break missingId;
      }

      id = R.id.ic_float_window;
      AppCompatImageView floatWindowIcon = ViewBindings.findChildViewById(rootView, id);
      if (floatWindowIcon == null) {
        break missingId;
      }

      id = R.id.microphone_state_area;
      LinearLayout microphoneStateArea = ViewBindings.findChildViewById(rootView, id);
      if (microphoneStateArea == null) {
        break missingId;
      }

      id = R.id.microphone_state_icon;
      AppCompatImageView microphoneStateIcon = ViewBindings.findChildViewById(rootView, id);
      if (microphoneStateIcon == null) {
        break missingId;
      }

      id = R.id.microphone_state_text;
      TextView microphoneStateText = ViewBindings.findChildViewById(rootView, id);
      if (microphoneStateText == null) {
        break missingId;
      }

      id = R.id.nickname;
      AppCompatTextView nickname = ViewBindings.findChildViewById(rootView, id);
      if (nickname == null) {
        break missingId;
      }

      id = R.id.power;
      AppCompatTextView power = ViewBindings.findChildViewById(rootView, id);
      if (power == null) {
        break missingId;
      }

      id = R.id.power_container;
      ConstraintLayout powerContainer = ViewBindings.findChildViewById(rootView, id);
      if (powerContainer == null) {
        break missingId;
      }

      id = R.id.tip;
      AppCompatTextView tip = ViewBindings.findChildViewById(rootView, id);
      if (tip == null) {
        break missingId;
      }

      // Narrows the root without a check: if the layout root is not a ConstraintLayout this throws
      // ClassCastException, and that happens only after all children were found.
      ConstraintLayout rootView_ = (ConstraintLayout) rootView;

      return new ActivityCallV2Binding((ConstraintLayout) rootView, acceptArea, acceptBtn,
          acceptText, avatar, backgroundImage, banner, connectDuration, connectionMsg, foreground,
          freeCallTip, freeCountDown, handsFreeArea, handsFreeBtn, handsFreeText, hangUpArea,
          hangUpBtn, hangUpText, floatWindowIcon, microphoneStateArea, microphoneStateIcon,
          microphoneStateText, nickname, power, powerContainer, tip, rootView_);
    }
    // getResourceName turns the numeric id into its full package:type/entry name; for example, if
    // hang_up_btn were absent, id would equal R.id.hang_up_btn and the message would end in the
    // form package:id/hang_up_btn.
    String missingId = rootView.getResources().getResourceName(id);
    // A missing view is reported as NullPointerException, so callers that want to catch a
    // view-lookup failure must catch that type.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
