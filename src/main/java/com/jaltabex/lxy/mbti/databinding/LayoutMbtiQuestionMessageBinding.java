/*
 * Ties the question message layout to typed avatar and message text fields. inflate builds the
 * view tree under an optional parent and passes it to bind. bind looks up the avatar and then the
 * message text, throwing a NullPointerException that names whichever is found missing first. The
 * root must be a ConstraintLayout, returned by getRoot.
 */
package com.jaltabex.lxy.mbti.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.jaltabex.lxy.mbti.R;
import com.jaltabex.lxy.uikit.widget.KxAvatarView;

public final class LayoutMbtiQuestionMessageBinding implements ViewBinding {
  @NonNull
  public final KxAvatarView avatar;

  @NonNull
  public final AppCompatTextView msgTxt;

  @NonNull
  public final ConstraintLayout rootView;

  public LayoutMbtiQuestionMessageBinding(@NonNull ConstraintLayout rootView,
      @NonNull KxAvatarView avatar, @NonNull AppCompatTextView msgTxt) {
    this.rootView = rootView;
    this.avatar = avatar;
    this.msgTxt = msgTxt;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static LayoutMbtiQuestionMessageBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating without attaching returns the layout's own root, while parent, if given, still
    // supplies layout params.
    View root = inflater.inflate(R.layout.layout_mbti_question_message, parent, false);
    if (attachToParent) {
      // This path needs a non-null parent, because addView is called on it when attachToParent is
      // true.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LayoutMbtiQuestionMessageBinding bind(@NonNull View rootView) {
    // Any lookup that fails breaks out with the id of the missing view.
    int id;
    missingId: {
      // Because id is set before each lookup, a missing avatar reports avatar even if msg_txt
      // would also be absent.
      id = R.id.avatar;
      KxAvatarView avatar = ViewBindings.findChildViewById(rootView, id);
      if (avatar == null) {
        break missingId;
      }

      id = R.id.msg_txt;
      AppCompatTextView msgTxt = ViewBindings.findChildViewById(rootView, id);
      if (msgTxt == null) {
        break missingId;
      }

      // The object is built only once both children are found; the cast requires a
      // ConstraintLayout root.
      return new LayoutMbtiQuestionMessageBinding((ConstraintLayout) rootView, avatar, msgTxt);
    }
    // The numeric id becomes a resource name here, giving a readable exception message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
