/*
 * Binds one inflated layout whose LinearLayout root holds a ConstraintLayout, a digest text, an
 * EffectiveShapeView icon and a title text. These are the same children as
 * ItemSendMessage2PreviewAgentBinding, but they are inflated from item_send_message2_preview_link.
 * inflate creates the tree and calls bind. bind resolves the four children by id and either
 * returns a binding with final fields or throws, naming the first id it could not find.
 */
package com.jaltabex.lxy.imkit.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.jaltabex.lxy.imkit.R;
import com.jaltabex.lxy.uikit.widget.EffectiveShapeView;

public final class ItemSendMessage2PreviewLinkBinding implements ViewBinding {
  @NonNull
  public final LinearLayout rootView;

  @NonNull
  public final ConstraintLayout commentLayout;

  @NonNull
  public final TextView digest;

  @NonNull
  public final EffectiveShapeView icon;

  @NonNull
  public final TextView title;

  public ItemSendMessage2PreviewLinkBinding(@NonNull LinearLayout rootView,
      @NonNull ConstraintLayout commentLayout, @NonNull TextView digest,
      @NonNull EffectiveShapeView icon, @NonNull TextView title) {
    this.rootView = rootView;
    this.commentLayout = commentLayout;
    this.digest = digest;
    this.icon = icon;
    this.title = title;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemSendMessage2PreviewLinkBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // parent is passed with attachToParent false so the root receives layout params from it. When
    // attaching is requested, addView is called directly, so parent must be non-null.
    View root = inflater.inflate(R.layout.item_send_message2_preview_link, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemSendMessage2PreviewLinkBinding bind(@NonNull View rootView) {
    // Each lookup keeps its id so that a missing view can be reported by name.
    int id;
    missingId: {
      id = R.id.commentLayout;
      // A break leaves id at the failed lookup, and getResourceName then turns it into a full name
      // of the form package:id/digest for the exception message.
      ConstraintLayout commentLayout = ViewBindings.findChildViewById(rootView, id);
      if (commentLayout == null) {
        break missingId;
      }

      id = R.id.digest;
      TextView digest = ViewBindings.findChildViewById(rootView, id);
      if (digest == null) {
        break missingId;
      }

      id = R.id.icon;
      EffectiveShapeView icon = ViewBindings.findChildViewById(rootView, id);
      if (icon == null) {
        break missingId;
      }

      id = R.id.title;
      TextView title = ViewBindings.findChildViewById(rootView, id);
      if (title == null) {
        break missingId;
      }

      return new ItemSendMessage2PreviewLinkBinding((LinearLayout) rootView, commentLayout, digest,
          icon, title);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
