/*
 * Ties the options layout to a single typed OptionSelectView field. Both inflate methods build the
 * tree and pass it to bind, which finds the options child by id or throws a NullPointerException
 * naming that id. The root must be a LinearLayout.
 */
package com.jaltabex.lxy.mbti.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.jaltabex.lxy.mbti.R;
import com.jaltabex.lxy.mbti.widget.OptionSelectView;

public final class LayoutMbtiOptionsBinding implements ViewBinding {
  @NonNull
  public final LinearLayout rootView;

  @NonNull
  public final OptionSelectView options;

  public LayoutMbtiOptionsBinding(@NonNull LinearLayout rootView,
      @NonNull OptionSelectView options) {
    this.rootView = rootView;
    this.options = options;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static LayoutMbtiOptionsBinding inflate(@NonNull LayoutInflater inflater) {
    // This uses no parent and does not attach, so the caller places the returned root into a
    // container.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static LayoutMbtiOptionsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflation passes parent for layout params but leaves attaching to the step below, so the
    // layout's own root is what gets bound.
    View root = inflater.inflate(R.layout.layout_mbti_options, parent, false);
    if (attachToParent) {
      // A true attachToParent needs a non-null parent, since addView is called on it.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LayoutMbtiOptionsBinding bind(@NonNull View rootView) {
    // Any lookup that fails breaks out with the id of the missing view.
    int id;
    missingId: {
      // This layout has one required lookup; if it fails, id still holds R.id.options for the
      // message.
      id = R.id.options;
      OptionSelectView options = ViewBindings.findChildViewById(rootView, id);
      if (options == null) {
        break missingId;
      }

      // The cast throws ClassCastException if the root view is not a LinearLayout.
      return new LayoutMbtiOptionsBinding((LinearLayout) rootView, options);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
