/*
 * Binds the item_send_message2_preview_text layout to its root LinearLayout and two TextViews.
 * inflate creates the tree, optionally adds it to the parent, and passes it to bind. bind finds
 * detail first and then text, and throws a NullPointerException naming the first missing id.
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

public final class ItemSendMessage2PreviewTextBinding implements ViewBinding {
  @NonNull
  public final LinearLayout root;

  @NonNull
  public final TextView detail;

  @NonNull
  public final TextView text;

  public ItemSendMessage2PreviewTextBinding(@NonNull LinearLayout root, @NonNull TextView detail,
      @NonNull TextView text) {
    this.root = root;
    this.detail = detail;
    this.text = text;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return root;
  }

  @NonNull
  public static ItemSendMessage2PreviewTextBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating with attach set to false returns the inflated view itself, which bind needs as its
    // root; adding it to the parent is a separate step.
    View root = inflater.inflate(R.layout.item_send_message2_preview_text, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemSendMessage2PreviewTextBinding bind(@NonNull View rootView) {
    // id holds the view being looked up so a failure can report its name.
    int id;
    // A failed lookup leaves id set to the view just searched for, so detail is reported before
    // text when both are absent.
    missingId: {
      id = R.id.detail;
      TextView detail = ViewBindings.findChildViewById(rootView, id);
      if (detail == null) {
        break missingId;
      }

      id = R.id.text;
      TextView text = ViewBindings.findChildViewById(rootView, id);
      if (text == null) {
        break missingId;
      }

      // The cast requires the layout's top element to be a LinearLayout.
      return new ItemSendMessage2PreviewTextBinding((LinearLayout) rootView, detail, text);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
