/*
 * Binds the special-friend gift notice layout: a ConstraintLayout root with three required text
 * views. inflate builds the layout and passes the root to bind, or bind is called directly on an
 * existing tree. bind looks up add_special_friend, special_friend and special_friend_right in that
 * order and throws on the first absent one, naming its ID.
 */
package com.jaltabex.lxy.contacts.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.jaltabex.lxy.contacts.R;

public final class LayoutGiftNotifySpecialFriendBinding implements ViewBinding {
  @NonNull
  public final ConstraintLayout rootView;

  @NonNull
  public final AppCompatTextView addSpecialFriend;

  @NonNull
  public final AppCompatTextView specialFriend;

  @NonNull
  public final AppCompatTextView specialFriendRight;

  /**
   * Stores the three text views and the root as given, with no checks.
   */
  public LayoutGiftNotifySpecialFriendBinding(@NonNull ConstraintLayout rootView,
      @NonNull AppCompatTextView addSpecialFriend, @NonNull AppCompatTextView specialFriend,
      @NonNull AppCompatTextView specialFriendRight) {
    this.rootView = rootView;
    this.addSpecialFriend = addSpecialFriend;
    this.specialFriend = specialFriend;
    this.specialFriendRight = specialFriendRight;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static LayoutGiftNotifySpecialFriendBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Parent is passed only to build layout parameters; attachment happens on the next line, if
    // asked for.
    View root = inflater.inflate(R.layout.layout_gift_notify_special_friend, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LayoutGiftNotifySpecialFriendBinding bind(@NonNull View rootView) {
    // Tracks the ID being looked up, so that after a break it names the view that was not found.
    int id;
    missingId: {
      id = R.id.add_special_friend;
      AppCompatTextView addSpecialFriend = ViewBindings.findChildViewById(rootView, id);
      if (addSpecialFriend == null) {
        break missingId;
      }

      // If add_special_friend passed but this lookup fails, special_friend_right is never
      // searched, and the message names special_friend.
      id = R.id.special_friend;
      AppCompatTextView specialFriend = ViewBindings.findChildViewById(rootView, id);
      if (specialFriend == null) {
        break missingId;
      }

      id = R.id.special_friend_right;
      AppCompatTextView specialFriendRight = ViewBindings.findChildViewById(rootView, id);
      if (specialFriendRight == null) {
        break missingId;
      }

      // All three views are present at this point; the ConstraintLayout cast throws
      // ClassCastException for any other root class.
      return new LayoutGiftNotifySpecialFriendBinding((ConstraintLayout) rootView, addSpecialFriend,
          specialFriend, specialFriendRight);
    }
    // Resolves the numeric ID to its resource name for a readable message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
