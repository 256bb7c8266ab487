/*
 * Binds the agent notice list layout, exposing a RecyclerView, an OverSpinnerRefreshLayout, a
 * StateView and the included toolbar as a nested LayoutToolbarBinding. Both inflate methods end in
 * bind, which resolves the four ids in order and throws a NullPointerException naming the first
 * one it cannot find. The root must be a ConstraintLayout.
 */
package com.jaltabex.lxy.ai.agents.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.jaltabex.lxy.ai.agents.R;
import com.jaltabex.lxy.uikit.databinding.LayoutToolbarBinding;
import com.jaltabex.lxy.uikit.listui.widget.StateView;
import com.jaltabex.lxy.uikit.ui.OverSpinnerRefreshLayout;

public final class LayoutActivityAgentNoticeListBinding implements ViewBinding {
  @NonNull
  public final ConstraintLayout rootView;

  @NonNull
  public final RecyclerView recycler;

  /**
   * Found under R.id.refresh, an id that does not match the field name.
   */
  @NonNull
  public final OverSpinnerRefreshLayout refreshLayout;

  @NonNull
  public final StateView stateView;

  @NonNull
  public final LayoutToolbarBinding toolbarBinding;

  public LayoutActivityAgentNoticeListBinding(@NonNull ConstraintLayout rootView,
      @NonNull RecyclerView recycler, @NonNull OverSpinnerRefreshLayout refreshLayout,
      @NonNull StateView stateView, @NonNull LayoutToolbarBinding toolbarBinding) {
    this.rootView = rootView;
    this.recycler = recycler;
    this.refreshLayout = refreshLayout;
    this.stateView = stateView;
    this.toolbarBinding = toolbarBinding;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static LayoutActivityAgentNoticeListBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static LayoutActivityAgentNoticeListBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // parent only supplies layout parameters here. The attach is done separately, so parent must
    // be non-null whenever attachToParent is true.
    View root = inflater.inflate(R.layout.layout_activity_agent_notice_list, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LayoutActivityAgentNoticeListBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = R.id.recycler;
      RecyclerView recycler = ViewBindings.findChildViewById(rootView, id);
      if (recycler == null) {
        break missingId;
      }

      id = R.id.refresh;
      OverSpinnerRefreshLayout refreshLayout = ViewBindings.findChildViewById(rootView, id);
      if (refreshLayout == null) {
        break missingId;
      }

      id = R.id.state_view;
      StateView stateView = ViewBindings.findChildViewById(rootView, id);
      if (stateView == null) {
        break missingId;
      }

      id = R.id.toolbar;
      // This is the only lookup kept as a plain View. It is passed to LayoutToolbarBinding.bind,
      // and the field holds the resulting binding, so callers use toolbarBinding rather than a
      // Toolbar view.
      View toolbar = ViewBindings.findChildViewById(rootView, id);
      if (toolbar == null) {
        break missingId;
      }
      LayoutToolbarBinding toolbarBinding = LayoutToolbarBinding.bind(toolbar);

      return new LayoutActivityAgentNoticeListBinding((ConstraintLayout) rootView, recycler,
          refreshLayout, stateView, toolbarBinding);
    }
    // Converts the failing id to its resource name, so the exception shows, for example, the
    // state_view entry instead of a bare integer.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
