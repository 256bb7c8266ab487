/*
 * Binds one inflated layout whose FrameLayout root holds a LinearLayout info block, a FrameLayout
 * thumbnail area and three text views. inflate builds the tree from
 * item_send_message2_preview_file and passes the root to bind. bind looks up five children in a
 * fixed order, keeping the current id so a miss can be reported. It returns a binding whose final
 * fields all refer to views inside that one tree, and getRoot returns the root typed as
 * FrameLayout.
 */
package com.jaltabex.lxy.imkit.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.jaltabex.lxy.imkit.R;

public final class ItemSendMessage2PreviewFileBinding implements ViewBinding {
  @NonNull
  public final FrameLayout rootView;

  @NonNull
  public final LinearLayout fileInfoLayout;

  @NonNull
  public final TextView subTitleText;

  @NonNull
  public final FrameLayout thumbArea;

  @NonNull
  public final TextView thumbText;

  @NonNull
  public final TextView titleText;

  public ItemSendMessage2PreviewFileBinding(@NonNull FrameLayout rootView,
      @NonNull LinearLayout fileInfoLayout, @NonNull TextView subTitleText,
      @NonNull FrameLayout thumbArea, @NonNull TextView thumbText, @NonNull TextView titleText) {
    this.rootView = rootView;
    this.fileInfoLayout = fileInfoLayout;
    this.subTitleText = subTitleText;
    this.thumbArea = thumbArea;
    this.thumbText = thumbText;
    this.titleText = titleText;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemSendMessage2PreviewFileBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflation uses parent only for layout params. The explicit addView below runs only when
    // attachToParent is true, and then parent must be non-null.
    View root = inflater.inflate(R.layout.item_send_message2_preview_file, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemSendMessage2PreviewFileBinding bind(@NonNull View rootView) {
    // Each lookup keeps its id so that a missing view can be reported by name.
    int id;
    missingId: {
      // Order matters for the error text: if thumb_area and title_text are both missing, the
      // exception names thumb_area, since the block is left at the first failed lookup.
      id = R.id.file_info_layout;
      LinearLayout fileInfoLayout = ViewBindings.findChildViewById(rootView, id);
      if (fileInfoLayout == null) {
        break missingId;
      }

      id = R.id.sub_title_text;
      TextView subTitleText = ViewBindings.findChildViewById(rootView, id);
      if (subTitleText == null) {
        break missingId;
      }

      id = R.id.thumb_area;
      FrameLayout thumbArea = ViewBindings.findChildViewById(rootView, id);
      if (thumbArea == null) {
        break missingId;
      }

      id = R.id.thumb_text;
      TextView thumbText = ViewBindings.findChildViewById(rootView, id);
      if (thumbText == null) {
        break missingId;
      }

      id = R.id.title_text;
      TextView titleText = ViewBindings.findChildViewById(rootView, id);
      if (titleText == null) {
        break missingId;
      }

      // Casting to FrameLayout happens only after all five children are found; any other root type
      // throws ClassCastException here.
      return new ItemSendMessage2PreviewFileBinding((FrameLayout) rootView, fileInfoLayout,
          subTitleText, thumbArea, thumbText, titleText);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
