/*
 * Binds the layout_activity_send_message2 layout, with a RelativeLayout root, to a RecyclerView, a
 * search row, a ChatContractInfoSearchView and an included toolbar. The one-argument inflate
 * delegates to the full form with no parent, which inflates, optionally attaches, then calls bind.
 * bind finds the four children by id in order and throws a NullPointerException naming the first
 * one missing. The toolbar is stored as a nested LayoutToolbarBinding rather than as a raw view.
 */
package com.jaltabex.lxy.imkit.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.jaltabex.lxy.imkit.R;
import com.jaltabex.lxy.imkit.groupchat.ChatContractInfoSearchView;
import com.jaltabex.lxy.uikit.databinding.LayoutToolbarBinding;

public final class LayoutActivitySendMessage2Binding implements ViewBinding {
  @NonNull
  public final RelativeLayout root;

  @NonNull
  public final RecyclerView list;

  @NonNull
  public final LinearLayout searchLayout;

  @NonNull
  public final ChatContractInfoSearchView selectedSearchComponent;

  @NonNull
  public final LayoutToolbarBinding toolbar;

  public LayoutActivitySendMessage2Binding(@NonNull RelativeLayout root,
      @NonNull RecyclerView list, @NonNull LinearLayout searchLayout,
      @NonNull ChatContractInfoSearchView selectedSearchComponent,
      @NonNull LayoutToolbarBinding toolbar) {
    this.root = root;
    this.list = list;
    this.searchLayout = searchLayout;
    this.selectedSearchComponent = selectedSearchComponent;
    this.toolbar = toolbar;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return root;
  }

  @NonNull
  public static LayoutActivitySendMessage2Binding inflate(@NonNull LayoutInflater inflater) {
    // No parent and no attaching, as used when the result becomes a whole screen's content.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static LayoutActivitySendMessage2Binding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // False makes inflate return the inflated view itself, which bind then takes as the root.
    View root = inflater.inflate(R.layout.layout_activity_send_message2, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LayoutActivitySendMessage2Binding bind(@NonNull View rootView) {
    // id holds the view being looked up so a failure can report its name.
    int id;
    // Order is list, search_layout, selected_search_component, toolbar; a null result breaks out
    // with id naming the view that was missing.
    missingId: {
      id = R.id.list;
      RecyclerView list = ViewBindings.findChildViewById(rootView, id);
      if (list == null) {
        break missingId;
      }

      id = R.id.search_layout;
      LinearLayout searchLayout = ViewBindings.findChildViewById(rootView, id);
      if (searchLayout == null) {
        break missingId;
      }

      id = R.id.selected_search_component;
      ChatContractInfoSearchView selectedSearchComponent = ViewBindings.findChildViewById(rootView, id);
      if (selectedSearchComponent == null) {
        break missingId;
      }

      id = R.id.toolbar;
      // Found as a plain View because it is only handed on to the nested binding below.
      View toolbar = ViewBindings.findChildViewById(rootView, id);
      if (toolbar == null) {
        break missingId;
      }
      // Whatever LayoutToolbarBinding.bind throws passes straight out, not through the missing-id
      // message after this block.
      LayoutToolbarBinding binding_toolbar = LayoutToolbarBinding.bind(toolbar);

      // Reached only when all four views are found; the cast requires a RelativeLayout root.
      return new LayoutActivitySendMessage2Binding((RelativeLayout) rootView, list, searchLayout,
          selectedSearchComponent, binding_toolbar);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
