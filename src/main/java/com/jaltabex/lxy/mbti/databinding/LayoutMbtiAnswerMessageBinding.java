/*
 * Ties the answer message layout to typed fields for its avatar, loading indicator, message text
 * and retry icon. inflate builds the view tree under an optional parent and hands it to bind. bind
 * looks up all four children by id and throws a NullPointerException naming the first missing one.
 * Only the three-argument inflate exists here, so callers always state the parent and whether to
 * attach.
 */
package com.jaltabex.lxy.mbti.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.jaltabex.lxy.mbti.R;
import com.jaltabex.lxy.uikit.widget.DotLoadingView;
import com.jaltabex.lxy.uikit.widget.KxAvatarView;

public final class LayoutMbtiAnswerMessageBinding implements ViewBinding {
  @NonNull
  public final KxAvatarView avatar;

  @NonNull
  public final DotLoadingView loading;

  @NonNull
  public final AppCompatTextView msgTxt;

  @NonNull
  public final AppCompatImageView retry;

  @NonNull
  public final ConstraintLayout rootView;

  public LayoutMbtiAnswerMessageBinding(@NonNull ConstraintLayout rootView,
      @NonNull KxAvatarView avatar, @NonNull DotLoadingView loading,
      @NonNull AppCompatTextView msgTxt, @NonNull AppCompatImageView retry) {
    this.rootView = rootView;
    this.avatar = avatar;
    this.loading = loading;
    this.msgTxt = msgTxt;
    this.retry = retry;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static LayoutMbtiAnswerMessageBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The view is inflated without attaching so its root, not parent, is returned, while parent
    // can still shape its layout params.
    View root = inflater.inflate(R.layout.layout_mbti_answer_message, parent, false);
    // Attaching calls addView on parent, so a true flag with a null parent fails here.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LayoutMbtiAnswerMessageBinding bind(@NonNull View rootView) {
    // Any lookup that fails breaks out with the id of the missing view.
    int id;
    missingId: {
      // id tracks the lookup in progress; a break leaves it at the view that was not found.
      id = R.id.avatar;
      KxAvatarView avatar = ViewBindings.findChildViewById(rootView, id);
      if (avatar == null) {
        break missingId;
      }

      id = R.id.loading;
      DotLoadingView loading = ViewBindings.findChildViewById(rootView, id);
      if (loading == null) {
        break missingId;
      }

      id = R.id.msg_txt;
      AppCompatTextView msgTxt = ViewBindings.findChildViewById(rootView, id);
      if (msgTxt == null) {
        break missingId;
      }

      id = R.id.retry;
      AppCompatImageView retry = ViewBindings.findChildViewById(rootView, id);
      if (retry == null) {
        break missingId;
      }

      // Construction happens only after all four lookups succeed; the cast requires a
      // ConstraintLayout root.
      return new LayoutMbtiAnswerMessageBinding((ConstraintLayout) rootView, avatar, loading,
          msgTxt, retry);
    }
    // The id is resolved to its resource name so the exception shows which view the layout lacks.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
