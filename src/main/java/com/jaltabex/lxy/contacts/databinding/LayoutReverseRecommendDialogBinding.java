/*
 * Exposes the views of a recommendation popup as final fields: a LinearLayout root, a
 * ConstraintLayout content area, a contact ListView, a title, a close image, a one-tap add button
 * and a FrameLayout area for it. inflate builds the tree from
 * R.layout.layout_reverse_recommend_dialog, and bind resolves the six children in order before
 * constructing the object. Any instance obtained from inflate or bind therefore has all six fields
 * set.
 */
package com.jaltabex.lxy.contacts.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.jaltabex.lxy.contacts.R;

public final class LayoutReverseRecommendDialogBinding implements ViewBinding {
  @NonNull
  public final LinearLayout rootView;

  @NonNull
  public final TextView btnOneKeyAdd;

  @NonNull
  public final ConstraintLayout contentView;

  @NonNull
  public final ImageView closeRecommendFriendsPop;

  @NonNull
  public final ListView listContacts;

  @NonNull
  public final FrameLayout oneKeyAddArea;

  @NonNull
  public final TextView titlePop;

  public LayoutReverseRecommendDialogBinding(@NonNull LinearLayout rootView,
      @NonNull TextView btnOneKeyAdd, @NonNull ConstraintLayout contentView,
      @NonNull ImageView closeRecommendFriendsPop, @NonNull ListView listContacts,
      @NonNull FrameLayout oneKeyAddArea, @NonNull TextView titlePop) {
    this.rootView = rootView;
    this.btnOneKeyAdd = btnOneKeyAdd;
    this.contentView = contentView;
    this.closeRecommendFriendsPop = closeRecommendFriendsPop;
    this.listContacts = listContacts;
    this.oneKeyAddArea = oneKeyAddArea;
    this.titlePop = titlePop;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static LayoutReverseRecommendDialogBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static LayoutReverseRecommendDialogBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // A true attachToParent requires a non-null parent, because addView is called on it directly.
    View root = inflater.inflate(R.layout.layout_reverse_recommend_dialog, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LayoutReverseRecommendDialogBinding bind(@NonNull View rootView) {
    // Each required child is looked up in turn; the first missing one is reported by name.
    int id;
    missingId: {
      id = R.id.btn_one_key_add;
      TextView btnOneKeyAdd = ViewBindings.findChildViewById(rootView, id);
      if (btnOneKeyAdd == null) {
        break missingId;
      }

      id = R.id.content_view;
      ConstraintLayout contentView = ViewBindings.findChildViewById(rootView, id);
      if (contentView == null) {
        break missingId;
      }

      // Field names drop the iv_ and tv_ prefixes of their ids, here and for tv_title_pop. Look up
      // iv_close_recommend_friends_pop in the layout, not closeRecommendFriendsPop.
      id = R.id.iv_close_recommend_friends_pop;
      ImageView closeRecommendFriendsPop = ViewBindings.findChildViewById(rootView, id);
      if (closeRecommendFriendsPop == null) {
        break missingId;
      }

      id = R.id.list_contacts;
      // bind sets no adapter on the ListView, so callers must attach one before any rows appear.
      ListView listContacts = ViewBindings.findChildViewById(rootView, id);
      if (listContacts == null) {
        break missingId;
      }

      id = R.id.one_key_add_area;
      FrameLayout oneKeyAddArea = ViewBindings.findChildViewById(rootView, id);
      if (oneKeyAddArea == null) {
        break missingId;
      }

      id = R.id.tv_title_pop;
      TextView titlePop = ViewBindings.findChildViewById(rootView, id);
      if (titlePop == null) {
        break missingId;
      }

      // This is reached only when all six lookups returned non-null. The cast then requires a
      // LinearLayout root, or it throws ClassCastException.
      return new LayoutReverseRecommendDialogBinding((LinearLayout) rootView, btnOneKeyAdd,
          contentView, closeRecommendFriendsPop, listContacts, oneKeyAddArea, titlePop);
    }
    // getResourceName turns the int back into package:type/entry form, for example
    // com.jaltabex.lxy.contacts:id/list_contacts when the list is missing.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
