/*
 * Wraps the intimacy gift notice layout: a FrameLayout root holding one required text view,
 * intimacy. inflate builds the tree and hands the root to bind. bind finds that single view or
 * throws an exception naming the missing ID.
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

public final class LayoutGiftNotifyIntimacyBinding implements ViewBinding {
  @NonNull
  public final FrameLayout rootView;

  @NonNull
  public final AppCompatTextView intimacy;

  public LayoutGiftNotifyIntimacyBinding(@NonNull FrameLayout rootView,
      @NonNull AppCompatTextView intimacy) {
    this.rootView = rootView;
    this.intimacy = intimacy;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static LayoutGiftNotifyIntimacyBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflated without attaching, so the root is added to parent by hand only when attachToParent
    // is true.
    View root = inflater.inflate(R.layout.layout_gift_notify_intimacy, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LayoutGiftNotifyIntimacyBinding bind(@NonNull View rootView) {
    int id = R.id.intimacy;
    AppCompatTextView intimacy = ViewBindings.findChildViewById(rootView, id);
    // A missing intimacy view is reported by its resource name instead of being returned as null.
    if (intimacy == null) {
      String missingId = rootView.getResources().getResourceName(id);
      throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }

    return new LayoutGiftNotifyIntimacyBinding((FrameLayout) rootView, intimacy);
  }
}
