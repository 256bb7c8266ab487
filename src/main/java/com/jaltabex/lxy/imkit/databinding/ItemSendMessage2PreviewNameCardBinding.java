/*
 * Binds one inflated layout whose LinearLayout root holds a FrameAvatarView and two text views,
 * name and title. inflate builds the tree from item_send_message2_preview_name_card and passes its
 * root to bind. bind resolves avatar, name and title in that order, and success yields a binding
 * with final references. The first child that cannot be found stops the lookups and raises a
 * NullPointerException carrying that id's resource name.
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
import com.jaltabex.lxy.uikit.widget.FrameAvatarView;

public final class ItemSendMessage2PreviewNameCardBinding implements ViewBinding {
  @NonNull
  public final LinearLayout rootView;

  @NonNull
  public final FrameAvatarView avatar;

  @NonNull
  public final TextView name;

  @NonNull
  public final TextView title;

  public ItemSendMessage2PreviewNameCardBinding(@NonNull LinearLayout rootView,
      @NonNull FrameAvatarView avatar, @NonNull TextView name, @NonNull TextView title) {
    this.rootView = rootView;
    this.avatar = avatar;
    this.name = name;
    this.title = title;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemSendMessage2PreviewNameCardBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent supplies layout params during inflation, but the view is attached, when
    // requested, through addView. A null parent with attachToParent true therefore fails there.
    View root = inflater.inflate(R.layout.item_send_message2_preview_name_card, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemSendMessage2PreviewNameCardBinding bind(@NonNull View rootView) {
    // Each lookup keeps its id so that a missing view can be reported by name.
    int id;
    missingId: {
      id = R.id.avatar;
      FrameAvatarView avatar = ViewBindings.findChildViewById(rootView, id);
      if (avatar == null) {
        break missingId;
      }

      id = R.id.name;
      TextView name = ViewBindings.findChildViewById(rootView, id);
      if (name == null) {
        break missingId;
      }

      id = R.id.title;
      TextView title = ViewBindings.findChildViewById(rootView, id);
      if (title == null) {
        break missingId;
      }

      // A root that is not a LinearLayout throws ClassCastException here, only after all three
      // lookups have passed.
      return new ItemSendMessage2PreviewNameCardBinding((LinearLayout) rootView, avatar, name,
          title);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
