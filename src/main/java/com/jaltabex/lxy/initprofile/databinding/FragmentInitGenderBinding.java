/*
 * Binds the fragment_init_gender layout, with a ConstraintLayout root, to six typed child views.
 * bind searches for them by ID in a fixed order and throws a NullPointerException naming the first
 * one that is absent. inflate always forwards the freshly inflated root to bind.
 */
package com.jaltabex.lxy.initprofile.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.jaltabex.lxy.initprofile.R;
import com.jaltabex.lxy.initprofile.widget.TypingMessageView;

public final class FragmentInitGenderBinding implements ViewBinding {
  @NonNull
  public final ConstraintLayout rootView;

  @NonNull
  public final TextView btnSkipGender;

  /**
   * cardFemale and cardMale are bound as LinearLayout, so the layout must use that type or a
   * subclass for both IDs, or bind fails on the assignment.
   */
  @NonNull
  public final LinearLayout cardFemale;

  @NonNull
  public final LinearLayout cardMale;

  @NonNull
  public final LinearLayout contentArea;

  @NonNull
  public final LinearLayout genderOptions;

  @NonNull
  public final TypingMessageView typingMessageView;

  public FragmentInitGenderBinding(@NonNull ConstraintLayout rootView,
      @NonNull TextView btnSkipGender, @NonNull LinearLayout cardFemale,
      @NonNull LinearLayout cardMale, @NonNull LinearLayout contentArea,
      @NonNull LinearLayout genderOptions, @NonNull TypingMessageView typingMessageView) {
    this.rootView = rootView;
    this.btnSkipGender = btnSkipGender;
    this.cardFemale = cardFemale;
    this.cardMale = cardMale;
    this.contentArea = contentArea;
    this.genderOptions = genderOptions;
    this.typingMessageView = typingMessageView;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentInitGenderBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The inflated root, not parent, is what bind receives, because attachToRoot is false here
    // even when attachToParent is true.
    View root = inflater.inflate(R.layout.fragment_init_gender, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * Each lookup sets id before searching, so a break leaves the ID of the failed view; with
   * cardMale absent, btnSkipGender and cardFemale are found, the search stops, and nothing later
   * is checked.
   */
  @NonNull
  public static FragmentInitGenderBinding bind(@NonNull View rootView) {
    // Breaks out with the ID of the first missing view.
    int id;
    missingId: {
      id = R.id.btnSkipGender;
      TextView btnSkipGender = ViewBindings.findChildViewById(rootView, id);
      if (btnSkipGender == null) {
        break missingId;
      }

      id = R.id.cardFemale;
      LinearLayout cardFemale = ViewBindings.findChildViewById(rootView, id);
      if (cardFemale == null) {
        break missingId;
      }

      id = R.id.cardMale;
      LinearLayout cardMale = ViewBindings.findChildViewById(rootView, id);
      if (cardMale == null) {
        break missingId;
      }

      id = R.id.contentArea;
      LinearLayout contentArea = ViewBindings.findChildViewById(rootView, id);
      if (contentArea == null) {
        break missingId;
      }

      id = R.id.genderOptions;
      LinearLayout genderOptions = ViewBindings.findChildViewById(rootView, id);
      if (genderOptions == null) {
        break missingId;
      }

      id = R.id.typingMessageView;
      TypingMessageView typingMessageView = ViewBindings.findChildViewById(rootView, id);
      if (typingMessageView == null) {
        break missingId;
      }

      // All six references are non-null here, matching the @NonNull contract of the fields.
      return new FragmentInitGenderBinding((ConstraintLayout) rootView, btnSkipGender, cardFemale,
          cardMale, contentArea, genderOptions, typingMessageView);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
