/*
 * Wraps one inflated QR-code list item and keeps typed references to its views. inflate builds the
 * view tree and hands it to bind, which checks each required child by id in a fixed order. It then
 * either returns a binding holding all of them or throws, naming the first id it could not find.
 * The root ConstraintLayout is stored twice, once as rootView and once as topLayout.
 */
package com.jaltabex.lxy.contacts.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.jaltabex.lxy.contacts.R;
import com.jaltabex.lxy.uikit.widget.EffectiveShapeView;

public final class ListItemAddContactQrcodeBinding implements ViewBinding {
  @NonNull
  public final ConstraintLayout rootView;

  /**
   * bind passes the same root object here and to rootView, so both fields refer to one view.
   */
  @NonNull
  public final ConstraintLayout topLayout;

  @NonNull
  public final RelativeLayout qrcodeCombine;

  @NonNull
  public final ImageView qrcodeImage;

  @NonNull
  public final EffectiveShapeView qrcodeLogo;

  @NonNull
  public final TextView accountIdText;

  @NonNull
  public final TextView setAccountText;

  public ListItemAddContactQrcodeBinding(@NonNull ConstraintLayout rootView,
      @NonNull ConstraintLayout topLayout, @NonNull RelativeLayout qrcodeCombine,
      @NonNull ImageView qrcodeImage, @NonNull EffectiveShapeView qrcodeLogo,
      @NonNull TextView accountIdText, @NonNull TextView setAccountText) {
    this.rootView = rootView;
    this.topLayout = topLayout;
    this.qrcodeCombine = qrcodeCombine;
    this.qrcodeImage = qrcodeImage;
    this.qrcodeLogo = qrcodeLogo;
    this.accountIdText = accountIdText;
    this.setAccountText = setAccountText;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ListItemAddContactQrcodeBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing the parent with attachToRoot false lets the parent supply layout params while still
    // returning the item's own root, so bind always receives the layout root.
    View root = inflater.inflate(R.layout.list_item_add_contact_qrcode, parent, false);
    if (attachToParent) {
      // parent must be non-null whenever attachToParent is true, because addView is called on it
      // here.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ListItemAddContactQrcodeBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      // The root is cast before any child lookup, so a root that is not a ConstraintLayout fails
      // with ClassCastException before any id is checked.
      ConstraintLayout topLayout = (ConstraintLayout) rootView;

      id = R.id.qrcode_combine;
      RelativeLayout qrcodeCombine = ViewBindings.findChildViewById(rootView, id);
      if (qrcodeCombine == null) {
        break missingId;
      }

      // id is reassigned before each lookup so that a break leaves it holding the id that was not
      // found; for example, a layout lacking qrcode_image exits here with id equal to
      // R.id.qrcode_image.
      id = R.id.qrcode_image;
      ImageView qrcodeImage = ViewBindings.findChildViewById(rootView, id);
      if (qrcodeImage == null) {
        break missingId;
      }

      id = R.id.qrcode_logo;
      EffectiveShapeView qrcodeLogo = ViewBindings.findChildViewById(rootView, id);
      if (qrcodeLogo == null) {
        break missingId;
      }

      id = R.id.tv_account_id;
      TextView accountIdText = ViewBindings.findChildViewById(rootView, id);
      if (accountIdText == null) {
        break missingId;
      }

      id = R.id.tv_set_account;
      TextView setAccountText = ViewBindings.findChildViewById(rootView, id);
      if (setAccountText == null) {
        break missingId;
      }

      return new ListItemAddContactQrcodeBinding(topLayout, topLayout, qrcodeCombine,
          qrcodeImage, qrcodeLogo, accountIdText, setAccountText);
    }
    // Reached only through a break; getResourceName turns the failing id into its full resource
    // name for the exception message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
