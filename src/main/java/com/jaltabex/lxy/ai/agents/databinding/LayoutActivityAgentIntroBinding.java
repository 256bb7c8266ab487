/*
 * Binds the agent intro layout, which exposes an image, a text view and an included toolbar
 * through typed fields. Both inflate methods end in bind, which looks up the three ids in order
 * and throws a NullPointerException naming the first one absent. The toolbar is not kept as a
 * plain view: its root is passed to LayoutToolbarBinding.bind and exposed as a nested binding.
 */
package com.jaltabex.lxy.ai.agents.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.jaltabex.lxy.ai.agents.R;
import com.jaltabex.lxy.uikit.databinding.LayoutToolbarBinding;

public final class LayoutActivityAgentIntroBinding implements ViewBinding {
  @NonNull
  public final LinearLayout rootView;

  @NonNull
  public final ImageView imageView;

  /**
   * Field names differ from their ids: introText is found under R.id.intro, and imageView under
   * R.id.image.
   */
  @NonNull
  public final TextView introText;

  @NonNull
  public final LayoutToolbarBinding toolbarBinding;

  public LayoutActivityAgentIntroBinding(@NonNull LinearLayout rootView,
      @NonNull ImageView imageView, @NonNull TextView introText,
      @NonNull LayoutToolbarBinding toolbarBinding) {
    this.rootView = rootView;
    this.imageView = imageView;
    this.introText = introText;
    this.toolbarBinding = toolbarBinding;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static LayoutActivityAgentIntroBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static LayoutActivityAgentIntroBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // parent is used only to build layout parameters, and attaching happens separately below, so
    // parent must be non-null when attachToParent is true.
    View root = inflater.inflate(R.layout.layout_activity_agent_intro, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LayoutActivityAgentIntroBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = R.id.image;
      ImageView imageView = ViewBindings.findChildViewById(rootView, id);
      if (imageView == null) {
        break missingId;
      }

      id = R.id.intro;
      TextView introText = ViewBindings.findChildViewById(rootView, id);
      if (introText == null) {
        break missingId;
      }

      id = R.id.toolbar;
      // Looked up as a plain View because it is handed on to LayoutToolbarBinding.bind rather than
      // stored itself.
      View toolbar = ViewBindings.findChildViewById(rootView, id);
      if (toolbar == null) {
        break missingId;
      }
      LayoutToolbarBinding toolbarBinding = LayoutToolbarBinding.bind(toolbar);

      return new LayoutActivityAgentIntroBinding((LinearLayout) rootView, imageView, introText,
          toolbarBinding);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
