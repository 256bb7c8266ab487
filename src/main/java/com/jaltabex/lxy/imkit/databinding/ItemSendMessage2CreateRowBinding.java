/*
 * Binds one inflated layout whose LinearLayout root contains two text views and a RelativeLayout
 * row. inflate builds the tree from item_send_message2_create_row and passes its root to bind.
 * bind resolves create_item, create_row and latest_threads_title in that order. It then either
 * returns a binding holding final references or throws a NullPointerException that carries the
 * resource name of the first missing id.
 */
package com.jaltabex.lxy.imkit.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.jaltabex.lxy.imkit.R;

public final class ItemSendMessage2CreateRowBinding implements ViewBinding {
  @NonNull
  public final LinearLayout rootView;

  @NonNull
  public final TextView createItem;

  @NonNull
  public final RelativeLayout createRow;

  @NonNull
  public final TextView latestThreadsTitle;

  public ItemSendMessage2CreateRowBinding(@NonNull LinearLayout rootView,
      @NonNull TextView createItem, @NonNull RelativeLayout createRow,
      @NonNull TextView latestThreadsTitle) {
    this.rootView = rootView;
    this.createItem = createItem;
    this.createRow = createRow;
    this.latestThreadsTitle = latestThreadsTitle;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemSendMessage2CreateRowBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating against parent without attaching gives the root parent-derived layout params. The
    // manual addView that follows needs a non-null parent when attachToParent is true.
    View root = inflater.inflate(R.layout.item_send_message2_create_row, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemSendMessage2CreateRowBinding bind(@NonNull View rootView) {
    // Each lookup keeps its id so that a missing view can be reported by name.
    int id;
    missingId: {
      id = R.id.create_item;
      // Because id is overwritten before each lookup, a break leaves it holding exactly the id
      // that failed. For example, it holds R.id.create_row when createItem was found but createRow
      // was not.
      TextView createItem = ViewBindings.findChildViewById(rootView, id);
      if (createItem == null) {
        break missingId;
      }

      id = R.id.create_row;
      RelativeLayout createRow = ViewBindings.findChildViewById(rootView, id);
      if (createRow == null) {
        break missingId;
      }

      id = R.id.latest_threads_title;
      TextView latestThreadsTitle = ViewBindings.findChildViewById(rootView, id);
      if (latestThreadsTitle == null) {
        break missingId;
      }

      return new ItemSendMessage2CreateRowBinding((LinearLayout) rootView, createItem, createRow,
          latestThreadsTitle);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
