/*
 * Gives typed access to the activity_low_deal_recommend layout. It holds an add-friend action, its
 * container, a recommendation RecyclerView, a StateView and an included toolbar. Both inflate
 * overloads build the tree and pass its root to bind, which looks up five children in order and
 * wraps the toolbar include in its uikit binding class. A missing child stops bind with a
 * NullPointerException that names its resource.
 */
package com.jaltabex.lxy.contacts.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.jaltabex.lxy.contacts.R;
import com.jaltabex.lxy.uikit.databinding.LayoutToolbarCustomPhoneContactRecommendBinding;
import com.jaltabex.lxy.uikit.listui.widget.StateView;

public final class ActivityLowDealRecommendBinding implements ViewBinding {
  @NonNull
  public final LinearLayout rootView;

  @NonNull
  public final TextView actionAddFriend;

  @NonNull
  public final RelativeLayout actionAddFriendLayout;

  /**
   * This field is found under the id rv_recommend, not recommend_list, so searches of the layout
   * and error messages use that id name.
   */
  @NonNull
  public final RecyclerView recommendList;

  @NonNull
  public final StateView stateView;

  /**
   * A binding from the uikit module rather than a view; the toolbar's inner views are reached
   * through it.
   */
  @NonNull
  public final LayoutToolbarCustomPhoneContactRecommendBinding toolbar;

  /**
   * Stores the arguments as given; only bind checks that they are present.
   */
  public ActivityLowDealRecommendBinding(@NonNull LinearLayout rootView,
      @NonNull TextView actionAddFriend, @NonNull RelativeLayout actionAddFriendLayout,
      @NonNull RecyclerView recommendList, @NonNull StateView stateView,
      @NonNull LayoutToolbarCustomPhoneContactRecommendBinding toolbar) {
    this.rootView = rootView;
    this.actionAddFriend = actionAddFriend;
    this.actionAddFriendLayout = actionAddFriendLayout;
    this.recommendList = recommendList;
    this.stateView = stateView;
    this.toolbar = toolbar;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityLowDealRecommendBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates with no parent, so the root gets no parent layout params and stays detached.
    return inflate(inflater, null, false);
  }

  /**
   * If attachToParent is true, parent must be non-null, because addView is called on it.
   */
  @NonNull
  public static ActivityLowDealRecommendBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Attach is passed as false so bind sees the layout's own root rather than the parent that
    // LayoutInflater returns when attaching; attaching happens by hand below.
    View root = inflater.inflate(R.layout.activity_low_deal_recommend, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityLowDealRecommendBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first required view that is missing.
    int id;
    // id is set before every search so that, after a break, it names the failing view; the search
    // stops at the first gap.
    missingId: {
      id = R.id.action_add_friend;
      TextView actionAddFriend = ViewBindings.findChildViewById(rootView, id);
      if (actionAddFriend == null) {
        break missingId;
      }

      id = R.id.action_add_friend_layout;
      RelativeLayout actionAddFriendLayout = ViewBindings.findChildViewById(rootView, id);
      if (actionAddFriendLayout == null) {
        break missingId;
      }

      // Example: if this list is absent, the exception reports the rv_recommend id name, not the
      // field name recommendList.
      id = R.id.rv_recommend;
      RecyclerView recommendList = ViewBindings.findChildViewById(rootView, id);
      if (recommendList == null) {
        break missingId;
      }

      id = R.id.state_view;
      StateView stateView = ViewBindings.findChildViewById(rootView, id);
      if (stateView == null) {
        break missingId;
      }

      id = R.id.toolbar;
      // The include is fetched as a plain View and bound only after the null check, so the nested
      // bind never receives null.
      View toolbar = ViewBindings.findChildViewById(rootView, id);
      if (toolbar == null) {
        break missingId;
      }
      LayoutToolbarCustomPhoneContactRecommendBinding binding_toolbar = LayoutToolbarCustomPhoneContactRecommendBinding.bind(toolbar);

      // Reached only when all five lookups succeed; the cast assumes the layout's root is a
      // LinearLayout.
      return new ActivityLowDealRecommendBinding((LinearLayout) rootView, actionAddFriend,
          actionAddFriendLayout, recommendList, stateView, binding_toolbar);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
