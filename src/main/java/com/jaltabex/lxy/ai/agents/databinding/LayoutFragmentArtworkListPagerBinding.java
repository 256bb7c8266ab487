/*
 * Binds the artwork list pager layout's RecyclerView, OverSpinnerRefreshLayout and StateView into
 * typed fields. inflate creates the tree from R.layout.layout_fragment_artwork_list_pager,
 * attaches it if asked, and passes the root to bind. bind finds recycler, refresh and state_view
 * in that order, throwing on the first absent one, and casts the root to FrameLayout. Every
 * binding bind returns therefore holds all three views.
 */
package com.jaltabex.lxy.ai.agents.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.jaltabex.lxy.ai.agents.R;
import com.jaltabex.lxy.uikit.listui.widget.StateView;
import com.jaltabex.lxy.uikit.ui.OverSpinnerRefreshLayout;

public final class LayoutFragmentArtworkListPagerBinding implements ViewBinding {
  @NonNull
  public final FrameLayout root;

  @NonNull
  public final RecyclerView recycler;

  @NonNull
  public final OverSpinnerRefreshLayout refresh;

  @NonNull
  public final StateView stateView;

  public LayoutFragmentArtworkListPagerBinding(@NonNull FrameLayout root,
      @NonNull RecyclerView recycler, @NonNull OverSpinnerRefreshLayout refresh,
      @NonNull StateView stateView) {
    this.root = root;
    this.recycler = recycler;
    this.refresh = refresh;
    this.stateView = stateView;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return root;
  }

  @NonNull
  public static LayoutFragmentArtworkListPagerBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent supplies layout params only; the returned view is the inflated root, which is
    // added to parent below when asked.
    View root = inflater.inflate(R.layout.layout_fragment_artwork_list_pager, parent, false);
    // A true flag with a null parent fails in addView with a NullPointerException.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LayoutFragmentArtworkListPagerBinding bind(@NonNull View rootView) {
    // Breaks out with the id of the first required child view that is missing.
    int id;
    // For example, if state_view is absent, recycler and refresh are found, id ends as
    // R.id.state_view, and the exception reports that name.
    missingId: {
      id = R.id.recycler;
      RecyclerView recycler = ViewBindings.findChildViewById(rootView, id);
      if (recycler == null) {
        break missingId;
      }

      id = R.id.refresh;
      OverSpinnerRefreshLayout refresh = ViewBindings.findChildViewById(rootView, id);
      if (refresh == null) {
        break missingId;
      }

      id = R.id.state_view;
      StateView stateView = ViewBindings.findChildViewById(rootView, id);
      if (stateView == null) {
        break missingId;
      }

      return new LayoutFragmentArtworkListPagerBinding((FrameLayout) rootView, recycler, refresh,
          stateView);
    }
    // getResourceName maps the id to its readable name for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
