/*
 * Binds the SMS verification screen's layout to typed fields for its eleven required descendant
 * views plus a ConstraintLayout root. Both inflate overloads inflate the layout and route the root
 * through bind. bind looks each view up by id in field order, then either builds the binding with
 * all of them or throws, naming the first absent one. The constructor only stores references, so
 * bind or inflate is the way to get a binding whose fields are all non-null.
 */
package com.jaltabex.lxy.userkit.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.Toolbar;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.jaltabex.lxy.uikit.ui.UIButton;
import com.jaltabex.lxy.uikit.verifycode.VerifyCodeView;
import com.jaltabex.lxy.userkit.R;

public final class LxyUserkitLayoutActivitySmsLoginBinding implements ViewBinding {
  @NonNull
  public final ConstraintLayout rootView;

  @NonNull
  public final ImageView loginIcon;

  @NonNull
  public final UIButton sendAgain;

  @NonNull
  public final LinearLayout smsInfoLayout;

  @NonNull
  public final Toolbar toolbar;

  @NonNull
  public final TextView tvLogoSmsLogin;

  @NonNull
  public final TextView tvSendNum;

  @NonNull
  public final TextView tvVerifyTitle;

  @NonNull
  public final UIButton verifyCountdown;

  /**
   * Typed as VerifyCodeView, so the view at verify_edit_square must be that class or a subclass
   * for the assignment in bind to succeed.
   */
  @NonNull
  public final VerifyCodeView verifyEditSquare;

  /**
   * A separate plain EditText at verify_edit_square_test, distinct from verifyEditSquare; bind
   * requires both.
   */
  @NonNull
  public final EditText verifyEditSquareTest;

  @NonNull
  public final TextView verifyFailToast;

  public LxyUserkitLayoutActivitySmsLoginBinding(@NonNull ConstraintLayout rootView,
      @NonNull ImageView loginIcon, @NonNull UIButton sendAgain,
      @NonNull LinearLayout smsInfoLayout, @NonNull Toolbar toolbar,
      @NonNull TextView tvLogoSmsLogin, @NonNull TextView tvSendNum,
      @NonNull TextView tvVerifyTitle, @NonNull UIButton verifyCountdown,
      @NonNull VerifyCodeView verifyEditSquare, @NonNull EditText verifyEditSquareTest,
      @NonNull TextView verifyFailToast) {
    this.rootView = rootView;
    this.loginIcon = loginIcon;
    this.sendAgain = sendAgain;
    this.smsInfoLayout = smsInfoLayout;
    this.toolbar = toolbar;
    this.tvLogoSmsLogin = tvLogoSmsLogin;
    this.tvSendNum = tvSendNum;
    this.tvVerifyTitle = tvVerifyTitle;
    this.verifyCountdown = verifyCountdown;
    this.verifyEditSquare = verifyEditSquare;
    this.verifyEditSquareTest = verifyEditSquareTest;
    this.verifyFailToast = verifyFailToast;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static LxyUserkitLayoutActivitySmsLoginBinding inflate(
      @NonNull LayoutInflater inflater) {
    // Inflates with no parent and no attach, leaving the root for the caller to place.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static LxyUserkitLayoutActivitySmsLoginBinding inflate(
      @NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is always false, so inflate returns the layout root itself; parent, when given,
    // only supplies layout params.
    View root = inflater.inflate(R.layout.lxy_userkit_layout_activity_sms_login, parent, false);
    // Requires a non-null parent whenever attachToParent is true, because addView is called on it
    // without a check.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LxyUserkitLayoutActivitySmsLoginBinding bind(@NonNull View rootView) {
    // Leaves the block at the first missing view, with its resource id in id.
    int id;
    // Order matters for diagnostics: with both send_again and verify_fail_toast missing, the
    // exception names send_again and never reaches the later lookup.
    missingId: {
      id = R.id.login_icon;
      ImageView loginIcon = ViewBindings.findChildViewById(rootView, id);
      if (loginIcon == null) {
        break missingId;
      }

      id = R.id.send_again;
      UIButton sendAgain = ViewBindings.findChildViewById(rootView, id);
      if (sendAgain == null) {
        break missingId;
      }

      id = R.id.sms_info_layout;
      LinearLayout smsInfoLayout = ViewBindings.findChildViewById(rootView, id);
      if (smsInfoLayout == null) {
        break missingId;
      }

      id = R.id.toolbar;
      Toolbar toolbar = ViewBindings.findChildViewById(rootView, id);
      if (toolbar == null) {
        break missingId;
      }

      id = R.id.tv_logo_sms_login;
      TextView tvLogoSmsLogin = ViewBindings.findChildViewById(rootView, id);
      if (tvLogoSmsLogin == null) {
        break missingId;
      }

      id = R.id.tv_send_num;
      TextView tvSendNum = ViewBindings.findChildViewById(rootView, id);
      if (tvSendNum == null) {
        break missingId;
      }

      id = R.id.tv_verify_title;
      TextView tvVerifyTitle = ViewBindings.findChildViewById(rootView, id);
      if (tvVerifyTitle == null) {
        break missingId;
      }

      id = R.id.verify_countdown;
      UIButton verifyCountdown = ViewBindings.findChildViewById(rootView, id);
      if (verifyCountdown == null) {
        break missingId;
      }

      id = R.id.verify_edit_square;
      VerifyCodeView verifyEditSquare = ViewBindings.findChildViewById(rootView, id);
      if (verifyEditSquare == null) {
        break missingId;
      }

      id = R.id.verify_edit_square_test;
      EditText verifyEditSquareTest = ViewBindings.findChildViewById(rootView, id);
      if (verifyEditSquareTest == null) {
        break missingId;
      }

      id = R.id.verify_fail_toast;
      TextView verifyFailToast = ViewBindings.findChildViewById(rootView, id);
      if (verifyFailToast == null) {
        break missingId;
      }

      // Reached only when all eleven lookups returned views; the root must itself be a
      // ConstraintLayout or the cast throws ClassCastException.
      return new LxyUserkitLayoutActivitySmsLoginBinding((ConstraintLayout) rootView, loginIcon,
          sendAgain, smsInfoLayout, toolbar, tvLogoSmsLogin, tvSendNum, tvVerifyTitle,
          verifyCountdown, verifyEditSquare, verifyEditSquareTest, verifyFailToast);
    }
    // id still holds the id of the failing lookup, which getResourceName turns into a
    // package:id/name string, such as one ending in id/verify_countdown.
    String missingId = rootView.getResources().getResourceName(id);
    // Missing views surface as NullPointerException, so a caller catching a different type will
    // not intercept it.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
