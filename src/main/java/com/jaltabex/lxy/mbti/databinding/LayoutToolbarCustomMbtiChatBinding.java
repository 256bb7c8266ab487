/*
 * Ties the custom toolbar layout to typed fields for its label, back button and title. There is no
 * inflate method, only bind, so the toolbar view must already exist; ActivityMbtiChatBinding.bind
 * calls this on its toolbar child. bind finds the three children in order and throws a
 * NullPointerException naming the first one missing. The root must be a Toolbar.
 */
package com.jaltabex.lxy.mbti.databinding;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.Toolbar;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.jaltabex.lxy.mbti.R;

public final class LayoutToolbarCustomMbtiChatBinding implements ViewBinding {
  @NonNull
  public final TextView actionbarAiLabel;

  /**
   * The field is named backButton, but it is looked up with the iv_back_toolbar id.
   */
  @NonNull
  public final AppCompatImageView backButton;

  @NonNull
  public final Toolbar rootView;

  @NonNull
  public final TextView title;

  public LayoutToolbarCustomMbtiChatBinding(@NonNull Toolbar rootView,
      @NonNull TextView actionbarAiLabel, @NonNull AppCompatImageView backButton,
      @NonNull TextView title) {
    this.rootView = rootView;
    this.actionbarAiLabel = actionbarAiLabel;
    this.backButton = backButton;
    this.title = title;
  }

  @Override
  @NonNull
  public Toolbar getRoot() {
    return rootView;
  }

  /**
   * The view passed in must be the Toolbar itself, not a parent that contains it, because it is
   * cast to Toolbar below.
   */
  @NonNull
  public static LayoutToolbarCustomMbtiChatBinding bind(@NonNull View rootView) {
    // Any lookup that fails breaks out with the id of the missing view.
    int id;
    missingId: {
      // Lookups go label, back button, title; id holds the current one, so a break reports exactly
      // that view.
      id = R.id.actionbar_ai_label;
      TextView actionbarAiLabel = ViewBindings.findChildViewById(rootView, id);
      if (actionbarAiLabel == null) {
        break missingId;
      }

      id = R.id.iv_back_toolbar;
      AppCompatImageView backButton = ViewBindings.findChildViewById(rootView, id);
      if (backButton == null) {
        break missingId;
      }

      id = R.id.title;
      TextView title = ViewBindings.findChildViewById(rootView, id);
      if (title == null) {
        break missingId;
      }

      // The cast throws ClassCastException if the view handed in is not a Toolbar.
      return new LayoutToolbarCustomMbtiChatBinding((Toolbar) rootView, actionbarAiLabel, backButton,
          title);
    }
    // The numeric id is turned into its resource name for the exception, and the exception reaches
    // the outer binding's caller too.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
