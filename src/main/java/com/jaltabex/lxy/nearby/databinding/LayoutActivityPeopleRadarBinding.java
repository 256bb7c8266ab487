/*
 * Binds the layout_activity_people_radar screen. bind finds five views by id plus the toolbar
 * view, which it hands to LayoutToolbarCustomPeopleRadarBinding.bind, so the toolbar's children
 * become a nested binding. The result exposes the user icon and its background, the PAG scan view,
 * the RecyclerView and the scan description, with the toolbar reached through its nested binding
 * field.
 */
package com.jaltabex.lxy.nearby.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.jaltabex.lxy.nearby.R;

import org.libpag.PAGImageView;

public final class LayoutActivityPeopleRadarBinding implements ViewBinding {
  @NonNull
  public final ConstraintLayout rootView;

  @NonNull
  public final AppCompatImageView userIconBg;

  @NonNull
  public final AppCompatImageView userIcon;

  @NonNull
  public final PAGImageView pagScan;

  @NonNull
  public final RecyclerView recycler;

  @NonNull
  public final AppCompatTextView scanDesc;

  @NonNull
  public final LayoutToolbarCustomPeopleRadarBinding toolbar;

  public LayoutActivityPeopleRadarBinding(@NonNull ConstraintLayout rootView,
      @NonNull AppCompatImageView userIconBg, @NonNull AppCompatImageView userIcon,
      @NonNull PAGImageView pagScan, @NonNull RecyclerView recycler,
      @NonNull AppCompatTextView scanDesc,
      @NonNull LayoutToolbarCustomPeopleRadarBinding toolbar) {
    this.rootView = rootView;
    this.userIconBg = userIconBg;
    this.userIcon = userIcon;
    this.pagScan = pagScan;
    this.recycler = recycler;
    this.scanDesc = scanDesc;
    this.toolbar = toolbar;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static LayoutActivityPeopleRadarBinding inflate(@NonNull LayoutInflater inflater) {
    // With a null parent and no attachment, LayoutInflater builds no LayoutParams from the root's
    // layout_ attributes, so whatever container later holds the root decides its size.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static LayoutActivityPeopleRadarBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflated unattached and added afterwards, because attached inflation returns the parent
    // rather than the new root. parent must be non-null when attachToParent is true.
    View root = inflater.inflate(R.layout.layout_activity_people_radar, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LayoutActivityPeopleRadarBinding bind(@NonNull View rootView) {
    // Each lookup records its id so that a missing view can be reported by name.
    int id;
    // A failed lookup jumps past the return with id left at the missing view, so only the first
    // absent id in the listed order is reported.
    missingId: {
      id = R.id.iv_user_icon_bg_scan_nearby;
      AppCompatImageView userIconBg = ViewBindings.findChildViewById(rootView, id);
      if (userIconBg == null) {
        break missingId;
      }

      id = R.id.iv_user_icon_scan_nearby;
      AppCompatImageView userIcon = ViewBindings.findChildViewById(rootView, id);
      if (userIcon == null) {
        break missingId;
      }

      id = R.id.pag_scan_nearby;
      PAGImageView pagScan = ViewBindings.findChildViewById(rootView, id);
      if (pagScan == null) {
        break missingId;
      }

      id = R.id.recycler;
      RecyclerView recycler = ViewBindings.findChildViewById(rootView, id);
      if (recycler == null) {
        break missingId;
      }

      id = R.id.scan_desc;
      AppCompatTextView scanDesc = ViewBindings.findChildViewById(rootView, id);
      if (scanDesc == null) {
        break missingId;
      }

      id = R.id.toolbar;
      View toolbar = ViewBindings.findChildViewById(rootView, id);
      if (toolbar == null) {
        break missingId;
      }
      // The toolbar is found as a plain View and bound separately. That bind casts it to Toolbar,
      // and if one of its children is absent, it throws its own NullPointerException naming that
      // child's id.
      LayoutToolbarCustomPeopleRadarBinding binding_toolbar = LayoutToolbarCustomPeopleRadarBinding.bind(toolbar);

      return new LayoutActivityPeopleRadarBinding((ConstraintLayout) rootView, userIconBg, userIcon,
          pagScan, recycler, scanDesc, binding_toolbar);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
