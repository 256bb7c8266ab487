/*
 * Binds one inflated layout whose LinearLayout root holds an avatar view and a name text. inflate
 * builds the tree from item_send_message2_confirm_target and passes its root to bind. bind
 * resolves each required child by id, then either returns a binding with final references or
 * throws when a child is absent.
 */
package com.jaltabex.lxy.imkit.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.jaltabex.lxy.imkit.R;
import com.jaltabex.lxy.uikit.widget.KxAvatarView;

public final class ItemSendMessage2ConfirmTargetBinding implements ViewBinding {
  @NonNull
  public final LinearLayout rootView;

  @NonNull
  public final KxAvatarView avatar;

  @NonNull
  public final TextView name;

  public ItemSendMessage2ConfirmTargetBinding(@NonNull LinearLayout rootView,
      @NonNull KxAvatarView avatar, @NonNull TextView name) {
    this.rootView = rootView;
    this.avatar = avatar;
    this.name = name;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemSendMessage2ConfirmTargetBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing parent while attachToParent is false lets the parent produce layout params without
    // adding the view. Adding is done by hand below, so parent must not be null when
    // attachToParent is true.
    View root = inflater.inflate(R.layout.item_send_message2_confirm_target, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemSendMessage2ConfirmTargetBinding bind(@NonNull View rootView) {
    // Each lookup keeps its id so that a missing view can be reported by name.
    int id;
    missingId: {
      id = R.id.avatar;
      // Lookups run in field order and stop at the first miss, so if both children are absent only
      // avatar is named.
      KxAvatarView avatar = ViewBindings.findChildViewById(rootView, id);
      if (avatar == null) {
        break missingId;
      }

      id = R.id.name;
      TextView name = ViewBindings.findChildViewById(rootView, id);
      if (name == null) {
        break missingId;
      }

      return new ItemSendMessage2ConfirmTargetBinding((LinearLayout) rootView, avatar, name);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
