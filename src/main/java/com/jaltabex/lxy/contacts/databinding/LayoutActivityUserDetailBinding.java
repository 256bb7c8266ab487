/*
 * Gives typed access to the views of the user detail screen layout, so callers reach each child
 * without their own findViewById calls. Creation goes through inflate, which inflates
 * R.layout.layout_activity_user_detail and passes the root to bind. bind looks up every child ID
 * in a fixed order and calls the constructor only after all lookups succeed; the constructor just
 * stores each reference in a final field. If any lookup returns null, bind stops at that ID and
 * throws a NullPointerException naming its resource, so a binding object exists only when every
 * view was found.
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
import androidx.appcompat.widget.Toolbar;
import androidx.constraintlayout.helper.widget.Flow;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.appbar.AppBarLayout;
import com.google.android.material.appbar.CollapsingToolbarLayout;
import com.jaltabex.lxy.contacts.R;
import com.jaltabex.lxy.contacts.userdetail.UserDetailBannerPager;
import com.jaltabex.lxy.contacts.userdetail.view.UserFeedView;
import com.jaltabex.lxy.contacts.userdetail.view.UserInfoCell;
import com.jaltabex.lxy.uikit.widget.FrameAvatarView;
import com.jaltabex.lxy.uikit.widget.KxVipTagView;

/**
 * Every field is final and set once by the constructor, so a binding holds the views present at
 * bind time; if a view is later removed from or replaced in the tree, the field still points at
 * the old object.
 */
public final class LayoutActivityUserDetailBinding implements ViewBinding {
  /**
   * The layout's top-level LinearLayout, the same object passed to bind rather than a child found
   * by ID; getRoot returns it.
   */
  @NonNull
  public final LinearLayout rootView;

  @NonNull
  public final TextView actionBtn;

  @NonNull
  public final TextView actionDesc;

  @NonNull
  public final RelativeLayout alertLayout;

  @NonNull
  public final TextView alertTv;

  @NonNull
  public final AppBarLayout appBar;

  @NonNull
  public final ImageView arrowRemarkTel;

  @NonNull
  public final ImageView back;

  @NonNull
  public final LinearLayout cellGroup;

  @NonNull
  public final LinearLayout chatLayout;

  /**
   * Declared as plain View, so bind accepts any view class at this ID; callers that need a subtype
   * must cast it themselves.
   */
  @NonNull
  public final View clickAreaPhotoWall;

  @NonNull
  public final FrameAvatarView favUserDetail;

  @NonNull
  public final UserFeedView feedContainer;

  @NonNull
  public final ImageView headBg;

  @NonNull
  public final ConstraintLayout hobbiesConstraint;

  /**
   * Flow is a ConstraintLayout helper, but it is still a View with an ID, so it is looked up and
   * stored like the other children.
   */
  @NonNull
  public final Flow hobbiesFlow;

  /**
   * The three info cells share a type and have separate IDs info_cell_1 to info_cell_3, so each
   * one is checked on its own and any of them can be the one named in a missing-view error.
   */
  @NonNull
  public final UserInfoCell infoCell1;

  @NonNull
  public final UserInfoCell infoCell2;

  @NonNull
  public final UserInfoCell infoCell3;

  @NonNull
  public final TextView item0;

  @NonNull
  public final TextView item1;

  @NonNull
  public final TextView item2;

  @NonNull
  public final LinearLayout llRemarkTel;

  @NonNull
  public final ImageView menuMore;

  @NonNull
  public final TextView nameMain;

  @NonNull
  public final TextView profileAge;

  @NonNull
  public final TextView profileAgent;

  @NonNull
  public final TextView profileEmpty;

  @NonNull
  public final TextView profileError;

  @NonNull
  public final LinearLayout profileLayout;

  @NonNull
  public final TextView profileLocation;

  @NonNull
  public final ImageView profileSex;

  @NonNull
  public final LinearLayout profileTag;

  @NonNull
  public final LinearLayout remarkTelContainer;

  @NonNull
  public final TextView reply;

  @NonNull
  public final RelativeLayout requestLayout;

  @NonNull
  public final CollapsingToolbarLayout scrollLayout;

  @NonNull
  public final CoordinatorLayout scvUserDetail;

  @NonNull
  public final TextView signatureText;

