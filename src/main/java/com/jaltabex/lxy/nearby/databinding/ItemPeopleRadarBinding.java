/*
 * Binds the item_people_radar layout to typed fields. inflate builds the view tree, and bind looks
 * up seven children by id under the root, then passes them to the constructor with the root cast
 * to ConstraintLayout. Callers reach the avatar, its background, the ic_hi image, the nickname
 * text and the three ShadowLayout tags through these final fields. bind fails fast with a
 * NullPointerException naming the first id it cannot find.
 */
package com.jaltabex.lxy.nearby.databinding;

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

import com.jaltabex.lxy.nearby.R;
import com.jaltabex.lxy.uikit.widget.KxAvatarView;
import com.jaltabex.lxy.uikit.widget.ShadowLayout;

public final class ItemPeopleRadarBinding implements ViewBinding {
  @NonNull
  public final ConstraintLayout rootView;

  @NonNull
  public final KxAvatarView avatar;

  @NonNull
  public final AppCompatImageView avatarBg;

  @NonNull
  public final AppCompatImageView icHi;

  @NonNull
  public final AppCompatTextView nickname;

  @NonNull
  public final ShadowLayout tagAdd;

  @NonNull
  public final ShadowLayout tagAdded;

  @NonNull
  public final ShadowLayout tagWaiting;

  public ItemPeopleRadarBinding(@NonNull ConstraintLayout rootView, @NonNull KxAvatarView avatar,
      @NonNull AppCompatImageView avatarBg, @NonNull AppCompatImageView icHi,
      @NonNull AppCompatTextView nickname, @NonNull ShadowLayout tagAdd,
      @NonNull ShadowLayout tagAdded, @NonNull ShadowLayout tagWaiting) {
    this.rootView = rootView;
    this.avatar = avatar;
    this.avatarBg = avatarBg;
    this.icHi = icHi;
    this.nickname = nickname;
    this.tagAdd = tagAdd;
    this.tagAdded = tagAdded;
    this.tagWaiting = tagWaiting;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemPeopleRadarBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The view is inflated unattached and added afterwards, because inflate with attachment
    // returns the parent instead of the new item root that bind needs. When attachToParent is
    // true, parent must be non-null, since addView is called on it.
    View root = inflater.inflate(R.layout.item_people_radar, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemPeopleRadarBinding bind(@NonNull View rootView) {
    // Each lookup records its id so that a missing view can be reported by name.
    int id;
    // A failed lookup breaks out of this block with id still set to the missing view, so the code
    // below names exactly that id. Lookups run in the listed order: if tag_add and tag_waiting are
    // both absent, the message names tag_add.
    missingId: {
      id = R.id.avatar;
      KxAvatarView avatar = ViewBindings.findChildViewById(rootView, id);
      if (avatar == null) {
        break missingId;
      }

      id = R.id.avatar_bg;
      AppCompatImageView avatarBg = ViewBindings.findChildViewById(rootView, id);
      if (avatarBg == null) {
        break missingId;
      }

      id = R.id.ic_hi;
      AppCompatImageView icHi = ViewBindings.findChildViewById(rootView, id);
      if (icHi == null) {
        break missingId;
      }

      id = R.id.nickname;
      AppCompatTextView nickname = ViewBindings.findChildViewById(rootView, id);
      if (nickname == null) {
        break missingId;
      }

      id = R.id.tag_add;
      ShadowLayout tagAdd = ViewBindings.findChildViewById(rootView, id);
      if (tagAdd == null) {
        break missingId;
      }

      id = R.id.tag_added;
      ShadowLayout tagAdded = ViewBindings.findChildViewById(rootView, id);
      if (tagAdded == null) {
        break missingId;
      }

      id = R.id.tag_waiting;
      ShadowLayout tagWaiting = ViewBindings.findChildViewById(rootView, id);
      if (tagWaiting == null) {
        break missingId;
      }

      // This is reached only when all seven lookups succeeded. The cast throws ClassCastException
      // if rootView is not a ConstraintLayout.
      return new ItemPeopleRadarBinding((ConstraintLayout) rootView, avatar, avatarBg, icHi,
          nickname, tagAdd, tagAdded, tagWaiting);
    }
    // getResourceName gives the full package:type/entry name, so the message is readable rather
    // than a raw integer.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
