/*
 * Binds a recent-share entry, a ConstraintLayout root with a KxAvatarView header and an
 * AppCompatTextView name. bind resolves header first and name second, and returns a binding only
 * when both exist. inflate creates the layout from resources and passes its root to bind.
 */
package com.jaltabex.lxy.stroll.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.jaltabex.lxy.stroll.R;
import com.jaltabex.lxy.uikit.widget.KxAvatarView;

public final class ItemStrollShareRecentBinding implements ViewBinding {
  @NonNull
  public final ConstraintLayout rootView;

  @NonNull
  public final KxAvatarView header;

  @NonNull
  public final AppCompatTextView name;

  public ItemStrollShareRecentBinding(@NonNull ConstraintLayout rootView,
      @NonNull KxAvatarView header, @NonNull AppCompatTextView name) {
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
  public static ItemStrollShareRecentBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating with attachToRoot false returns the entry's own root, sized by parent's layout
    // params. It is attached afterwards only if requested, and parent must be non-null in that
    // case.
    View root = inflater.inflate(R.layout.item_stroll_share_recent, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemStrollShareRecentBinding bind(@NonNull View rootView) {
    // Breaking out of the block reports the id of the first view that was not found.
    int id;
    missingId: {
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

      // Reached only after both lookups succeed, so neither field can be null. The cast throws
      // ClassCastException if the layout's root is not a ConstraintLayout.
      return new ItemStrollShareRecentBinding((ConstraintLayout) rootView, header, name);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
