/*
 * Holds typed references to the views of a ConstraintLayout-rooted header: an avatar, name, age,
 * city and bio texts, gender and tag icons, a chip group, two buttons with icon and label each,
 * and count texts inside stat containers. bind resolves 26 child views by id in a fixed order and
 * builds the binding only when all are found. Otherwise it throws a NullPointerException carrying
 * the resource name of the first missing id. The constructor only stores references in final
 * fields, and getRoot hands back the root typed as ConstraintLayout.
 */
package com.jaltabex.lxy.stroll.databinding;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.chip.ChipGroup;
import com.jaltabex.lxy.stroll.R;
import com.jaltabex.lxy.uikit.widget.KxAvatarView;

public final class LayoutStrollProfileHeaderBinding implements ViewBinding {
  @NonNull
  public final ConstraintLayout rootView;

  /**
   * Typed as ConstraintLayout, while btnFollow is a LinearLayout. bind casts each lookup to the
   * declared field type, so changing a container's class in the layout means changing it here as
   * well.
   */
  @NonNull
  public final ConstraintLayout btnAddFriend;

  @NonNull
  public final LinearLayout btnContainerVisitor;

  @NonNull
  public final LinearLayout btnFollow;

  @NonNull
  public final ChipGroup chipGroupTags;

  @NonNull
  public final LinearLayout fansContainer;

  @NonNull
  public final LinearLayout followsContainer;

  @NonNull
  public final ImageView ivAiTag;

  /**
   * Found by id like the rest, but the match must be a KxAvatarView or a subclass of it, or the
   * assignment in bind throws ClassCastException.
   */
  @NonNull
  public final KxAvatarView ivAvatar;

  @NonNull
  public final ImageView ivBtnAddFriendIcon;

  @NonNull
  public final ImageView ivBtnFollowIcon;

  @NonNull
  public final ImageView ivGender;

  @NonNull
  public final LinearLayout likesContainer;

  @NonNull
  public final LinearLayout postsContainer;

  @NonNull
  public final LinearLayout statsContainer;

  @NonNull
  public final LinearLayout tagsContainer;

  @NonNull
  public final TextView tvAddCost;

  @NonNull
  public final TextView tvAge;

  @NonNull
  public final TextView tvBio;

  @NonNull
  public final TextView tvBtnAddFriendText;

  @NonNull
  public final TextView tvBtnFollowText;

  @NonNull
  public final TextView tvCity;

  /**
   * Both this and tvFollowersCount are TextView, so exchanging them in the constructor call or in
   * bind compiles cleanly but shows each count in the other's view.
   */
  @NonNull
  public final TextView tvFollowCount;

  @NonNull
  public final TextView tvFollowersCount;

  @NonNull
  public final TextView tvLikesCount;

  @NonNull
  public final TextView tvNickname;

  @NonNull
  public final TextView tvPostsCount;

