/*
 * Binds layout_tip_page, a ConstraintLayout holding a content and a title text view. inflate
 * builds the layout without attaching it, adds it to the parent on request and hands the root to
 * bind, which looks up content then title and fails with a NullPointerException naming the first
 * one that is absent.
 */
package com.jaltabex.lxy.voip.v2.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.jaltabex.lxy.voip.v2.R;

/**
 * Tip 页面布局绑定
 */
public final class LayoutTipPageBinding implements ViewBinding {
  @NonNull public final ConstraintLayout rootView;

  @NonNull public final AppCompatTextView content;

  @NonNull public final AppCompatTextView title;

  public LayoutTipPageBinding(
      @NonNull ConstraintLayout rootView,
      @NonNull AppCompatTextView content,
      @NonNull AppCompatTextView title) {
    this.rootView = rootView;
    this.content = content;
    this.title = title;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static LayoutTipPageBinding bind(@NonNull View rootView) {
    // Each required child is looked up in turn; the first missing one breaks out with its id.
    int id;
    missingId: {
      // content is checked first, so when both views are absent the error names content.
      id = R.id.content;
      AppCompatTextView content = ViewBindings.findChildViewById(rootView, id);
      if (content == null) {
        break missingId;
      }

      id = R.id.title;
      AppCompatTextView title = ViewBindings.findChildViewById(rootView, id);
      if (title == null) {
        break missingId;
      }
      // Throws ClassCastException if the root passed to bind is not a ConstraintLayout.
      return new LayoutTipPageBinding((ConstraintLayout) rootView, content, title);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }

  @NonNull
  public static LayoutTipPageBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
    // parent may be null only when attachToParent is false; otherwise addView below throws
    // NullPointerException.
    View view = inflater.inflate(R.layout.layout_tip_page, parent, false);
    if (attachToParent) {
      parent.addView(view);
    }
    return bind(view);
  }
}
