/*
 * Binds a loading-more footer: a ConstraintLayout root holding a ProgressBar and a TextView.
 * inflate inflates the layout and hands the new view to bind. bind looks up each child by id in a
 * fixed order and either returns a binding with all three views or throws, naming the first id it
 * failed to find.
 */
package com.jaltabex.lxy.ai.agents.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.jaltabex.lxy.ai.agents.R;

public final class LayoutListLoadingMoreFooterBinding implements ViewBinding {
  @NonNull
  public final ConstraintLayout rootLayout;

  @NonNull
  public final ProgressBar progressBar;

  @NonNull
  public final TextView textView;

  public LayoutListLoadingMoreFooterBinding(@NonNull ConstraintLayout rootLayout,
      @NonNull ProgressBar progressBar, @NonNull TextView textView) {
    this.rootLayout = rootLayout;
    this.progressBar = progressBar;
    this.textView = textView;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootLayout;
  }

  @NonNull
  public static LayoutListLoadingMoreFooterBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflated unattached so that the returned view is the layout's own root, which bind casts to
    // ConstraintLayout; attaching happens only through addView below.
    View root = inflater.inflate(R.layout.layout_list_loading_more_footer, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LayoutListLoadingMoreFooterBinding bind(@NonNull View rootView) {
    // Leaves the block with id set to the first required view that is missing.
    int id;
    missingId: {
      // Checked first: when both children are absent, the exception names progress, not text.
      id = R.id.progress;
      ProgressBar progressBar = ViewBindings.findChildViewById(rootView, id);
      if (progressBar == null) {
        break missingId;
      }

      id = R.id.text;
      TextView textView = ViewBindings.findChildViewById(rootView, id);
      if (textView == null) {
        break missingId;
      }

      return new LayoutListLoadingMoreFooterBinding((ConstraintLayout) rootView, progressBar,
          textView);
    }
    // Example: progress found but text absent leaves id at R.id.text, so the message ends with
    // that id's resource name, of the form package:id/text.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