  /**
   * Takes the root plus 26 children in the same order bind passes them: 11 TextView, 8
   * LinearLayout and 4 ImageView among them. Because of that, a reordering that swaps two
   * parameters of one type goes unnoticed by the compiler. No argument is checked for null at
   * runtime.
   */
  public LayoutStrollProfileHeaderBinding(@NonNull ConstraintLayout rootView,
      @NonNull ConstraintLayout btnAddFriend, @NonNull LinearLayout btnContainerVisitor,
      @NonNull LinearLayout btnFollow, @NonNull ChipGroup chipGroupTags,
      @NonNull LinearLayout fansContainer, @NonNull LinearLayout followsContainer,
      @NonNull ImageView ivAiTag, @NonNull KxAvatarView ivAvatar,
      @NonNull ImageView ivBtnAddFriendIcon, @NonNull ImageView ivBtnFollowIcon,
      @NonNull ImageView ivGender, @NonNull LinearLayout likesContainer,
      @NonNull LinearLayout postsContainer, @NonNull LinearLayout statsContainer,
      @NonNull LinearLayout tagsContainer, @NonNull TextView tvAddCost, @NonNull TextView tvAge,
      @NonNull TextView tvBio, @NonNull TextView tvBtnAddFriendText,
      @NonNull TextView tvBtnFollowText, @NonNull TextView tvCity, @NonNull TextView tvFollowCount,
      @NonNull TextView tvFollowersCount, @NonNull TextView tvLikesCount,
      @NonNull TextView tvNickname, @NonNull TextView tvPostsCount) {
    this.rootView = rootView;
    this.btnAddFriend = btnAddFriend;
    this.btnContainerVisitor = btnContainerVisitor;
    this.btnFollow = btnFollow;
    this.chipGroupTags = chipGroupTags;
    this.fansContainer = fansContainer;
    this.followsContainer = followsContainer;
    this.ivAiTag = ivAiTag;
    this.ivAvatar = ivAvatar;
    this.ivBtnAddFriendIcon = ivBtnAddFriendIcon;
    this.ivBtnFollowIcon = ivBtnFollowIcon;
    this.ivGender = ivGender;
    this.likesContainer = likesContainer;
    this.postsContainer = postsContainer;
    this.statsContainer = statsContainer;
    this.tagsContainer = tagsContainer;
    this.tvAddCost = tvAddCost;
    this.tvAge = tvAge;
    this.tvBio = tvBio;
    this.tvBtnAddFriendText = tvBtnAddFriendText;
    this.tvBtnFollowText = tvBtnFollowText;
    this.tvCity = tvCity;
    this.tvFollowCount = tvFollowCount;
    this.tvFollowersCount = tvFollowersCount;
    this.tvLikesCount = tvLikesCount;
    this.tvNickname = tvNickname;
    this.tvPostsCount = tvPostsCount;
  }

