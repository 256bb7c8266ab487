/*
 * Binds the free call description panel layout: inflate builds layout_free_call_desc_panel, adds
 * it to the parent when asked, and passes the root to bind. bind resolves the header, poster,
 * three tips and title by id before calling the constructor. A missing child stops bind with a
 * NullPointerException naming that id, so a binding object exists only when all six children were
 * found. Callers then read the views through the final fields and getRoot.
 */
package com.jaltabex.lxy.voip.v2.databinding;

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

import com.jaltabex.lxy.voip.v2.R;
import com.jaltabex.lxy.voip.v2.rights.FreeCallDescHeaderGradientView;

/**
 * Free Call Desc 面板绑定
 */
public final class LayoutFreeCallDescPanelBinding implements ViewBinding {
  @NonNull public final ConstraintLayout rootView;

  @NonNull public final FreeCallDescHeaderGradientView header;

  @NonNull public final AppCompatImageView poster;

  /**
   * Filled from R.id.tip1; secondTip and thirdTip come from tip2 and tip3 in the same way.
   */
  @NonNull public final AppCompatTextView firstTip;

  @NonNull public final AppCompatTextView secondTip;

  @NonNull public final AppCompatTextView thirdTip;

  @NonNull public final AppCompatTextView title;

  public LayoutFreeCallDescPanelBinding(
      @NonNull ConstraintLayout rootView,
      @NonNull FreeCallDescHeaderGradientView header,
      @NonNull AppCompatImageView poster,
      @NonNull AppCompatTextView firstTip,
      @NonNull AppCompatTextView secondTip,
      @NonNull AppCompatTextView thirdTip,
      @NonNull AppCompatTextView title) {
    this.rootView = rootView;
    this.header = header;
    this.poster = poster;
    this.firstTip = firstTip;
    this.secondTip = secondTip;
    this.thirdTip = thirdTip;
    this.title = title;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static LayoutFreeCallDescPanelBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent only supplies LayoutParams here because attachToRoot is false; adding happens
    // below so bind still gets the panel root, and parent must be non-null when attachToParent is
    // true.
    View root = inflater.inflate(R.layout.layout_free_call_desc_panel, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LayoutFreeCallDescPanelBinding bind(@NonNull View rootView) {
    // Each required child is looked up in turn; the first missing one breaks out with its id.
    int id;
    missingId: {
      id = R.id.header;
      FreeCallDescHeaderGradientView header = ViewBindings.findChildViewById(rootView, id);
      if (header == null) {
        break missingId;
      }

      id = R.id.poster;
      AppCompatImageView poster = ViewBindings.findChildViewById(rootView, id);
      if (poster == null) {
        break missingId;
      }

      id = R.id.tip1;
      AppCompatTextView firstTip = ViewBindings.findChildViewById(rootView, id);
      if (firstTip == null) {
        break missingId;
      }

      id = R.id.tip2;
      AppCompatTextView secondTip = ViewBindings.findChildViewById(rootView, id);
      if (secondTip == null) {
        break missingId;
      }

      id = R.id.tip3;
      AppCompatTextView thirdTip = ViewBindings.findChildViewById(rootView, id);
      if (thirdTip == null) {
        break missingId;
      }

      id = R.id.title;
      AppCompatTextView title = ViewBindings.findChildViewById(rootView, id);
      if (title == null) {
        break missingId;
      }

      // The root is cast to ConstraintLayout only after every child lookup succeeded, so a wrong
      // root type shows up as ClassCastException rather than as the missing-view message.
      return new LayoutFreeCallDescPanelBinding((ConstraintLayout) rootView, header, poster,
          firstTip, secondTip, thirdTip, title);
    }
    // id still holds the last value assigned before the break, e.g. R.id.tip2 if the second tip is
    // absent, and getResourceName gives its package:id/name form for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
