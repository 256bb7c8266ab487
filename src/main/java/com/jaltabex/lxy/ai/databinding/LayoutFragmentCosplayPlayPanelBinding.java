/*
 * Binds layout_fragment_cosplay_play_panel, exposing twelve required child views of a
 * ConstraintLayout root as typed final fields. inflate builds the tree and passes it to bind,
 * which looks up the children one by one in the order the fields are declared and throws a
 * NullPointerException naming the first ID it cannot find. Because every lookup must succeed
 * before the constructor runs, a returned binding never holds a null field, and getRoot gives back
 * the root the lookups were made from.
 */
package com.jaltabex.lxy.ai.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import androidx.viewpager2.widget.ViewPager2;

import com.jaltabex.lxy.ai.R;
import com.jaltabex.lxy.uikit.listui.widget.StateView;

public final class LayoutFragmentCosplayPlayPanelBinding implements ViewBinding {
  @NonNull
  public final ConstraintLayout rootView;

  /**
   * btnConfirm is a ConstraintLayout rather than a Button or TextView, so code using it gets
   * container methods, not text ones.
   */
  @NonNull
  public final ConstraintLayout btnConfirm;

  @NonNull
  public final AppCompatImageView close;

  @NonNull
  public final TextView hint;

  @NonNull
  public final AppCompatTextView playDesc;

  @NonNull
  public final ViewPager2 playGallery;

  @NonNull
  public final AppCompatTextView playTitle;

  @NonNull
  public final StateView stateView;

  @NonNull
  public final AppCompatTextView title;

  @NonNull
  public final TextView tvBtnText;

  @NonNull
  public final AppCompatTextView tvDescLabel;

  @NonNull
  public final TextView tvPrice;

  /**
   * uiState is a FrameLayout held apart from stateView; both must exist in the layout for bind to
   * succeed.
   */
  @NonNull
  public final FrameLayout uiState;

  public LayoutFragmentCosplayPlayPanelBinding(@NonNull ConstraintLayout rootView,
      @NonNull ConstraintLayout btnConfirm, @NonNull AppCompatImageView close,
      @NonNull TextView hint, @NonNull AppCompatTextView playDesc, @NonNull ViewPager2 playGallery,
      @NonNull AppCompatTextView playTitle, @NonNull StateView stateView,
      @NonNull AppCompatTextView title, @NonNull TextView tvBtnText,
      @NonNull AppCompatTextView tvDescLabel, @NonNull TextView tvPrice,
      @NonNull FrameLayout uiState) {
    this.rootView = rootView;
    this.btnConfirm = btnConfirm;
    this.close = close;
    this.hint = hint;
    this.playDesc = playDesc;
    this.playGallery = playGallery;
    this.playTitle = playTitle;
    this.stateView = stateView;
    this.title = title;
    this.tvBtnText = tvBtnText;
    this.tvDescLabel = tvDescLabel;
    this.tvPrice = tvPrice;
    this.uiState = uiState;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static LayoutFragmentCosplayPlayPanelBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The inflater itself never attaches the root; addView below does when asked, and throws a
    // NullPointerException if parent is null at that point.
    View root = inflater.inflate(R.layout.layout_fragment_cosplay_play_panel, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LayoutFragmentCosplayPlayPanelBinding bind(@NonNull View rootView) {
    // id holds the last looked-up view so a missing one can be named in the exception.
    int id;
    // The twelve lookups share one id variable, so their order decides which ID is reported: with
    // both close and tv_price absent, the search stops at close.
    missingId: {
      id = R.id.btn_confirm;
      ConstraintLayout btnConfirm = ViewBindings.findChildViewById(rootView, id);
      if (btnConfirm == null) {
        break missingId;
      }

      id = R.id.close;
      AppCompatImageView close = ViewBindings.findChildViewById(rootView, id);
      if (close == null) {
        break missingId;
      }

      id = R.id.hint;
      TextView hint = ViewBindings.findChildViewById(rootView, id);
      if (hint == null) {
        break missingId;
      }

      id = R.id.play_desc;
      AppCompatTextView playDesc = ViewBindings.findChildViewById(rootView, id);
      if (playDesc == null) {
        break missingId;
      }

      id = R.id.play_gallery;
      ViewPager2 playGallery = ViewBindings.findChildViewById(rootView, id);
      if (playGallery == null) {
        break missingId;
      }

      id = R.id.play_title;
      AppCompatTextView playTitle = ViewBindings.findChildViewById(rootView, id);
      if (playTitle == null) {
        break missingId;
      }

      id = R.id.state_view;
      StateView stateView = ViewBindings.findChildViewById(rootView, id);
      if (stateView == null) {
        break missingId;
      }

      id = R.id.title;
      AppCompatTextView title = ViewBindings.findChildViewById(rootView, id);
      if (title == null) {
        break missingId;
      }

      id = R.id.tv_btn_text;
      TextView tvBtnText = ViewBindings.findChildViewById(rootView, id);
      if (tvBtnText == null) {
        break missingId;
      }

      id = R.id.tv_desc_label;
      AppCompatTextView tvDescLabel = ViewBindings.findChildViewById(rootView, id);
      if (tvDescLabel == null) {
        break missingId;
      }

      id = R.id.tv_price;
      TextView tvPrice = ViewBindings.findChildViewById(rootView, id);
      if (tvPrice == null) {
        break missingId;
      }

      id = R.id.ui_state;
      FrameLayout uiState = ViewBindings.findChildViewById(rootView, id);
      if (uiState == null) {
        break missingId;
      }

      // The argument order must match the constructor's parameters; several share the types
      // TextView and AppCompatTextView, so swapping two would still compile but bind the wrong
      // views, and the cast throws ClassCastException for a non-ConstraintLayout root.
      return new LayoutFragmentCosplayPlayPanelBinding((ConstraintLayout) rootView, btnConfirm,
          close, hint, playDesc, playGallery, playTitle, stateView, title, tvBtnText, tvDescLabel,
          tvPrice, uiState);
    }
    // getResourceName maps the stored ID to its full resource name, so the message shows the
    // layout's ID string rather than a number.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