  /**
   * Returns the stored root with its concrete ConstraintLayout type rather than the plain View the
   * interface declares.
   */
  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static LayoutStrollProfileHeaderBinding bind(@NonNull View rootView) {
    // Holds the id of the lookup currently in progress. After a break it is still the id that
    // failed, which the code after the block turns into a name.
    int id;
    // Breaks out with the id of the first missing view.
    missingId: {
      // Worked case: if only tvBio is missing, the 17 lookups from btnAddFriend through tvAge
      // succeed, the 18th returns null, id stays R.id.tvBio, and the exception message ends in
      // id/tvBio. Later ids such as tvCity are never looked up in that run.
      id = R.id.btnAddFriend;
      ConstraintLayout btnAddFriend = ViewBindings.findChildViewById(rootView, id);
      if (btnAddFriend == null) {
        break missingId;
      }

      id = R.id.btnContainerVisitor;
      LinearLayout btnContainerVisitor = ViewBindings.findChildViewById(rootView, id);
      if (btnContainerVisitor == null) {
        break missingId;
      }

      id = R.id.btnFollow;
      LinearLayout btnFollow = ViewBindings.findChildViewById(rootView, id);
      if (btnFollow == null) {
        break missingId;
      }

      id = R.id.chipGroupTags;
      // The id must resolve to a ChipGroup from the Material components library, or to a subclass
      // of it; any other class fails the assignment rather than the null check.
      ChipGroup chipGroupTags = ViewBindings.findChildViewById(rootView, id);
      if (chipGroupTags == null) {
        break missingId;
      }

      id = R.id.fansContainer;
      LinearLayout fansContainer = ViewBindings.findChildViewById(rootView, id);
      if (fansContainer == null) {
        break missingId;
      }

      id = R.id.followsContainer;
      LinearLayout followsContainer = ViewBindings.findChildViewById(rootView, id);
      if (followsContainer == null) {
        break missingId;
      }

      id = R.id.ivAiTag;
      ImageView ivAiTag = ViewBindings.findChildViewById(rootView, id);
      if (ivAiTag == null) {
        break missingId;
      }

      id = R.id.ivAvatar;
      KxAvatarView ivAvatar = ViewBindings.findChildViewById(rootView, id);
      if (ivAvatar == null) {
        break missingId;
      }

      id = R.id.ivBtnAddFriendIcon;
      ImageView ivBtnAddFriendIcon = ViewBindings.findChildViewById(rootView, id);
      if (ivBtnAddFriendIcon == null) {
        break missingId;
      }

      id = R.id.ivBtnFollowIcon;
      ImageView ivBtnFollowIcon = ViewBindings.findChildViewById(rootView, id);
      if (ivBtnFollowIcon == null) {
        break missingId;
      }

      id = R.id.ivGender;
      ImageView ivGender = ViewBindings.findChildViewById(rootView, id);
      if (ivGender == null) {
        break missingId;
      }

      id = R.id.likesContainer;
      LinearLayout likesContainer = ViewBindings.findChildViewById(rootView, id);
      if (likesContainer == null) {
        break missingId;
      }

      id = R.id.postsContainer;
      LinearLayout postsContainer = ViewBindings.findChildViewById(rootView, id);
      if (postsContainer == null) {
        break missingId;
      }

      id = R.id.statsContainer;
      LinearLayout statsContainer = ViewBindings.findChildViewById(rootView, id);
      if (statsContainer == null) {
        break missingId;
      }

      id = R.id.tagsContainer;
      LinearLayout tagsContainer = ViewBindings.findChildViewById(rootView, id);
      if (tagsContainer == null) {
        break missingId;
      }

      id = R.id.tvAddCost;
      TextView tvAddCost = ViewBindings.findChildViewById(rootView, id);
      if (tvAddCost == null) {
        break missingId;
      }

      id = R.id.tvAge;
      TextView tvAge = ViewBindings.findChildViewById(rootView, id);
      if (tvAge == null) {
        break missingId;
      }

      id = R.id.tvBio;
      TextView tvBio = ViewBindings.findChildViewById(rootView, id);
      if (tvBio == null) {
        break missingId;
      }

      id = R.id.tvBtnAddFriendText;
      TextView tvBtnAddFriendText = ViewBindings.findChildViewById(rootView, id);
      if (tvBtnAddFriendText == null) {
        break missingId;
      }

      id = R.id.tvBtnFollowText;
      TextView tvBtnFollowText = ViewBindings.findChildViewById(rootView, id);
      if (tvBtnFollowText == null) {
        break missingId;
      }

      id = R.id.tvCity;
      TextView tvCity = ViewBindings.findChildViewById(rootView, id);
      if (tvCity == null) {
        break missingId;
      }

      id = R.id.tvFollowCount;
      TextView tvFollowCount = ViewBindings.findChildViewById(rootView, id);
      if (tvFollowCount == null) {
        break missingId;
      }

      id = R.id.tvFollowersCount;
      TextView tvFollowersCount = ViewBindings.findChildViewById(rootView, id);
      if (tvFollowersCount == null) {
        break missingId;
      }

      id = R.id.tvLikesCount;
      TextView tvLikesCount = ViewBindings.findChildViewById(rootView, id);
      if (tvLikesCount == null) {
        break missingId;
      }

      id = R.id.tvNickname;
      TextView tvNickname = ViewBindings.findChildViewById(rootView, id);
      if (tvNickname == null) {
        break missingId;
      }

      id = R.id.tvPostsCount;
      TextView tvPostsCount = ViewBindings.findChildViewById(rootView, id);
      if (tvPostsCount == null) {
        break missingId;
      }

      // Runs only after every one of the 26 lookups returned a view. The root cast fails with
      // ClassCastException if bind was given a non-ConstraintLayout view.
      return new LayoutStrollProfileHeaderBinding((ConstraintLayout) rootView, btnAddFriend,
          btnContainerVisitor, btnFollow, chipGroupTags, fansContainer, followsContainer, ivAiTag,
          ivAvatar, ivBtnAddFriendIcon, ivBtnFollowIcon, ivGender, likesContainer, postsContainer,
          statsContainer, tagsContainer, tvAddCost, tvAge, tvBio, tvBtnAddFriendText,
          tvBtnFollowText, tvCity, tvFollowCount, tvFollowersCount, tvLikesCount, tvNickname,
          tvPostsCount);
    }
    // Converts the failing id into its full resource name so the message identifies the view by
    // name rather than by number.
    String missingId = rootView.getResources().getResourceName(id);
    // Unchecked exception, so callers of bind need no try block; a missing view surfaces as a
    // crash carrying the resource name.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
