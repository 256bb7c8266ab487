/*
 * Binds one share panel item: inflate builds R.layout.item_share_panel and bind finds an avatar
 * view and a name label inside it, then wraps them with the root cast to ConstraintLayout. If
 * either id is missing, bind throws a NullPointerException naming it.
 */
package com.jaltabex.lxy.story.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.jaltabex.lxy.story.R;
import com.jaltabex.lxy.uikit.widget.KxAvatarView;

public final class ItemSharePanelBinding implements ViewBinding {
  @NonNull
  public final ConstraintLayout rootView;

  @NonNull
  public final KxAvatarView header;

  @NonNull
  public final AppCompatTextView name;

  public ItemSharePanelBinding(@NonNull ConstraintLayout rootView, @NonNull KxAvatarView header,
      @NonNull AppCompatTextView name) {
    this.rootView = rootView;
    this.header = header;
    this.name = name;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemSharePanelBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent only supplies layout params; a true attachToParent needs a non-null parent
    // because addView is called on it.
    View root = inflater.inflate(R.layout.item_share_panel, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemSharePanelBinding bind(@NonNull View rootView) {
    // The first missing view breaks out with its id.
    int id;
    missingId: {
      // header is searched first, so if both ids are missing only R.id.header is reported.
      id = R.id.header;
      KxAvatarView header = ViewBindings.findChildViewById(rootView, id);
      if (header == null) {
        break missingId;
      }

      id = R.id.name;
      AppCompatTextView name = ViewBindings.findChildViewById(rootView, id);
      if (name == null) {
        break missingId;
      }

      // The cast throws ClassCastException if the item's top-level view is not a ConstraintLayout.
      return new ItemSharePanelBinding((ConstraintLayout) rootView, header, name);
    }
    // Reached only by a break, with id still holding the entry that was not found.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
