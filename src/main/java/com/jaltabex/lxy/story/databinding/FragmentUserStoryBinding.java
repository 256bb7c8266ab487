/*
 * Binds the user story list layout: inflate builds R.layout.fragment_user_story and bind finds
 * three required children, one of which is wrapped in its own LayoutStoryPublishGuideViewBinding.
 * Callers reach that nested binding through the guide field, not a raw view. A missing id fails in
 * bind with a NullPointerException that names it.
 */
package com.jaltabex.lxy.story.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.jaltabex.lxy.story.R;
import com.jaltabex.lxy.uikit.listui.widget.StateView;

public final class FragmentUserStoryBinding implements ViewBinding {
  @NonNull
  public final RelativeLayout rootView;

  @NonNull
  public final LayoutStoryPublishGuideViewBinding guide;

  @NonNull
  public final RecyclerView recycler;

  @NonNull
  public final StateView stateView;

  public FragmentUserStoryBinding(@NonNull RelativeLayout rootView,
      @NonNull LayoutStoryPublishGuideViewBinding guide, @NonNull RecyclerView recycler,
      @NonNull StateView stateView) {
    this.rootView = rootView;
    this.guide = guide;
    this.recycler = recycler;
    this.stateView = stateView;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentUserStoryBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent only supplies layout params here; a true attachToParent needs a non-null parent
    // because addView is called on it.
    View root = inflater.inflate(R.layout.fragment_user_story, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentUserStoryBinding bind(@NonNull View rootView) {
    // The first missing view breaks out with its id.
    int id;
    missingId: {
      id = R.id.guide;
      // Looked up as plain View because the field holds a nested binding, which is built from this
      // view on the next line.
      View guide = ViewBindings.findChildViewById(rootView, id);
      if (guide == null) {
        break missingId;
      }
      // Built before recycler and state_view are searched, so anything the nested bind throws
      // surfaces before those two are checked.
      LayoutStoryPublishGuideViewBinding binding_guide = LayoutStoryPublishGuideViewBinding.bind(guide);

      id = R.id.recycler;
      RecyclerView recycler = ViewBindings.findChildViewById(rootView, id);
      if (recycler == null) {
        break missingId;
      }

      id = R.id.state_view;
      StateView stateView = ViewBindings.findChildViewById(rootView, id);
      if (stateView == null) {
        break missingId;
      }

      // The cast requires the layout's top-level view to be a RelativeLayout.
      return new FragmentUserStoryBinding((RelativeLayout) rootView, binding_guide, recycler,
          stateView);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
