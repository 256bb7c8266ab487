/*
 * Binds layout_item_chat_gift_send to typed references: an avatar view, three image views and four
 * text views under a ConstraintLayout root. Two inflate overloads build the tree and pass the root
 * to bind. bind resolves the eight child ids in a fixed order and returns one holder whose fields
 * are all final. A missing id throws a NullPointerException naming it.
 */
package com.jaltabex.lxy.ai.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.jaltabex.lxy.ai.R;
import com.jaltabex.lxy.uikit.widget.KxAvatarView;

public final class LayoutItemChatGiftSendBinding implements ViewBinding {
  @NonNull
  public final ConstraintLayout rootView;

  @NonNull
  public final KxAvatarView avatar;

  @NonNull
  public final AppCompatImageView bgStarGuardLv;

  @NonNull
  public final AppCompatTextView date;

  @NonNull
  public final AppCompatImageView giftIcon;

  @NonNull
  public final AppCompatImageView icIntimateLv;

  @NonNull
  public final AppCompatTextView icStarGuardLv;

  @NonNull
  public final AppCompatTextView nickname;

  @NonNull
  public final AppCompatTextView sendContent;

  public LayoutItemChatGiftSendBinding(@NonNull ConstraintLayout rootView,
      @NonNull KxAvatarView avatar, @NonNull AppCompatImageView bgStarGuardLv,
      @NonNull AppCompatTextView date, @NonNull AppCompatImageView giftIcon,
      @NonNull AppCompatImageView icIntimateLv, @NonNull AppCompatTextView icStarGuardLv,
      @NonNull AppCompatTextView nickname, @NonNull AppCompatTextView sendContent) {
    this.rootView = rootView;
    this.avatar = avatar;
    this.bgStarGuardLv = bgStarGuardLv;
    this.date = date;
    this.giftIcon = giftIcon;
    this.icIntimateLv = icIntimateLv;
    this.icStarGuardLv = icStarGuardLv;
    this.nickname = nickname;
    this.sendContent = sendContent;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static LayoutItemChatGiftSendBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static LayoutItemChatGiftSendBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent given here only supplies layout params; the manual addView below is why
    // attachToParent true requires a non-null parent.
    View root = inflater.inflate(R.layout.layout_item_chat_gift_send, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LayoutItemChatGiftSendBinding bind(@NonNull View rootView) {
    // id holds the last looked-up view id so a missing view can be named in the exception.
    int id;
    // Worked case: if avatar and bg_star_guard_lv resolve but date does not, id holds R.id.date at
    // the break. The five later lookups never run, and the message names the date resource.
    missingId: {
      id = R.id.avatar;
      KxAvatarView avatar = ViewBindings.findChildViewById(rootView, id);
      if (avatar == null) {
        break missingId;
      }

      id = R.id.bg_star_guard_lv;
      AppCompatImageView bgStarGuardLv = ViewBindings.findChildViewById(rootView, id);
      if (bgStarGuardLv == null) {
        break missingId;
      }

      id = R.id.date;
      AppCompatTextView date = ViewBindings.findChildViewById(rootView, id);
      if (date == null) {
        break missingId;
      }

      id = R.id.gift_icon;
      AppCompatImageView giftIcon = ViewBindings.findChildViewById(rootView, id);
      if (giftIcon == null) {
        break missingId;
      }

      id = R.id.ic_intimate_lv;
      AppCompatImageView icIntimateLv = ViewBindings.findChildViewById(rootView, id);
      if (icIntimateLv == null) {
        break missingId;
      }

      id = R.id.ic_star_guard_lv;
      // The generic lookup casts to AppCompatTextView, so the view declared under ic_star_guard_lv
      // must be a text view of that class or this line throws ClassCastException.
      AppCompatTextView icStarGuardLv = ViewBindings.findChildViewById(rootView, id);
      if (icStarGuardLv == null) {
        break missingId;
      }

      id = R.id.nickname;
      AppCompatTextView nickname = ViewBindings.findChildViewById(rootView, id);
      if (nickname == null) {
        break missingId;
      }

      id = R.id.send_content;
      AppCompatTextView sendContent = ViewBindings.findChildViewById(rootView, id);
      if (sendContent == null) {
        break missingId;
      }

      // Reached only when all eight lookups returned views; the cast assumes a ConstraintLayout
      // root, and the arguments follow the constructor's parameter order.
      return new LayoutItemChatGiftSendBinding((ConstraintLayout) rootView, avatar, bgStarGuardLv,
          date, giftIcon, icIntimateLv, icStarGuardLv, nickname, sendContent);
    }
    // Runs only after a break, turning the failed numeric id into its resource name for the
    // exception message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