  /**
   * toolbar and toolbar2 are two distinct Toolbar views with separate IDs; both must exist in the
   * layout.
   */
  @NonNull
  public final Toolbar toolbar;

  @NonNull
  public final Toolbar toolbar2;

  @NonNull
  public final ImageView tvAiLabelUserDetail;

  @NonNull
  public final TextView tvClickAddPhotoWall;

  @NonNull
  public final TextView tvClickEditPhotoWall;

  @NonNull
  public final TextView tvExtrasTitle;

  @NonNull
  public final UserDetailBannerPager userDetailBannerPager;

  /**
   * Same class as userDetailBannerPager but found under its own ID, so the layout must contain
   * both pagers.
   */
  @NonNull
  public final UserDetailBannerPager userDetailBannerPagerFullScreen;

  @NonNull
  public final KxVipTagView vipTagView;

  public LayoutActivityUserDetailBinding(@NonNull LinearLayout rootView,
      @NonNull TextView actionBtn, @NonNull TextView actionDesc,
      @NonNull RelativeLayout alertLayout, @NonNull TextView alertTv, @NonNull AppBarLayout appBar,
      @NonNull ImageView arrowRemarkTel, @NonNull ImageView back, @NonNull LinearLayout cellGroup,
      @NonNull LinearLayout chatLayout, @NonNull View clickAreaPhotoWall,
      @NonNull FrameAvatarView favUserDetail, @NonNull UserFeedView feedContainer,
      @NonNull ImageView headBg, @NonNull ConstraintLayout hobbiesConstraint,
      @NonNull Flow hobbiesFlow, @NonNull UserInfoCell infoCell1, @NonNull UserInfoCell infoCell2,
      @NonNull UserInfoCell infoCell3, @NonNull TextView item0, @NonNull TextView item1,
      @NonNull TextView item2, @NonNull LinearLayout llRemarkTel, @NonNull ImageView menuMore,
      @NonNull TextView nameMain, @NonNull TextView profileAge, @NonNull TextView profileAgent,
      @NonNull TextView profileEmpty, @NonNull TextView profileError,
      @NonNull LinearLayout profileLayout, @NonNull TextView profileLocation,
      @NonNull ImageView profileSex, @NonNull LinearLayout profileTag,
      @NonNull LinearLayout remarkTelContainer, @NonNull TextView reply,
      @NonNull RelativeLayout requestLayout, @NonNull CollapsingToolbarLayout scrollLayout,
      @NonNull CoordinatorLayout scvUserDetail, @NonNull TextView signatureText,
      @NonNull Toolbar toolbar, @NonNull Toolbar toolbar2, @NonNull ImageView tvAiLabelUserDetail,
      @NonNull TextView tvClickAddPhotoWall, @NonNull TextView tvClickEditPhotoWall,
      @NonNull TextView tvExtrasTitle, @NonNull UserDetailBannerPager userDetailBannerPager,
      @NonNull UserDetailBannerPager userDetailBannerPagerFullScreen,
      @NonNull KxVipTagView vipTagView) {
    this.rootView = rootView;
    this.actionBtn = actionBtn;
    this.actionDesc = actionDesc;
    this.alertLayout = alertLayout;
    this.alertTv = alertTv;
    this.appBar = appBar;
    this.arrowRemarkTel = arrowRemarkTel;
    this.back = back;
    this.cellGroup = cellGroup;
    this.chatLayout = chatLayout;
    this.clickAreaPhotoWall = clickAreaPhotoWall;
    this.favUserDetail = favUserDetail;
    this.feedContainer = feedContainer;
    this.headBg = headBg;
    this.hobbiesConstraint = hobbiesConstraint;
    this.hobbiesFlow = hobbiesFlow;
    this.infoCell1 = infoCell1;
    this.infoCell2 = infoCell2;
    this.infoCell3 = infoCell3;
    this.item0 = item0;
    this.item1 = item1;
    this.item2 = item2;
    this.llRemarkTel = llRemarkTel;
    this.menuMore = menuMore;
    this.nameMain = nameMain;
    this.profileAge = profileAge;
    this.profileAgent = profileAgent;
    this.profileEmpty = profileEmpty;
    this.profileError = profileError;
    this.profileLayout = profileLayout;
    this.profileLocation = profileLocation;
    this.profileSex = profileSex;
    this.profileTag = profileTag;
    this.remarkTelContainer = remarkTelContainer;
    this.reply = reply;
    this.requestLayout = requestLayout;
    this.scrollLayout = scrollLayout;
    this.scvUserDetail = scvUserDetail;
    this.signatureText = signatureText;
    this.toolbar = toolbar;
    this.toolbar2 = toolbar2;
    this.tvAiLabelUserDetail = tvAiLabelUserDetail;
    this.tvClickAddPhotoWall = tvClickAddPhotoWall;
    this.tvClickEditPhotoWall = tvClickEditPhotoWall;
    this.tvExtrasTitle = tvExtrasTitle;
    this.userDetailBannerPager = userDetailBannerPager;
    this.userDetailBannerPagerFullScreen = userDetailBannerPagerFullScreen;
    this.vipTagView = vipTagView;
  }

