/*
 * Binds a layout whose ConstraintLayout root must contain nine children found by id: three
 * AppCompatImageViews, a CardView, a ShimmerView, a RoundedImageView and three TextViews. inflate
 * inflates list_item_agent_chat_img_receiver and calls bind. bind looks the children up one by one
 * in the order of the fields and stops at the first absent id, throwing a NullPointerException
 * with its resource name. A binding returned by bind therefore has every field set, and callers
 * reach the views through these public final fields.
 */
package com.jaltabex.lxy.ai.agents.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.cardview.widget.CardView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.arc.fast.view.rounded.RoundedImageView;
import com.jaltabex.lxy.ai.agents.R;
import com.jaltabex.lxy.uikit.widget.ShimmerView;

public final class ListItemAgentChatImgReceiverBinding implements ViewBinding {
  @NonNull
  public final ConstraintLayout rootLayout;

  @NonNull
  public final AppCompatImageView download;

  @NonNull
  public final AppCompatImageView imgAiMark;

  @NonNull
  public final CardView imgGenCover;

  @NonNull
  public final ShimmerView imgGenShimmer;

  @NonNull
  public final RoundedImageView msgPic;

  @NonNull
  public final AppCompatImageView regenerate;

  @NonNull
  public final TextView reward;

  @NonNull
  public final TextView share;

  @NonNull
  public final TextView genText;

  public ListItemAgentChatImgReceiverBinding(@NonNull ConstraintLayout rootLayout,
      @NonNull AppCompatImageView download, @NonNull AppCompatImageView imgAiMark,
      @NonNull CardView imgGenCover, @NonNull ShimmerView imgGenShimmer,
      @NonNull RoundedImageView msgPic, @NonNull AppCompatImageView regenerate,
      @NonNull TextView reward, @NonNull TextView share, @NonNull TextView genText) {
    this.rootLayout = rootLayout;
    this.download = download;
    this.imgAiMark = imgAiMark;
    this.imgGenCover = imgGenCover;
    this.imgGenShimmer = imgGenShimmer;
    this.msgPic = msgPic;
    this.regenerate = regenerate;
    this.reward = reward;
    this.share = share;
    this.genText = genText;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootLayout;
  }

  @NonNull
  public static ListItemAgentChatImgReceiverBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The view returned is the layout's own root because attachment is disabled here; the optional
    // addView below is the only place it joins parent.
    View root = inflater.inflate(R.layout.list_item_agent_chat_img_receiver, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ListItemAgentChatImgReceiverBinding bind(@NonNull View rootView) {
    // Leaves the block with id set to the first required view that is missing.
    int id;
    missingId: {
      // The order of lookups decides the reported id: with both download and share absent, the
      // block exits here and the message names download.
      id = R.id.download;
      AppCompatImageView download = ViewBindings.findChildViewById(rootView, id);
      if (download == null) {
        break missingId;
      }

      id = R.id.img_ai_mark;
      AppCompatImageView imgAiMark = ViewBindings.findChildViewById(rootView, id);
      if (imgAiMark == null) {
        break missingId;
      }

      id = R.id.img_gen_cover;
      CardView imgGenCover = ViewBindings.findChildViewById(rootView, id);
      if (imgGenCover == null) {
        break missingId;
      }

      id = R.id.img_gen_shimmer;
      ShimmerView imgGenShimmer = ViewBindings.findChildViewById(rootView, id);
      if (imgGenShimmer == null) {
        break missingId;
      }

      id = R.id.msg_pic;
      // The field type is RoundedImageView, so the view with id msg_pic must be that class;
      // another view type there fails the assignment with ClassCastException.
      RoundedImageView msgPic = ViewBindings.findChildViewById(rootView, id);
      if (msgPic == null) {
        break missingId;
      }

      id = R.id.regenerate;
      AppCompatImageView regenerate = ViewBindings.findChildViewById(rootView, id);
      if (regenerate == null) {
        break missingId;
      }

      id = R.id.reward;
      TextView reward = ViewBindings.findChildViewById(rootView, id);
      if (reward == null) {
        break missingId;
      }

      id = R.id.share;
      TextView share = ViewBindings.findChildViewById(rootView, id);
      if (share == null) {
        break missingId;
      }

      // Last check: if only tv_gen_text is missing, all eight earlier lookups succeed and id ends
      // as R.id.tv_gen_text, so the message ends with a resource name of the form
      // package:id/tv_gen_text.
      id = R.id.tv_gen_text;
      TextView genText = ViewBindings.findChildViewById(rootView, id);
      if (genText == null) {
        break missingId;
      }

      // Arguments follow the constructor's parameter order, which matches the lookup order;
      // swapping two same-typed views such as reward and share would compile but bind them to the
      // wrong fields.
      return new ListItemAgentChatImgReceiverBinding((ConstraintLayout) rootView, download,
          imgAiMark, imgGenCover, imgGenShimmer, msgPic, regenerate, reward, share, genText);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
