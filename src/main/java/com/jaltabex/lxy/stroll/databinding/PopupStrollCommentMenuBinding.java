/*
 * Binds a layout whose root is a ShadowLayout holding one LinearLayout found by id. It can inflate
 * the layout itself and then delegates to bind. bind either returns the binding or throws a
 * NullPointerException naming the missing id.
 */
package com.jaltabex.lxy.stroll.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.jaltabex.lxy.stroll.R;
import com.jaltabex.lxy.uikit.widget.ShadowLayout;

public final class PopupStrollCommentMenuBinding implements ViewBinding {
  @NonNull
  public final ShadowLayout rootView;

  @NonNull
  public final LinearLayout menuCardContainer;

  public PopupStrollCommentMenuBinding(@NonNull ShadowLayout rootView,
      @NonNull LinearLayout menuCardContainer) {
    this.rootView = rootView;
    this.menuCardContainer = menuCardContainer;
  }

  @Override
  @NonNull
  public ShadowLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static PopupStrollCommentMenuBinding inflate(@NonNull LayoutInflater inflater) {
    // Passes a null parent and no attachment, so the root's layout attributes are not turned into
    // LayoutParams.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static PopupStrollCommentMenuBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Always inflates without attaching. The parent, when given, only supplies the LayoutParams
    // for the root, and attachment is done separately below.
    View root = inflater.inflate(R.layout.popup_stroll_comment_menu, parent, false);
    // A true attachToParent needs a non-null parent, because addView is called on it directly.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static PopupStrollCommentMenuBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = R.id.menu_card_container;
      LinearLayout menuCardContainer = ViewBindings.findChildViewById(rootView, id);
      if (menuCardContainer == null) {
        break missingId;
      }

      return new PopupStrollCommentMenuBinding((ShadowLayout) rootView, menuCardContainer);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