  /**
   * Returns the LinearLayout the binding was built from, the view a caller places on screen or in
   * a container.
   */
  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  /**
   * Inflates with a null parent and no attach, so the root's XML layout params are not resolved
   * against any container and the caller must place getRoot() itself.
   */
  @NonNull
  public static LayoutActivityUserDetailBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * parent may be null only when attachToParent is false; with true and a null parent, the addView
   * call below throws a NullPointerException.
   */
  @NonNull
  public static LayoutActivityUserDetailBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passes false for attachToRoot even when attaching, so inflate returns the layout root itself
    // rather than parent, while a non-null parent still supplies the root's layout params.
    View root = inflater.inflate(R.layout.layout_activity_user_detail, parent, false);
    if (attachToParent) {
      // Adds the root as the parent's last child, after inflation has finished.
      parent.addView(root);
    }
    // bind runs after any attach, so if a child view is missing the exception is thrown with the
    // root already added to parent.
    return bind(root);
  }

  /**
   * Checks each child under rootView by resource ID, in the same order as the fields, and builds
   * the binding only when all are present. Example: if the layout lacks R.id.app_bar, the four
   * lookups before it succeed, the fifth returns null, the method throws with that ID's name, and
   * the later IDs are never checked. rootView must be a LinearLayout, or the cast before the
   * constructor call throws ClassCastException.
   */
  @NonNull
  public static LayoutActivityUserDetailBinding bind(@NonNull View rootView) {
    // Holds the ID being checked; after a break it still names the lookup that failed, and the
    // error message after the block reads it.
    int id;
    // Labeled block used as a single failure exit: each null check breaks out of it, which skips
    // the return and falls through to the throw below.
    missingId: {
      id = R.id.action_btn;
      // findChildViewById searches the views under rootView. The generic result is cast to the
      // local's type on assignment, so a view of another class under this ID throws
      // ClassCastException instead of returning null.
      TextView actionBtn = ViewBindings.findChildViewById(rootView, id);
      if (actionBtn == null) {
        break missingId;
      }

      id = R.id.action_desc;
      TextView actionDesc = ViewBindings.findChildViewById(rootView, id);
      if (actionDesc == null) {
        break missingId;
      }

      id = R.id.alert_layout;
      RelativeLayout alertLayout = ViewBindings.findChildViewById(rootView, id);
      if (alertLayout == null) {
        break missingId;
      }

      id = R.id.alert_tv;
      TextView alertTv = ViewBindings.findChildViewById(rootView, id);
      if (alertTv == null) {
        break missingId;
      }

      id = R.id.app_bar;
      AppBarLayout appBar = ViewBindings.findChildViewById(rootView, id);
      if (appBar == null) {
        break missingId;
      }

      id = R.id.arrow_remark_tel;
      ImageView arrowRemarkTel = ViewBindings.findChildViewById(rootView, id);
      if (arrowRemarkTel == null) {
        break missingId;
      }

      id = R.id.back;
      ImageView back = ViewBindings.findChildViewById(rootView, id);
      if (back == null) {
        break missingId;
      }

      id = R.id.cell_group;
      LinearLayout cellGroup = ViewBindings.findChildViewById(rootView, id);
      if (cellGroup == null) {
        break missingId;
      }

      id = R.id.chat_layout;
      LinearLayout chatLayout = ViewBindings.findChildViewById(rootView, id);
      if (chatLayout == null) {
        break missingId;
      }

      id = R.id.click_area_photo_wall;
      // Because the local is typed View, any view class with this ID passes the check.
      View clickAreaPhotoWall = ViewBindings.findChildViewById(rootView, id);
      if (clickAreaPhotoWall == null) {
        break missingId;
      }

      id = R.id.fav_user_detail;
      FrameAvatarView favUserDetail = ViewBindings.findChildViewById(rootView, id);
      if (favUserDetail == null) {
        break missingId;
      }

      id = R.id.feed_container;
      UserFeedView feedContainer = ViewBindings.findChildViewById(rootView, id);
      if (feedContainer == null) {
        break missingId;
      }

      id = R.id.head_bg;
      ImageView headBg = ViewBindings.findChildViewById(rootView, id);
      if (headBg == null) {
        break missingId;
      }

      id = R.id.hobbies_constraint;
      ConstraintLayout hobbiesConstraint = ViewBindings.findChildViewById(rootView, id);
      if (hobbiesConstraint == null) {
        break missingId;
      }

      id = R.id.hobbies_flow;
      Flow hobbiesFlow = ViewBindings.findChildViewById(rootView, id);
      if (hobbiesFlow == null) {
        break missingId;
      }

      id = R.id.info_cell_1;
      UserInfoCell infoCell1 = ViewBindings.findChildViewById(rootView, id);
      if (infoCell1 == null) {
        break missingId;
      }

      id = R.id.info_cell_2;
      UserInfoCell infoCell2 = ViewBindings.findChildViewById(rootView, id);
      if (infoCell2 == null) {
        break missingId;
      }

      id = R.id.info_cell_3;
      UserInfoCell infoCell3 = ViewBindings.findChildViewById(rootView, id);
      if (infoCell3 == null) {
        break missingId;
      }

      id = R.id.item0;
      TextView item0 = ViewBindings.findChildViewById(rootView, id);
      if (item0 == null) {
        break missingId;
      }

      id = R.id.item1;
      TextView item1 = ViewBindings.findChildViewById(rootView, id);
      if (item1 == null) {
        break missingId;
      }

      id = R.id.item2;
      TextView item2 = ViewBindings.findChildViewById(rootView, id);
      if (item2 == null) {
        break missingId;
      }

      id = R.id.ll_remark_tel;
      LinearLayout llRemarkTel = ViewBindings.findChildViewById(rootView, id);
      if (llRemarkTel == null) {
        break missingId;
      }

      id = R.id.menu_more;
      ImageView menuMore = ViewBindings.findChildViewById(rootView, id);
      if (menuMore == null) {
        break missingId;
      }

      // The only ID in this method written in camelCase instead of with underscores; the R.id name
      // must match the layout exactly.
      id = R.id.nameMain;
      TextView nameMain = ViewBindings.findChildViewById(rootView, id);
      if (nameMain == null) {
        break missingId;
      }

      id = R.id.profile_age;
      TextView profileAge = ViewBindings.findChildViewById(rootView, id);
      if (profileAge == null) {
        break missingId;
      }

      id = R.id.profile_agent;
      TextView profileAgent = ViewBindings.findChildViewById(rootView, id);
      if (profileAgent == null) {
        break missingId;
      }

      id = R.id.profile_empty;
      TextView profileEmpty = ViewBindings.findChildViewById(rootView, id);
      if (profileEmpty == null) {
        break missingId;
      }

      id = R.id.profile_error;
      TextView profileError = ViewBindings.findChildViewById(rootView, id);
      if (profileError == null) {
        break missingId;
      }

      id = R.id.profile_layout;
      LinearLayout profileLayout = ViewBindings.findChildViewById(rootView, id);
      if (profileLayout == null) {
        break missingId;
      }

      id = R.id.profile_location;
      TextView profileLocation = ViewBindings.findChildViewById(rootView, id);
      if (profileLocation == null) {
        break missingId;
      }

      id = R.id.profile_sex;
      ImageView profileSex = ViewBindings.findChildViewById(rootView, id);
      if (profileSex == null) {
        break missingId;
      }

      id = R.id.profile_tag;
      LinearLayout profileTag = ViewBindings.findChildViewById(rootView, id);
      if (profileTag == null) {
        break missingId;
      }

      id = R.id.remark_tel_container;
      LinearLayout remarkTelContainer = ViewBindings.findChildViewById(rootView, id);
      if (remarkTelContainer == null) {
        break missingId;
      }

      id = R.id.reply;
      TextView reply = ViewBindings.findChildViewById(rootView, id);
      if (reply == null) {
        break missingId;
      }

      id = R.id.request_layout;
      RelativeLayout requestLayout = ViewBindings.findChildViewById(rootView, id);
      if (requestLayout == null) {
        break missingId;
      }

      id = R.id.scroll_layout;
      CollapsingToolbarLayout scrollLayout = ViewBindings.findChildViewById(rootView, id);
      if (scrollLayout == null) {
        break missingId;
      }

      id = R.id.scv_user_detail;
      CoordinatorLayout scvUserDetail = ViewBindings.findChildViewById(rootView, id);
      if (scvUserDetail == null) {
        break missingId;
      }

      id = R.id.signature_text;
      TextView signatureText = ViewBindings.findChildViewById(rootView, id);
      if (signatureText == null) {
        break missingId;
      }

      // Each Toolbar is checked separately, so a layout with only one of the two still fails at
      // whichever ID is missing.
      id = R.id.toolbar;
      Toolbar toolbar = ViewBindings.findChildViewById(rootView, id);
      if (toolbar == null) {
        break missingId;
      }

      id = R.id.toolbar2;
      Toolbar toolbar2 = ViewBindings.findChildViewById(rootView, id);
      if (toolbar2 == null) {
        break missingId;
      }

      id = R.id.tv_ai_label_user_detail;
      ImageView tvAiLabelUserDetail = ViewBindings.findChildViewById(rootView, id);
      if (tvAiLabelUserDetail == null) {
        break missingId;
      }

      id = R.id.tv_click_add_photo_wall;
      TextView tvClickAddPhotoWall = ViewBindings.findChildViewById(rootView, id);
      if (tvClickAddPhotoWall == null) {
        break missingId;
      }

      id = R.id.tv_click_edit_photo_wall;
      TextView tvClickEditPhotoWall = ViewBindings.findChildViewById(rootView, id);
      if (tvClickEditPhotoWall == null) {
        break missingId;
      }

      id = R.id.tv_extras_title;
      TextView tvExtrasTitle = ViewBindings.findChildViewById(rootView, id);
      if (tvExtrasTitle == null) {
        break missingId;
      }

      id = R.id.user_detail_banner_pager;
      UserDetailBannerPager userDetailBannerPager = ViewBindings.findChildViewById(rootView, id);
      if (userDetailBannerPager == null) {
        break missingId;
      }

      id = R.id.user_detail_banner_pager_full_screen;
      // A second lookup for the same class under a different ID; finding the first pager does not
      // satisfy this check.
      UserDetailBannerPager userDetailBannerPagerFullScreen = ViewBindings.findChildViewById(rootView, id);
      if (userDetailBannerPagerFullScreen == null) {
        break missingId;
      }

      id = R.id.vip_tag_view;
      KxVipTagView vipTagView = ViewBindings.findChildViewById(rootView, id);
      if (vipTagView == null) {
        break missingId;
      }

      // Reached only when every lookup above returned a view. The cast to LinearLayout is where a
      // root of any other type fails.
      return new LayoutActivityUserDetailBinding((LinearLayout) rootView, actionBtn, actionDesc,
          alertLayout, alertTv, appBar, arrowRemarkTel, back, cellGroup, chatLayout,
          clickAreaPhotoWall, favUserDetail, feedContainer, headBg, hobbiesConstraint, hobbiesFlow,
          infoCell1, infoCell2, infoCell3, item0, item1, item2, llRemarkTel, menuMore, nameMain,
          profileAge, profileAgent, profileEmpty, profileError, profileLayout, profileLocation,
          profileSex, profileTag, remarkTelContainer, reply, requestLayout, scrollLayout,
          scvUserDetail, signatureText, toolbar, toolbar2, tvAiLabelUserDetail,
          tvClickAddPhotoWall, tvClickEditPhotoWall, tvExtrasTitle, userDetailBannerPager,
          userDetailBannerPagerFullScreen, vipTagView);
    }
    // Turns the failing numeric ID into its full resource name for the message; getResourceName
    // throws Resources.NotFoundException if the ID is not a known resource.
    String missingId = rootView.getResources().getResourceName(id);
    // A NullPointerException fits the null lookup result; the message is the fixed prefix followed
    // by the resource name of the missing view.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
