/*
 * Binds the request-sending screen's layout to final fields so screen code can read and write its
 * views directly. The layout is a LinearLayout root holding two text inputs, several labels and
 * containers, and a toolbar view. The one-argument inflate delegates with no parent, and the
 * three-argument inflate builds the tree from R.layout.layout_activity_recommend_request_send.
 * Both end in bind, which resolves all ten children before construction, so a tree missing any of
 * them never yields an instance from bind.
 */
package com.jaltabex.lxy.contacts.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.jaltabex.lxy.contacts.R;

public final class LayoutActivityRecommendRequestSendBinding implements ViewBinding {
  @NonNull
  public final LinearLayout rootView;

  @NonNull
  public final LinearLayout actionBtn;

  @NonNull
  public final TextView actionText;

  @NonNull
  public final EditText remarkEdit;

  @NonNull
  public final LinearLayout remarkLayout;

  @NonNull
  public final TextView remarkRecommendBtn;

  @NonNull
  public final LinearLayout remarkRecommendLayout;

  @NonNull
  public final TextView remarkRecommendText;

  @NonNull
  public final EditText requestInformation;

  @NonNull
  public final TextView sendMsgNoticeTv;

  @NonNull
  public final View toolbar;

  public LayoutActivityRecommendRequestSendBinding(@NonNull LinearLayout rootView,
      @NonNull LinearLayout actionBtn, @NonNull TextView actionText, @NonNull EditText remarkEdit,
      @NonNull LinearLayout remarkLayout, @NonNull TextView remarkRecommendBtn,
      @NonNull LinearLayout remarkRecommendLayout, @NonNull TextView remarkRecommendText,
      @NonNull EditText requestInformation, @NonNull TextView sendMsgNoticeTv,
      @NonNull View toolbar) {
    this.rootView = rootView;
    this.actionBtn = actionBtn;
    this.actionText = actionText;
    this.remarkEdit = remarkEdit;
    this.remarkLayout = remarkLayout;
    this.remarkRecommendBtn = remarkRecommendBtn;
    this.remarkRecommendLayout = remarkRecommendLayout;
    this.remarkRecommendText = remarkRecommendText;
    this.requestInformation = requestInformation;
    this.sendMsgNoticeTv = sendMsgNoticeTv;
    this.toolbar = toolbar;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static LayoutActivityRecommendRequestSendBinding inflate(
      @NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static LayoutActivityRecommendRequestSendBinding inflate(
      @NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating with attach set to false and then calling addView keeps one path for both cases,
    // while the parent still supplies layout params. A true flag with a null parent throws at
    // addView.
    View root = inflater.inflate(R.layout.layout_activity_recommend_request_send, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LayoutActivityRecommendRequestSendBinding bind(@NonNull View rootView) {
    // Each required child is looked up in turn; the first missing one is reported by name.
    int id;
    missingId: {
      id = R.id.action_btn;
      LinearLayout actionBtn = ViewBindings.findChildViewById(rootView, id);
      if (actionBtn == null) {
        break missingId;
      }

      // The field actionText is bound to the id action_textview, so the names differ; search the
      // layout for the id, not the field name.
      id = R.id.action_textview;
      TextView actionText = ViewBindings.findChildViewById(rootView, id);
      if (actionText == null) {
        break missingId;
      }

      id = R.id.remark_edit;
      EditText remarkEdit = ViewBindings.findChildViewById(rootView, id);
      if (remarkEdit == null) {
        break missingId;
      }

      id = R.id.remark_layout;
      LinearLayout remarkLayout = ViewBindings.findChildViewById(rootView, id);
      if (remarkLayout == null) {
        break missingId;
      }

      id = R.id.remark_recommend_btn;
      TextView remarkRecommendBtn = ViewBindings.findChildViewById(rootView, id);
      if (remarkRecommendBtn == null) {
        break missingId;
      }

      id = R.id.remark_recommend_layout;
      LinearLayout remarkRecommendLayout = ViewBindings.findChildViewById(rootView, id);
      if (remarkRecommendLayout == null) {
        break missingId;
      }

      id = R.id.remark_recommend_text;
      TextView remarkRecommendText = ViewBindings.findChildViewById(rootView, id);
      if (remarkRecommendText == null) {
        break missingId;
      }

      id = R.id.request_information;
      EditText requestInformation = ViewBindings.findChildViewById(rootView, id);
      if (requestInformation == null) {
        break missingId;
      }

      id = R.id.send_msg_notice_tv;
      TextView sendMsgNoticeTv = ViewBindings.findChildViewById(rootView, id);
      if (sendMsgNoticeTv == null) {
        break missingId;
      }

      // This view is typed as plain View, so any widget with this id satisfies the lookup, and
      // callers must cast it to use type-specific methods.
      id = R.id.toolbar;
      View toolbar = ViewBindings.findChildViewById(rootView, id);
      if (toolbar == null) {
        break missingId;
      }

      // Arguments follow the constructor's order. Several share a type (four TextViews, two
      // EditTexts and three LinearLayouts), so a swap here still compiles but binds the wrong view
      // to a field.
      return new LayoutActivityRecommendRequestSendBinding((LinearLayout) rootView, actionBtn,
          actionText, remarkEdit, remarkLayout, remarkRecommendBtn, remarkRecommendLayout,
          remarkRecommendText, requestInformation, sendMsgNoticeTv, toolbar);
    }
    // If both action_btn and toolbar were absent, only action_btn would be reported, because the
    // search stops at the first miss in the order above.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
