/*
 * Gives typed access to a gender choice dialog's views: a FrameLayout root, male and female rows,
 * a selection arrow image for each, a close image, a row container and two text labels. inflate
 * builds the tree from R.layout.layout_dialog_gender_select and passes it to bind. bind looks up
 * the eight children in a fixed order and constructs the binding only if all of them are found.
 */
package com.jaltabex.lxy.contacts.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.jaltabex.lxy.contacts.R;

public final class LayoutDialogGenderSelectBinding implements ViewBinding {
  @NonNull
  public final FrameLayout rootView;

  @NonNull
  public final ImageView arrowFemaleSelected;

  @NonNull
  public final ImageView arrowMaleSelected;

  @NonNull
  public final ImageView closeIcon;

  @NonNull
  public final LinearLayout female;

  @NonNull
  public final LinearLayout genderContainer;

  @NonNull
  public final LinearLayout male;

  @NonNull
  public final TextView subTitle;

  @NonNull
  public final TextView title;

  public LayoutDialogGenderSelectBinding(@NonNull FrameLayout rootView,
      @NonNull ImageView arrowFemaleSelected, @NonNull ImageView arrowMaleSelected,
      @NonNull ImageView closeIcon, @NonNull LinearLayout female,
      @NonNull LinearLayout genderContainer, @NonNull LinearLayout male,
      @NonNull TextView subTitle, @NonNull TextView title) {
    this.rootView = rootView;
    this.arrowFemaleSelected = arrowFemaleSelected;
    this.arrowMaleSelected = arrowMaleSelected;
    this.closeIcon = closeIcon;
    this.female = female;
    this.genderContainer = genderContainer;
    this.male = male;
    this.subTitle = subTitle;
    this.title = title;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static LayoutDialogGenderSelectBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static LayoutDialogGenderSelectBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent is consulted here only for layout params. A true attachToParent with a null
    // parent throws NullPointerException at addView.
    View root = inflater.inflate(R.layout.layout_dialog_gender_select, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LayoutDialogGenderSelectBinding bind(@NonNull View rootView) {
    // Each required child is looked up in turn; the first missing one is reported by name.
    int id;
    missingId: {
      id = R.id.arrow_female_selected;
      ImageView arrowFemaleSelected = ViewBindings.findChildViewById(rootView, id);
      if (arrowFemaleSelected == null) {
        break missingId;
      }

      id = R.id.arrow_male_selected;
      ImageView arrowMaleSelected = ViewBindings.findChildViewById(rootView, id);
      if (arrowMaleSelected == null) {
        break missingId;
      }

      // The id is close while the field is closeIcon, so a rename on either side must keep this
      // lookup in step.
      id = R.id.close;
      ImageView closeIcon = ViewBindings.findChildViewById(rootView, id);
      if (closeIcon == null) {
        break missingId;
      }

      id = R.id.female;
      LinearLayout female = ViewBindings.findChildViewById(rootView, id);
      if (female == null) {
        break missingId;
      }

      // genderContainer, subTitle and title use camel-case ids, unlike the snake-case ids above,
      // so the exact spelling must match the layout.
      id = R.id.genderContainer;
      LinearLayout genderContainer = ViewBindings.findChildViewById(rootView, id);
      if (genderContainer == null) {
        break missingId;
      }

      id = R.id.male;
      LinearLayout male = ViewBindings.findChildViewById(rootView, id);
      if (male == null) {
        break missingId;
      }

      id = R.id.subTitle;
      TextView subTitle = ViewBindings.findChildViewById(rootView, id);
      if (subTitle == null) {
        break missingId;
      }

      id = R.id.title;
      TextView title = ViewBindings.findChildViewById(rootView, id);
      if (title == null) {
        break missingId;
      }

      // The root must be a FrameLayout for this cast. If the layout's top element changes type,
      // this throws ClassCastException even when every child was found.
      return new LayoutDialogGenderSelectBinding((FrameLayout) rootView, arrowFemaleSelected,
          arrowMaleSelected, closeIcon, female, genderContainer, male, subTitle, title);
    }
    // For example, a layout without the male row reaches this point with id equal to R.id.male,
    // and the message ends in id/male.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
