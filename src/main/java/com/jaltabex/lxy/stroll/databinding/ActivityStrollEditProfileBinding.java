/*
 * Gives typed access to the edit-profile layout: an avatar area with its image and camera icon,
 * six field rows and a toolbar. Each row and the toolbar are included layouts, so bind wraps each
 * in its own binding class rather than exposing the raw view. inflate builds the view tree without
 * attaching it, optionally adds it to a parent, then passes the root to bind. bind resolves every
 * required view or throws an exception naming the first one it cannot find.
 */
package com.jaltabex.lxy.stroll.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.jaltabex.lxy.stroll.R;
import com.jaltabex.lxy.uikit.databinding.LayoutToolbarBinding;

public final class ActivityStrollEditProfileBinding implements ViewBinding {
  @NonNull
  public final LinearLayout rootView;

  @NonNull
  public final FrameLayout avatarArea;

  @NonNull
  public final ImageView avatarImage;

  @NonNull
  public final ImageView cameraIcon;

  /**
   * All six rows share one binding class, so each row has the same child structure. Only the
   * included view's id tells the rows apart.
   */
  @NonNull
  public final ItemStrollEditProfileFieldBinding birthdayRow;

  @NonNull
  public final ItemStrollEditProfileFieldBinding genderRow;

  @NonNull
  public final ItemStrollEditProfileFieldBinding nicknameRow;

  @NonNull
  public final ItemStrollEditProfileFieldBinding regionRow;

  @NonNull
  public final ItemStrollEditProfileFieldBinding signatureRow;

  @NonNull
  public final ItemStrollEditProfileFieldBinding tagsRow;

  @NonNull
  public final LayoutToolbarBinding toolbar;

  public ActivityStrollEditProfileBinding(@NonNull LinearLayout rootView,
      @NonNull FrameLayout avatarArea, @NonNull ImageView avatarImage,
      @NonNull ImageView cameraIcon, @NonNull ItemStrollEditProfileFieldBinding birthdayRow,
      @NonNull ItemStrollEditProfileFieldBinding genderRow,
      @NonNull ItemStrollEditProfileFieldBinding nicknameRow,
      @NonNull ItemStrollEditProfileFieldBinding regionRow,
      @NonNull ItemStrollEditProfileFieldBinding signatureRow,
      @NonNull ItemStrollEditProfileFieldBinding tagsRow, @NonNull LayoutToolbarBinding toolbar) {
    this.rootView = rootView;
    this.avatarArea = avatarArea;
    this.avatarImage = avatarImage;
    this.cameraIcon = cameraIcon;
    this.birthdayRow = birthdayRow;
    this.genderRow = genderRow;
    this.nicknameRow = nicknameRow;
    this.regionRow = regionRow;
    this.signatureRow = signatureRow;
    this.tagsRow = tagsRow;
    this.toolbar = toolbar;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityStrollEditProfileBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityStrollEditProfileBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The third argument is always false. When attachToParent is true the root is added below
    // instead, which needs a non-null parent.
    View root = inflater.inflate(R.layout.activity_stroll_edit_profile, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityStrollEditProfileBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first missing view.
    int id;
    missingId: {
      id = R.id.avatarArea;
      // Each lookup searches the views under rootView. A missing view leaves id set to its own
      // resource id before the break.
      FrameLayout avatarArea = ViewBindings.findChildViewById(rootView, id);
      if (avatarArea == null) {
        break missingId;
      }

      id = R.id.ivAvatar;
      ImageView avatarImage = ViewBindings.findChildViewById(rootView, id);
      if (avatarImage == null) {
        break missingId;
      }

      id = R.id.ivCameraIcon;
      ImageView cameraIcon = ViewBindings.findChildViewById(rootView, id);
      if (cameraIcon == null) {
        break missingId;
      }

      id = R.id.rowBirthday;
      View birthdayRow = ViewBindings.findChildViewById(rootView, id);
      if (birthdayRow == null) {
        break missingId;
      }
      // Each row is bound as soon as it is found, before any later row is looked up. The rows are
      // therefore checked in this order: birthday, gender, nickname, region, signature, tags.
      ItemStrollEditProfileFieldBinding binding_birthdayRow = ItemStrollEditProfileFieldBinding.bind(birthdayRow);

      id = R.id.rowGender;
      View genderRow = ViewBindings.findChildViewById(rootView, id);
      if (genderRow == null) {
        break missingId;
      }
      ItemStrollEditProfileFieldBinding binding_genderRow = ItemStrollEditProfileFieldBinding.bind(genderRow);

      id = R.id.rowNickname;
      View nicknameRow = ViewBindings.findChildViewById(rootView, id);
      if (nicknameRow == null) {
        break missingId;
      }
      ItemStrollEditProfileFieldBinding binding_nicknameRow = ItemStrollEditProfileFieldBinding.bind(nicknameRow);

      id = R.id.rowRegion;
      View regionRow = ViewBindings.findChildViewById(rootView, id);
      if (regionRow == null) {
        break missingId;
      }
      ItemStrollEditProfileFieldBinding binding_regionRow = ItemStrollEditProfileFieldBinding.bind(regionRow);

      id = R.id.rowSignature;
      View signatureRow = ViewBindings.findChildViewById(rootView, id);
      if (signatureRow == null) {
        break missingId;
      }
      ItemStrollEditProfileFieldBinding binding_signatureRow = ItemStrollEditProfileFieldBinding.bind(signatureRow);

      id = R.id.rowTags;
      View tagsRow = ViewBindings.findChildViewById(rootView, id);
      if (tagsRow == null) {
        break missingId;
      }
      ItemStrollEditProfileFieldBinding binding_tagsRow = ItemStrollEditProfileFieldBinding.bind(tagsRow);

      id = R.id.toolbar;
      View toolbar = ViewBindings.findChildViewById(rootView, id);
      if (toolbar == null) {
        break missingId;
      }
      // The toolbar comes from the uikit module's layout and is bound with that module's binding
      // class.
      LayoutToolbarBinding binding_toolbar = LayoutToolbarBinding.bind(toolbar);

      // Reached only when every lookup above succeeded. The cast requires the layout's root to be
      // a LinearLayout.
      return new ActivityStrollEditProfileBinding((LinearLayout) rootView, avatarArea, avatarImage,
          cameraIcon, binding_birthdayRow, binding_genderRow, binding_nicknameRow, binding_regionRow,
          binding_signatureRow, binding_tagsRow, binding_toolbar);
    }
    // Turns the stored id into its full resource name. For example, if rowGender were absent, the
    // message would end with that id's name rather than a number.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
