/*
 * Wraps the phone-contact layout so callers can use typed view fields. The layout holds a contact
 * list, a permission prompt, a top group header and an empty-state text. inflate builds the tree
 * and passes it to bind. bind looks up every required view in a fixed order, stops at the first
 * one that is missing, and throws with that view's resource name. The included toolbar is exposed
 * as its own nested binding.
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

public final class LayoutActivityPhoneContactBinding implements ViewBinding {
  @NonNull
  public final LinearLayout rootView;

  /**
   * The list view, found under contacts_list and cast to BaseRecyclerView, so the layout must
   * declare that widget type.
   */
  @NonNull
  public final BaseRecyclerView contactsList;

  @NonNull
  public final RelativeLayout contactsListLayout;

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

  /**
   * Nested binding for the included toolbar, built from the view found under R.id.toolbar.
   */
  @NonNull
  public final LayoutToolbarBinding toolbar;

  @NonNull
  public final TextView topGroupDesc;

  @NonNull
  public final LinearLayout topGroupLayout;

  @NonNull
  public final TextView topGroupTitle;

  /**
   * Bound from the view whose id is tv_empty_view; the field name omits the tv_ prefix.
   */
  @NonNull
  public final TextView emptyView;

  public LayoutActivityPhoneContactBinding(@NonNull LinearLayout rootView,
      @NonNull BaseRecyclerView contactsList, @NonNull RelativeLayout contactsListLayout,
      @NonNull RelativeLayout permissionAdd, @NonNull TextView permissionBtnText,
      @NonNull RelativeLayout permissionFail, @NonNull ImageView permissionIcon,
      @NonNull TextView permissionSubText, @NonNull TextView permissionText,
      @NonNull LayoutToolbarBinding toolbar, @NonNull TextView topGroupDesc,
      @NonNull LinearLayout topGroupLayout, @NonNull TextView topGroupTitle,
      @NonNull TextView emptyView) {
    this.rootView = rootView;
    this.contactsList = contactsList;
    this.contactsListLayout = contactsListLayout;
    this.permissionAdd = permissionAdd;
    this.permissionBtnText = permissionBtnText;
    this.permissionFail = permissionFail;
    this.permissionIcon = permissionIcon;
    this.permissionSubText = permissionSubText;
    this.permissionText = permissionText;
    this.toolbar = toolbar;
    this.topGroupDesc = topGroupDesc;
    this.topGroupLayout = topGroupLayout;
    this.topGroupTitle = topGroupTitle;
    this.emptyView = emptyView;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static LayoutActivityPhoneContactBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static LayoutActivityPhoneContactBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Never attaches through the inflater, so the returned view is the layout's own root and not
    // the parent; bind depends on getting that root.
    View root = inflater.inflate(R.layout.layout_activity_phone_contact, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LayoutActivityPhoneContactBinding bind(@NonNull View rootView) {
    // Leaves the block with id set to the first required view that is missing.
    int id;
    // id always holds the id of the view being looked up, so a break leaves it on the first one
    // that is missing. Example: with permission_icon absent, the lookups stop there and
    // permission_text onward are skipped.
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

      id = R.id.toolbar;
      View toolbar = ViewBindings.findChildViewById(rootView, id);
      if (toolbar == null) {
        break missingId;
      }
      // The toolbar binding is created here, before the three top-group views and the empty view
      // are checked. If one of those later views is missing, this binding is simply dropped when
      // the exception is thrown.
      LayoutToolbarBinding binding_toolbar = LayoutToolbarBinding.bind(toolbar);

      id = R.id.top_group_desc;
      TextView topGroupDesc = ViewBindings.findChildViewById(rootView, id);
      if (topGroupDesc == null) {
        break missingId;
      }

      id = R.id.top_group_layout;
      LinearLayout topGroupLayout = ViewBindings.findChildViewById(rootView, id);
      if (topGroupLayout == null) {
        break missingId;
      }

      id = R.id.top_group_title;
      TextView topGroupTitle = ViewBindings.findChildViewById(rootView, id);
      if (topGroupTitle == null) {
        break missingId;
      }

      id = R.id.tv_empty_view;
      TextView emptyView = ViewBindings.findChildViewById(rootView, id);
      if (emptyView == null) {
        break missingId;
      }

      // Reached only when all thirteen lookups found their views; rootView must be a LinearLayout
      // or the cast throws ClassCastException.
      return new LayoutActivityPhoneContactBinding((LinearLayout) rootView, contactsList,
          contactsListLayout, permissionAdd, permissionBtnText, permissionFail, permissionIcon,
          permissionSubText, permissionText, binding_toolbar, topGroupDesc, topGroupLayout,
          topGroupTitle, emptyView);
    }
    // Converts the numeric id left by the break into its full resource name for the exception
    // message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
