/*
 * Binds the list_item_low_deal_recommend layout: a ConstraintLayout root with seven required
 * children, two of them AppCompatTextViews. inflate builds the item unattached and passes it to
 * bind. bind checks the children in the order avatar, desc, gender, img_select, ll_nick_sex,
 * nick_name, tag_list, exits at the first null and throws with that id's resource name. On success
 * the root is cast and all references are stored in final fields.
 */
package com.jaltabex.lxy.contacts.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.jaltabex.lxy.contacts.R;
import com.jaltabex.lxy.uikit.widget.KxAvatarView;

public final class ListItemLowDealRecommendBinding implements ViewBinding {
  @NonNull
  public final ConstraintLayout rootView;

  @NonNull
  public final KxAvatarView avatarView;

  @NonNull
  public final AppCompatTextView descText;

  @NonNull
  public final ImageView genderIcon;

  @NonNull
  public final ImageView selectIcon;

  @NonNull
  public final LinearLayout nickSexLayout;

  @NonNull
  public final AppCompatTextView nickNameText;

  /**
   * Typed as a LinearLayout; bind only requires the tag_list view to exist and does not look at
   * its children.
   */
  @NonNull
  public final LinearLayout tagList;

  /**
   * Assigns each reference unchanged and performs no checks; the non-null guarantee comes from
   * bind.
   */
  public ListItemLowDealRecommendBinding(@NonNull ConstraintLayout rootView,
      @NonNull KxAvatarView avatarView, @NonNull AppCompatTextView descText,
      @NonNull ImageView genderIcon, @NonNull ImageView selectIcon,
      @NonNull LinearLayout nickSexLayout, @NonNull AppCompatTextView nickNameText,
      @NonNull LinearLayout tagList) {
    this.rootView = rootView;
    this.avatarView = avatarView;
    this.descText = descText;
    this.genderIcon = genderIcon;
    this.selectIcon = selectIcon;
    this.nickSexLayout = nickSexLayout;
    this.nickNameText = nickNameText;
    this.tagList = tagList;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ListItemLowDealRecommendBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent is used only for layout params here; attachToParent alone decides whether the
    // view is added.
    View root = inflater.inflate(R.layout.list_item_low_deal_recommend, parent, false);
    if (attachToParent) {
      // A null parent with attachToParent true fails at this addView call.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ListItemLowDealRecommendBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      // The lookup order decides which id a failure reports: if both gender and tag_list are
      // absent, the block breaks at gender and the message names gender.
      id = R.id.avatar;
      KxAvatarView avatarView = ViewBindings.findChildViewById(rootView, id);
      if (avatarView == null) {
        break missingId;
      }

      id = R.id.desc;
      AppCompatTextView descText = ViewBindings.findChildViewById(rootView, id);
      if (descText == null) {
        break missingId;
      }

      id = R.id.gender;
      ImageView genderIcon = ViewBindings.findChildViewById(rootView, id);
      if (genderIcon == null) {
        break missingId;
      }

      id = R.id.img_select;
      ImageView selectIcon = ViewBindings.findChildViewById(rootView, id);
      if (selectIcon == null) {
        break missingId;
      }

      id = R.id.ll_nick_sex;
      LinearLayout nickSexLayout = ViewBindings.findChildViewById(rootView, id);
      if (nickSexLayout == null) {
        break missingId;
      }

      id = R.id.nick_name;
      AppCompatTextView nickNameText = ViewBindings.findChildViewById(rootView, id);
      if (nickNameText == null) {
        break missingId;
      }

      id = R.id.tag_list;
      LinearLayout tagList = ViewBindings.findChildViewById(rootView, id);
      if (tagList == null) {
        break missingId;
      }

      // The cast happens only after all seven lookups succeed, so a non-ConstraintLayout root
      // throws ClassCastException at this point.
      return new ListItemLowDealRecommendBinding((ConstraintLayout) rootView, avatarView, descText,
          genderIcon, selectIcon, nickSexLayout, nickNameText, tagList);
    }
    // Reached only by a break, with id set to the first child id that was not found.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
