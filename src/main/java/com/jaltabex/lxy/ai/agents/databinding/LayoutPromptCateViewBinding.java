/*
 * Binds a prompt category container: a ConstraintLayout root whose only required child is the
 * cate_list LinearLayout. inflate creates the view from the layout and passes it to bind. bind
 * either finds the list and builds the binding or throws with the resource name of the missing id.
 */
package com.jaltabex.lxy.ai.agents.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.jaltabex.lxy.ai.agents.R;

public final class LayoutPromptCateViewBinding implements ViewBinding {
  @NonNull
  public final ConstraintLayout rootLayout;

  @NonNull
  public final LinearLayout cateList;

  public LayoutPromptCateViewBinding(@NonNull ConstraintLayout rootLayout,
      @NonNull LinearLayout cateList) {
    this.rootLayout = rootLayout;
    this.cateList = cateList;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootLayout;
  }

  @NonNull
  public static LayoutPromptCateViewBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Not attached during inflation, so the inflated root, rather than parent, is what reaches
    // bind.
    View root = inflater.inflate(R.layout.layout_prompt_cate_view, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LayoutPromptCateViewBinding bind(@NonNull View rootView) {
    // Leaves the block with id set to the first required view that is missing.
    int id;
    missingId: {
      id = R.id.cate_list;
      // With a single required child, this null check is the only path to the exception below, and
      // id still holds R.id.cate_list when it is reached.
      LinearLayout cateList = ViewBindings.findChildViewById(rootView, id);
      if (cateList == null) {
        break missingId;
      }

      return new LayoutPromptCateViewBinding((ConstraintLayout) rootView, cateList);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
