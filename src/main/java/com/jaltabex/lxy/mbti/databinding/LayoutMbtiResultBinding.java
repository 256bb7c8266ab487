/*
 * Ties the result layout to two typed text fields, jumpReport and later. inflate builds the view
 * tree under an optional parent and passes it to bind. bind finds jump_report and then later,
 * throwing a NullPointerException that names the first one absent. The root must be a
 * LinearLayout.
 */
package com.jaltabex.lxy.mbti.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.jaltabex.lxy.mbti.R;

public final class LayoutMbtiResultBinding implements ViewBinding {
  @NonNull
  public final LinearLayout rootView;

  @NonNull
  public final AppCompatTextView jumpReport;

  @NonNull
  public final AppCompatTextView later;

  public LayoutMbtiResultBinding(@NonNull LinearLayout rootView,
      @NonNull AppCompatTextView jumpReport, @NonNull AppCompatTextView later) {
    this.rootView = rootView;
    this.jumpReport = jumpReport;
    this.later = later;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static LayoutMbtiResultBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The root is inflated unattached so this method always returns and binds the layout root, not
    // parent.
    View root = inflater.inflate(R.layout.layout_mbti_result, parent, false);
    if (attachToParent) {
      // A null parent with attachToParent true fails on this call.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LayoutMbtiResultBinding bind(@NonNull View rootView) {
    // Any lookup that fails breaks out with the id of the missing view.
    int id;
    missingId: {
      // The order matters only for the error: a layout lacking both views reports jump_report,
      // which is checked first.
      id = R.id.jump_report;
      AppCompatTextView jumpReport = ViewBindings.findChildViewById(rootView, id);
      if (jumpReport == null) {
        break missingId;
      }

      id = R.id.later;
      AppCompatTextView later = ViewBindings.findChildViewById(rootView, id);
      if (later == null) {
        break missingId;
      }

      // The cast throws ClassCastException if the layout root is not a LinearLayout.
      return new LayoutMbtiResultBinding((LinearLayout) rootView, jumpReport, later);
    }
    // The id left by the failed lookup is turned into a resource name for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
