/*
 * Binds a dialog layout with a ConstraintLayout root to eight required children: three
 * AppCompatTextViews and five plain Views. inflate hands the inflated root to bind. bind resolves
 * the eight children in a fixed order and fails with the first missing ID. Only when all eight are
 * found is the root cast and the binding built.
 */
package com.jaltabex.lxy.ai.agents.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.jaltabex.lxy.ai.agents.R;

public final class LayoutDialogAgentPublishTargetBinding implements ViewBinding {
  @NonNull
  public final ConstraintLayout rootView;

  @NonNull
  public final AppCompatTextView cancel;

  @NonNull
  public final View cancelBtn;

  @NonNull
  public final View cancelLine;

  @NonNull
  public final AppCompatTextView moment;

  @NonNull
  public final View momentBtn;

  @NonNull
  public final AppCompatTextView stroll;

  @NonNull
  public final View strollBtn;

  @NonNull
  public final View strollLine;

  /**
   * Takes views that are already resolved and checks none of them itself; bind is the path that
   * guarantees each one was found.
   */
  public LayoutDialogAgentPublishTargetBinding(@NonNull ConstraintLayout rootView,
                                                @NonNull AppCompatTextView cancel, @NonNull View cancelBtn, @NonNull View cancelLine,
                                                @NonNull AppCompatTextView moment, @NonNull View momentBtn, @NonNull AppCompatTextView stroll,
                                                @NonNull View strollBtn, @NonNull View strollLine) {
    this.rootView = rootView;
    this.cancel = cancel;
    this.cancelBtn = cancelBtn;
    this.cancelLine = cancelLine;
    this.moment = moment;
    this.momentBtn = momentBtn;
    this.stroll = stroll;
    this.strollBtn = strollBtn;
    this.strollLine = strollLine;
  }

  @NonNull
  @Override
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static LayoutDialogAgentPublishTargetBinding inflate(
      @NonNull LayoutInflater inflater, @Nullable ViewGroup parent,
      boolean attachToParent) {
    // The inflater never attaches the root itself; parent only supplies layout params, so bind
    // gets the same detached root either way.
    View root = inflater.inflate(R.layout.layout_dialog_agent_publish_target, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LayoutDialogAgentPublishTargetBinding bind(@NonNull View rootView) {
    int id;
    // Each step records the ID before looking it up, so a break carries the failing ID out of the
    // block. Example: if cancel, cancel_btn and cancel_line resolve but moment does not, id equals
    // R.id.moment and the exception names it; later IDs are not checked.
    missingId: {
      id = R.id.cancel;
      AppCompatTextView cancel = ViewBindings.findChildViewById(rootView, id);
      if (cancel == null) {
        break missingId;
      }

      id = R.id.cancel_btn;
      View cancelBtn = ViewBindings.findChildViewById(rootView, id);
      if (cancelBtn == null) {
        break missingId;
      }

      id = R.id.cancel_line;
      View cancelLine = ViewBindings.findChildViewById(rootView, id);
      if (cancelLine == null) {
        break missingId;
      }

      id = R.id.moment;
      AppCompatTextView moment = ViewBindings.findChildViewById(rootView, id);
      if (moment == null) {
        break missingId;
      }

      id = R.id.moment_btn;
      View momentBtn = ViewBindings.findChildViewById(rootView, id);
      if (momentBtn == null) {
        break missingId;
      }

      id = R.id.stroll;
      AppCompatTextView stroll = ViewBindings.findChildViewById(rootView, id);
      if (stroll == null) {
        break missingId;
      }

      id = R.id.stroll_btn;
      View strollBtn = ViewBindings.findChildViewById(rootView, id);
      if (strollBtn == null) {
        break missingId;
      }

      id = R.id.stroll_line;
      View strollLine = ViewBindings.findChildViewById(rootView, id);
      if (strollLine == null) {
        break missingId;
      }

      // Reached only after all eight lookups succeed; the cast throws ClassCastException if the
      // root is not a ConstraintLayout.
      return new LayoutDialogAgentPublishTargetBinding((ConstraintLayout) rootView, cancel,
          cancelBtn, cancelLine, moment, momentBtn, stroll, strollBtn, strollLine);
    }
    // getResourceName turns the numeric ID into its full resource name for the exception message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
