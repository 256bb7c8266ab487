/*
 * Wraps the default gift notice layout: a FrameLayout root with a single required text view, tip.
 * inflate builds the layout and passes it to bind. bind looks up tip once and, if it is absent,
 * throws an exception naming the ID.
 */
package com.jaltabex.lxy.contacts.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.jaltabex.lxy.contacts.R;

public final class LayoutGiftNotifyDefaultBinding implements ViewBinding {
  @NonNull
  public final FrameLayout rootView;

  @NonNull
  public final AppCompatTextView tip;

  public LayoutGiftNotifyDefaultBinding(@NonNull FrameLayout rootView,
      @NonNull AppCompatTextView tip) {
    this.rootView = rootView;
    this.tip = tip;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static LayoutGiftNotifyDefaultBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.layout_gift_notify_default, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LayoutGiftNotifyDefaultBinding bind(@NonNull View rootView) {
    // With only one view to find there is no labelled block, so the check and the throw sit
    // inline.
    int id = R.id.tip;
    AppCompatTextView tip = ViewBindings.findChildViewById(rootView, id);
    if (tip == null) {
      String missingId = rootView.getResources().getResourceName(id);
      throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }

    // The cast needs the layout's root to be a FrameLayout, or it throws ClassCastException.
    return new LayoutGiftNotifyDefaultBinding((FrameLayout) rootView, tip);
  }
}
