/*
 * Binds the invite-contact layout and keeps its views in final fields. inflate builds the layout
 * and calls bind, which resolves twelve child ids in sequence, wraps the toolbar view in a
 * LayoutToolbarBinding, and passes all views to the constructor. If any lookup finds nothing, the
 * sequence stops there and a NullPointerException names the resource of that id.
 */
package com.jaltabex.lxy.contacts.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.jaltabex.lxy.contacts.R;
import com.jaltabex.lxy.uikit.databinding.LayoutToolbarBinding;
import com.jaltabex.lxy.uikit.listui.list.BaseRecyclerView;

public final class LayoutActivityInviteContactBinding implements ViewBinding {
  @NonNull
  public final LinearLayout rootView;

  /**
   * Typed as BaseRecyclerView, so the view under contacts_list must be that class or a subclass,
   * or the assignment in bind fails with ClassCastException.
   */
  @NonNull
  public final BaseRecyclerView contactsList;

  @NonNull
  public final RelativeLayout contactsListLayout;

  @NonNull
  public final RelativeLayout emptyView;

  @NonNull
  public final RelativeLayout permissionAdd;

  @NonNull
  public final TextView permissionBtnText;

  @NonNull
  public final RelativeLayout permissionFail;

  @NonNull
  public final ImageView permissionIcon;

  @NonNull
  public final TextView permissionSubText;

  @NonNull
  public final TextView permissionText;

  @NonNull
  public final TextView sendSmsBtn;

  /**
   * Nested binding for the included toolbar, built in bind from the view found under the toolbar
   * id.
   */
  @NonNull
  public final LayoutToolbarBinding toolbar;

  @NonNull
  public final TextView tvEmptyView;

  public LayoutActivityInviteContactBinding(@NonNull LinearLayout rootView,
      @NonNull BaseRecyclerView contactsList, @NonNull RelativeLayout contactsListLayout,
      @NonNull RelativeLayout emptyView, @NonNull RelativeLayout permissionAdd,
      @NonNull TextView permissionBtnText, @NonNull RelativeLayout permissionFail,
      @NonNull ImageView permissionIcon, @NonNull TextView permissionSubText,
      @NonNull TextView permissionText, @NonNull TextView sendSmsBtn,
      @NonNull LayoutToolbarBinding toolbar, @NonNull TextView tvEmptyView) {
    this.rootView = rootView;
    this.contactsList = contactsList;
    this.contactsListLayout = contactsListLayout;
    this.emptyView = emptyView;
    this.permissionAdd = permissionAdd;
    this.permissionBtnText = permissionBtnText;
    this.permissionFail = permissionFail;
    this.permissionIcon = permissionIcon;
    this.permissionSubText = permissionSubText;
    this.permissionText = permissionText;
    this.sendSmsBtn = sendSmsBtn;
    this.toolbar = toolbar;
    this.tvEmptyView = tvEmptyView;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static LayoutActivityInviteContactBinding inflate(@NonNull LayoutInflater inflater) {
    // Creates the layout without a parent and without attaching it anywhere.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static LayoutActivityInviteContactBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot stays false so this returns the layout root for bind, not parent; when
    // attachToParent is true the root is added afterwards with addView, so parent must be non-null
    // in that case.
    View root = inflater.inflate(R.layout.layout_activity_invite_contact, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LayoutActivityInviteContactBinding bind(@NonNull View rootView) {
    // On the first missing view, break out with its id to report it.
    int id;
    // Views are looked up in the order written and the first null breaks out with id unchanged; if
    // both permission_icon and send_sms_btn are absent, only permission_icon is reported.
    missingId: {
      id = R.id.contacts_list;
      BaseRecyclerView contactsList = ViewBindings.findChildViewById(rootView, id);
      if (contactsList == null) {
        break missingId;
      }

      id = R.id.contacts_list_layout;
      RelativeLayout contactsListLayout = ViewBindings.findChildViewById(rootView, id);
      if (contactsListLayout == null) {
        break missingId;
      }

      id = R.id.empty_view;
      RelativeLayout emptyView = ViewBindings.findChildViewById(rootView, id);
      if (emptyView == null) {
        break missingId;
      }

      id = R.id.permission_add;
      RelativeLayout permissionAdd = ViewBindings.findChildViewById(rootView, id);
      if (permissionAdd == null) {
        break missingId;
      }

      id = R.id.permission_btn_text;
      TextView permissionBtnText = ViewBindings.findChildViewById(rootView, id);
      if (permissionBtnText == null) {
        break missingId;
      }

      id = R.id.permission_fail;
      RelativeLayout permissionFail = ViewBindings.findChildViewById(rootView, id);
      if (permissionFail == null) {
        break missingId;
      }

      id = R.id.permission_icon;
      ImageView permissionIcon = ViewBindings.findChildViewById(rootView, id);
      if (permissionIcon == null) {
        break missingId;
      }

      id = R.id.permission_sub_text;
      TextView permissionSubText = ViewBindings.findChildViewById(rootView, id);
      if (permissionSubText == null) {
        break missingId;
      }

      id = R.id.permission_text;
      TextView permissionText = ViewBindings.findChildViewById(rootView, id);
      if (permissionText == null) {
        break missingId;
      }

      id = R.id.send_sms_btn;
      TextView sendSmsBtn = ViewBindings.findChildViewById(rootView, id);
      if (sendSmsBtn == null) {
        break missingId;
      }

      id = R.id.toolbar;
      View toolbar = ViewBindings.findChildViewById(rootView, id);
      if (toolbar == null) {
        break missingId;
      }
      // The toolbar's own bind runs here, before tv_empty_view is checked, so any exception it
      // raises surfaces ahead of a missing tv_empty_view.
      LayoutToolbarBinding binding_toolbar = LayoutToolbarBinding.bind(toolbar);

      id = R.id.tv_empty_view;
      TextView tvEmptyView = ViewBindings.findChildViewById(rootView, id);
      if (tvEmptyView == null) {
        break missingId;
      }

      // The root is cast to LinearLayout, so a root of another type fails here with
      // ClassCastException.
      return new LayoutActivityInviteContactBinding((LinearLayout) rootView, contactsList,
          contactsListLayout, emptyView, permissionAdd, permissionBtnText, permissionFail,
          permissionIcon, permissionSubText, permissionText, sendSmsBtn, binding_toolbar,
          tvEmptyView);
    }
    // Converts the numeric id to its resource name, so the message identifies which view the
    // layout lacks.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
