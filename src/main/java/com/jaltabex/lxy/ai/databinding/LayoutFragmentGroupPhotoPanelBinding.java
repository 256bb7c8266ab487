/*
 * Holds typed references to the views of the layout_fragment_group_photo_panel layout: eleven
 * children plus the ConstraintLayout root. inflate creates the tree and calls bind, which finds
 * each required child by id. bind turns the view at item_group_photo_mine into a nested
 * LayoutItemGroupPhotoPersonalPortraitBarBinding and passes everything to the constructor. Callers
 * then use the public final fields, and a missing id stops bind with an exception naming it.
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

public final class LayoutFragmentGroupPhotoPanelBinding implements ViewBinding {
  @NonNull
  public final ConstraintLayout rootView;

  @NonNull
  public final ConstraintLayout btnConfirm;

  @NonNull
  public final AppCompatImageView close;

  @NonNull
  public final TextView hint;

  /**
   * Unlike the other fields, this one holds a binding rather than a view; the included subtree's
   * views are reached through it.
   */
  @NonNull
  public final LayoutItemGroupPhotoPersonalPortraitBarBinding itemGroupPhotoMine;

  @NonNull
  public final ViewPager2 photoGallery;

  @NonNull
  public final AppCompatTextView photoTitle;

  @NonNull
  public final StateView stateView;

  @NonNull
  public final AppCompatTextView title;

  @NonNull
  public final TextView tvBtnText;

  @NonNull
  public final TextView tvPrice;

  @NonNull
  public final FrameLayout uiState;

  /**
   * Stores the arguments as given, without null checks; the argument order must match, because
   * several parameters share the TextView or ConstraintLayout type.
   */
  public LayoutFragmentGroupPhotoPanelBinding(@NonNull ConstraintLayout rootView,
      @NonNull ConstraintLayout btnConfirm, @NonNull AppCompatImageView close,
      @NonNull TextView hint, @NonNull LayoutItemGroupPhotoPersonalPortraitBarBinding itemGroupPhotoMine,
      @NonNull ViewPager2 photoGallery, @NonNull AppCompatTextView photoTitle,
      @NonNull StateView stateView, @NonNull AppCompatTextView title, @NonNull TextView tvBtnText,
      @NonNull TextView tvPrice, @NonNull FrameLayout uiState) {
    this.rootView = rootView;
    this.btnConfirm = btnConfirm;
    this.close = close;
    this.hint = hint;
    this.itemGroupPhotoMine = itemGroupPhotoMine;
    this.photoGallery = photoGallery;
    this.photoTitle = photoTitle;
    this.stateView = stateView;
    this.title = title;
    this.tvBtnText = tvBtnText;
    this.tvPrice = tvPrice;
    this.uiState = uiState;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static LayoutFragmentGroupPhotoPanelBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating with attachToRoot false uses parent only for the root's layout params. The add
    // below is what attaches the root, and it needs a non-null parent when attachToParent is true.
    View root = inflater.inflate(R.layout.layout_fragment_group_photo_panel, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LayoutFragmentGroupPhotoPanelBinding bind(@NonNull View rootView) {
    int id;
    // The labeled block lets any null lookup jump past the return to the throw below, leaving id
    // at the id that was not found.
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

      id = R.id.item_group_photo_mine;
      View itemGroupPhotoMine = ViewBindings.findChildViewById(rootView, id);
      if (itemGroupPhotoMine == null) {
        break missingId;
      }
      // The nested bind runs before the remaining lookups, so it executes even if photo_gallery or
      // a later id turns out to be missing; any exception it throws passes out of this method
      // uncaught.
      LayoutItemGroupPhotoPersonalPortraitBarBinding binditemGroupPhotoMine = LayoutItemGroupPhotoPersonalPortraitBarBinding.bind(itemGroupPhotoMine);

      id = R.id.photo_gallery;
      ViewPager2 photoGallery = ViewBindings.findChildViewById(rootView, id);
      if (photoGallery == null) {
        break missingId;
      }

      id = R.id.photo_title;
      AppCompatTextView photoTitle = ViewBindings.findChildViewById(rootView, id);
      if (photoTitle == null) {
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

      // Passes the nested binding, not the raw included view, in the itemGroupPhotoMine slot; the
      // root cast needs a ConstraintLayout.
      return new LayoutFragmentGroupPhotoPanelBinding((ConstraintLayout) rootView, btnConfirm,
          close, hint, binditemGroupPhotoMine, photoGallery, photoTitle, stateView, title, tvBtnText,
          tvPrice, uiState);
    }
    // Example: if every earlier view is present but tv_price is absent, id still equals
    // R.id.tv_price, so the message ends with its resource name in package:id/tv_price form.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
