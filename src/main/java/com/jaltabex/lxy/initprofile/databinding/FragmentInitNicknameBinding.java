/*
 * Binds the fragment_init_nickname layout, whose root must be a ConstraintLayout, to six typed
 * child views, including an EditText and an ImageButton. inflate creates the tree and defers to
 * bind. bind finds the children by ID and fails on the first absent one, so a returned object
 * always has every field filled.
 */
package com.jaltabex.lxy.initprofile.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.jaltabex.lxy.initprofile.R;
import com.jaltabex.lxy.initprofile.widget.TypingMessageView;

public final class FragmentInitNicknameBinding implements ViewBinding {
  @NonNull
  public final ConstraintLayout rootView;

  @NonNull
  public final ImageButton btnClearNickname;

  @NonNull
  public final TextView btnConfirm;

  @NonNull
  public final RelativeLayout contentArea;

  /**
   * Any view registered under etNickname must be an EditText or a subclass; otherwise bind throws
   * ClassCastException at the lookup.
   */
  @NonNull
  public final EditText etNickname;

  @NonNull
  public final RelativeLayout inputArea;

  @NonNull
  public final TypingMessageView typingMessageView;

  public FragmentInitNicknameBinding(@NonNull ConstraintLayout rootView,
      @NonNull ImageButton btnClearNickname, @NonNull TextView btnConfirm,
      @NonNull RelativeLayout contentArea, @NonNull EditText etNickname,
      @NonNull RelativeLayout inputArea, @NonNull TypingMessageView typingMessageView) {
    this.rootView = rootView;
    this.btnClearNickname = btnClearNickname;
    this.btnConfirm = btnConfirm;
    this.contentArea = contentArea;
    this.etNickname = etNickname;
    this.inputArea = inputArea;
    this.typingMessageView = typingMessageView;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentInitNicknameBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating with attachToRoot false returns the layout root even when a parent is given; the
    // addView below then handles attachment.
    View root = inflater.inflate(R.layout.fragment_init_nickname, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * Searches in the order btnClearNickname, btnConfirm, contentArea, etNickname, inputArea,
   * typingMessageView; the first null lookup ends the block with id still set to that view's ID.
   */
  @NonNull
  public static FragmentInitNicknameBinding bind(@NonNull View rootView) {
    // Breaks out with the ID of the first missing view.
    int id;
    missingId: {
      id = R.id.btnClearNickname;
      ImageButton btnClearNickname = ViewBindings.findChildViewById(rootView, id);
      if (btnClearNickname == null) {
        break missingId;
      }

      id = R.id.btnConfirm;
      TextView btnConfirm = ViewBindings.findChildViewById(rootView, id);
      if (btnConfirm == null) {
        break missingId;
      }

      id = R.id.contentArea;
      RelativeLayout contentArea = ViewBindings.findChildViewById(rootView, id);
      if (contentArea == null) {
        break missingId;
      }

      id = R.id.etNickname;
      EditText etNickname = ViewBindings.findChildViewById(rootView, id);
      if (etNickname == null) {
        break missingId;
      }

      id = R.id.inputArea;
      RelativeLayout inputArea = ViewBindings.findChildViewById(rootView, id);
      if (inputArea == null) {
        break missingId;
      }

      id = R.id.typingMessageView;
      TypingMessageView typingMessageView = ViewBindings.findChildViewById(rootView, id);
      if (typingMessageView == null) {
        break missingId;
      }

      return new FragmentInitNicknameBinding((ConstraintLayout) rootView, btnClearNickname,
          btnConfirm, contentArea, etNickname, inputArea, typingMessageView);
    }
    // Reached only through a break, so id is always the one that failed; its resource name becomes
    // part of the exception message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
