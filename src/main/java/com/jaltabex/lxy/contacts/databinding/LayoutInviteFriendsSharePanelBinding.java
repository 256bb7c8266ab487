/*
 * Holds typed references to the views of the invite-friends share panel layout: a ConstraintLayout
 * root with a close image, two text views and three LinearLayout entries named qq, sms and wechat.
 * inflate builds R.layout.layout_invite_friends_share_panel and hands its root to bind. bind looks
 * up each child by id and only then constructs the binding, so callers can read the public final
 * fields directly. If any child cannot be found, bind throws rather than returning a partial
 * binding.
 */
package com.jaltabex.lxy.contacts.databinding;

import com.jaltabex.lxy.contacts.R;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;


public final class LayoutInviteFriendsSharePanelBinding implements ViewBinding {
  @NonNull
  public final ConstraintLayout rootView;

  @NonNull
  public final AppCompatImageView close;

  @NonNull
  public final AppCompatTextView commentTitle;

  @NonNull
  public final LinearLayout qq;

  @NonNull
  public final AppCompatTextView shareTo;

  @NonNull
  public final LinearLayout sms;

  @NonNull
  public final LinearLayout wechat;

  public LayoutInviteFriendsSharePanelBinding(@NonNull ConstraintLayout rootView,
      @NonNull AppCompatImageView close, @NonNull AppCompatTextView commentTitle,
      @NonNull LinearLayout qq, @NonNull AppCompatTextView shareTo, @NonNull LinearLayout sms,
      @NonNull LinearLayout wechat) {
    this.rootView = rootView;
    this.close = close;
    this.commentTitle = commentTitle;
    this.qq = qq;
    this.shareTo = shareTo;
    this.sms = sms;
    this.wechat = wechat;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static LayoutInviteFriendsSharePanelBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating with attachToParent false makes the inflater return the layout's own root rather
    // than parent, so bind always receives that root.
    View root = inflater.inflate(R.layout.layout_invite_friends_share_panel, parent, false);
    if (attachToParent) {
      // When attachToParent is true, parent must be non-null, or this call throws a
      // NullPointerException.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LayoutInviteFriendsSharePanelBinding bind(@NonNull View rootView) {
    // On a missing child view, breaks out with that view's id.
    int id;
    missingId: {
      // id is reassigned before every lookup, so after a break it names the view that was missing.
      id = R.id.close;
      AppCompatImageView close = ViewBindings.findChildViewById(rootView, id);
      if (close == null) {
        break missingId;
      }

      id = R.id.comment_title;
      AppCompatTextView commentTitle = ViewBindings.findChildViewById(rootView, id);
      if (commentTitle == null) {
        break missingId;
      }

      id = R.id.qq;
      LinearLayout qq = ViewBindings.findChildViewById(rootView, id);
      if (qq == null) {
        break missingId;
      }

      id = R.id.share_to;
      AppCompatTextView shareTo = ViewBindings.findChildViewById(rootView, id);
      if (shareTo == null) {
        break missingId;
      }

      id = R.id.sms;
      LinearLayout sms = ViewBindings.findChildViewById(rootView, id);
      if (sms == null) {
        break missingId;
      }

      id = R.id.wechat;
      LinearLayout wechat = ViewBindings.findChildViewById(rootView, id);
      if (wechat == null) {
        break missingId;
      }

      // Reached only when all six lookups succeed. The cast requires the inflated root to be a
      // ConstraintLayout and throws ClassCastException otherwise.
      return new LayoutInviteFriendsSharePanelBinding((ConstraintLayout) rootView, close,
          commentTitle, qq, shareTo, sms, wechat);
    }
    // Example: if close, comment_title, qq and share_to are found but sms is not, id is R.id.sms
    // at the break, and getResourceName turns it into the full resource name used in the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
