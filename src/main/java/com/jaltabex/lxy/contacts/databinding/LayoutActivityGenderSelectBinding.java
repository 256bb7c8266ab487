/*
 * Binds the gender selection layout: inflate creates the layout root and passes it to bind, which
 * looks up the two arrow images, the female and male rows with their container, the subtitle and
 * the toolbar, in that order. The toolbar view is wrapped in a
 * LayoutToolbarCustomLeftButtonBinding before the constructor stores everything in final fields. A
 * missing id stops the lookups and raises NullPointerException carrying that id's resource name.
 */
package com.jaltabex.lxy.contacts.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.jaltabex.lxy.contacts.R;
import com.jaltabex.lxy.uikit.databinding.LayoutToolbarCustomLeftButtonBinding;

public final class LayoutActivityGenderSelectBinding implements ViewBinding {
  @NonNull
  public final LinearLayout rootView;

  @NonNull
  public final ImageView arrowFemaleSelected;

  @NonNull
  public final ImageView arrowMaleSelected;

  @NonNull
  public final LinearLayout female;

  @NonNull
  public final LinearLayout genderContainer;

  @NonNull
  public final LinearLayout male;

  @NonNull
  public final TextView subTitle;

  @NonNull
  public final LayoutToolbarCustomLeftButtonBinding toolbar;

  public LayoutActivityGenderSelectBinding(@NonNull LinearLayout rootView,
      @NonNull ImageView arrowFemaleSelected, @NonNull ImageView arrowMaleSelected,
      @NonNull LinearLayout female, @NonNull LinearLayout genderContainer,
      @NonNull LinearLayout male, @NonNull TextView subTitle,
      @NonNull LayoutToolbarCustomLeftButtonBinding toolbar) {
    this.rootView = rootView;
    this.arrowFemaleSelected = arrowFemaleSelected;
    this.arrowMaleSelected = arrowMaleSelected;
    this.female = female;
    this.genderContainer = genderContainer;
    this.male = male;
    this.subTitle = subTitle;
    this.toolbar = toolbar;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static LayoutActivityGenderSelectBinding inflate(@NonNull LayoutInflater inflater) {
    // Shortcut for a detached root: a null parent and no attach, so the addView branch below never
    // runs.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static LayoutActivityGenderSelectBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is false so inflate returns the layout's root rather than parent; with
    // attachToParent true the root is then added via addView, which requires parent to be
    // non-null.
    View root = inflater.inflate(R.layout.layout_activity_gender_select, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LayoutActivityGenderSelectBinding bind(@NonNull View rootView) {
    // On the first missing view, break out with its id to report it.
    int id;
    // Each failed lookup breaks out of this block with id set to the view that was absent; for
    // example, if male is missing, female and genderContainer have already been found and the
    // error names male.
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

      id = R.id.female;
      LinearLayout female = ViewBindings.findChildViewById(rootView, id);
      if (female == null) {
        break missingId;
      }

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

      id = R.id.toolbar;
      View toolbar = ViewBindings.findChildViewById(rootView, id);
      if (toolbar == null) {
        break missingId;
      }
      // The included toolbar is bound through its own binding class, and this nested bind runs
      // only after every earlier lookup here has succeeded.
      LayoutToolbarCustomLeftButtonBinding binding_toolbar = LayoutToolbarCustomLeftButtonBinding.bind(toolbar);

      // Casts the root to LinearLayout, so binding a root of another type fails here with
      // ClassCastException.
      return new LayoutActivityGenderSelectBinding((LinearLayout) rootView, arrowFemaleSelected,
          arrowMaleSelected, female, genderContainer, male, subTitle, binding_toolbar);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
