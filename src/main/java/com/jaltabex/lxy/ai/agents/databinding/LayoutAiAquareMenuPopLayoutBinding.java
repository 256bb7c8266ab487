/*
 * Wraps an inflated menu layout whose root is a LinearLayout and exposes four required child
 * LinearLayouts as final fields. Both inflate overloads end in bind. bind looks up each child by
 * ID in a fixed order. It either returns a fully populated binding or throws an exception naming
 * the first ID it could not find.
 */
package com.jaltabex.lxy.ai.agents.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.jaltabex.lxy.ai.agents.R;

public final class LayoutAiAquareMenuPopLayoutBinding implements ViewBinding {
  /**
   * This is the same object that bind received as its root, cast to LinearLayout.
   */
  @NonNull
  public final LinearLayout rootView;

  @NonNull
  public final LinearLayout itemCreation;

  @NonNull
  public final LinearLayout itemNotice;

  @NonNull
  public final LinearLayout itemPraised;

  @NonNull
  public final LinearLayout menuItemContainer;

  public LayoutAiAquareMenuPopLayoutBinding(@NonNull LinearLayout rootView,
      @NonNull LinearLayout itemCreation, @NonNull LinearLayout itemNotice,
      @NonNull LinearLayout itemPraised, @NonNull LinearLayout menuItemContainer) {
    this.rootView = rootView;
    this.itemCreation = itemCreation;
    this.itemNotice = itemNotice;
    this.itemPraised = itemPraised;
    this.menuItemContainer = menuItemContainer;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static LayoutAiAquareMenuPopLayoutBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates with a null parent, so the root stays detached and gets no layout params from a
    // container.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static LayoutAiAquareMenuPopLayoutBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing parent lets the inflater build layout params for the root, while false keeps the
    // root detached; attaching is done separately. If attachToParent is true, parent must be
    // non-null or addView throws NullPointerException.
    View root = inflater.inflate(R.layout.layout_ai_aquare_menu_pop_layout, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LayoutAiAquareMenuPopLayoutBinding bind(@NonNull View rootView) {
    int id;
    // id is overwritten before every lookup, so when a break leaves the block it still holds the
    // ID that failed. Example: if item_creation and item_notice are found but item_praised is not,
    // the message names item_praised and menu_item_container is never looked up.
    missingId: {
      id = R.id.item_creation;
      LinearLayout itemCreation = ViewBindings.findChildViewById(rootView, id);
      if (itemCreation == null) {
        break missingId;
      }

      id = R.id.item_notice;
      LinearLayout itemNotice = ViewBindings.findChildViewById(rootView, id);
      if (itemNotice == null) {
        break missingId;
      }

      id = R.id.item_praised;
      LinearLayout itemPraised = ViewBindings.findChildViewById(rootView, id);
      if (itemPraised == null) {
        break missingId;
      }

      id = R.id.menu_item_container;
      LinearLayout menuItemContainer = ViewBindings.findChildViewById(rootView, id);
      if (menuItemContainer == null) {
        break missingId;
      }

      return new LayoutAiAquareMenuPopLayoutBinding((LinearLayout) rootView, itemCreation,
          itemNotice, itemPraised, menuItemContainer);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
