/*
 * Binds one inflated layout whose FrameLayout root holds an address text, a LocationImageView, a
 * LinearLayout text area and a second text view. inflate builds the tree from
 * item_send_message2_preview_location and passes it to bind. bind looks up four children by id and
 * reuses the root itself as mainLayout. It either returns a binding or throws, naming the first
 * missing id.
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
import com.jaltabex.lxy.imkit.chat.view.LocationImageView;

public final class ItemSendMessage2PreviewLocationBinding implements ViewBinding {
  @NonNull
  public final FrameLayout rootView;

  @NonNull
  public final TextView address;

  @NonNull
  public final LocationImageView location;

  @NonNull
  public final FrameLayout mainLayout;

  @NonNull
  public final LinearLayout textLayout;

  @NonNull
  public final TextView title;

  public ItemSendMessage2PreviewLocationBinding(@NonNull FrameLayout rootView,
      @NonNull TextView address, @NonNull LocationImageView location,
      @NonNull FrameLayout mainLayout, @NonNull LinearLayout textLayout, @NonNull TextView title) {
    this.rootView = rootView;
    this.address = address;
    this.location = location;
    this.mainLayout = mainLayout;
    this.textLayout = textLayout;
    this.title = title;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemSendMessage2PreviewLocationBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Layout params come from parent, while attaching is left to the explicit addView. That call
    // needs a non-null parent when attachToParent is true.
    View root = inflater.inflate(R.layout.item_send_message2_preview_location, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemSendMessage2PreviewLocationBinding bind(@NonNull View rootView) {
    // Each lookup keeps its id so that a missing view can be reported by name.
    int id;
    missingId: {
      id = R.id.address;
      TextView address = ViewBindings.findChildViewById(rootView, id);
      if (address == null) {
        break missingId;
      }

      id = R.id.location;
      LocationImageView location = ViewBindings.findChildViewById(rootView, id);
      if (location == null) {
        break missingId;
      }

      // mainLayout is the root itself rather than a looked-up child, so mainLayout and rootView
      // refer to the same view. A root that is not a FrameLayout throws ClassCastException here,
      // before the remaining lookups run.
      FrameLayout mainLayout = (FrameLayout) rootView;

      // Field names differ from ids here: textLayout comes from location_text_area and title comes
      // from message, and a miss reports those id names.
      id = R.id.location_text_area;
      LinearLayout textLayout = ViewBindings.findChildViewById(rootView, id);
      if (textLayout == null) {
        break missingId;
      }

      id = R.id.message;
      TextView title = ViewBindings.findChildViewById(rootView, id);
      if (title == null) {
        break missingId;
      }

      return new ItemSendMessage2PreviewLocationBinding((FrameLayout) rootView, address, location,
          mainLayout, textLayout, title);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
