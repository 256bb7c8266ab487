/*
 * Gives typed access to a ConstraintLayout root and nine child views found by id in the publish
 * chooser layout. inflate builds the view tree from the layout resource and passes it to bind,
 * which looks up each child in a fixed order and either returns a binding holding all of them or
 * throws an exception naming the first id not found. Every field is final and set once in the
 * constructor, so a binding never changes which views it points to.
 */
package com.jaltabex.lxy.moments.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.jaltabex.lxy.moments.R;

public final class LayoutPublishChooserBinding implements ViewBinding {
  @NonNull
  public final ConstraintLayout rootView;

  @NonNull
  public final AppCompatTextView cancel;

  @NonNull
  public final View cancelBtn;

  @NonNull
  public final View cancelLine;

  @NonNull
  public final AppCompatTextView moment;

  @NonNull
  public final View momentBtn;

  @NonNull
  public final AppCompatTextView story;

  @NonNull
  public final View storyBtn;

  @NonNull
  public final AppCompatTextView storyCaptureDesc;

  @NonNull
  public final View storyLine;

  /**
   * Stores the views exactly as given with no checks; bind is the path that makes sure each one
   * was actually found under the root.
   */
  public LayoutPublishChooserBinding(@NonNull ConstraintLayout rootView,
      @NonNull AppCompatTextView cancel, @NonNull View cancelBtn, @NonNull View cancelLine,
      @NonNull AppCompatTextView moment, @NonNull View momentBtn, @NonNull AppCompatTextView story,
      @NonNull View storyBtn, @NonNull AppCompatTextView storyCaptureDesc,
      @NonNull View storyLine) {
    this.rootView = rootView;
    this.cancel = cancel;
    this.cancelBtn = cancelBtn;
    this.cancelLine = cancelLine;
    this.moment = moment;
    this.momentBtn = momentBtn;
    this.story = story;
    this.storyBtn = storyBtn;
    this.storyCaptureDesc = storyCaptureDesc;
    this.storyLine = storyLine;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  /**
   * Inflates with attachToParent false so the inflater returns the layout's own root rather than
   * the parent, then adds it by hand when asked; with attachToParent true, parent must not be null
   * or addView throws a NullPointerException.
   */
  @NonNull
  public static LayoutPublishChooserBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.layout_publish_chooser, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    // bind checks the freshly inflated tree, so a layout that lacks any required id fails right
    // here.
    return bind(root);
  }

  @NonNull
  public static LayoutPublishChooserBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first child view that is missing.
    int id;
    missingId: {
      // Lookups run in the order the fields are declared, so if both cancel and story are absent
      // the exception names cancel, and story is never searched for.
      id = R.id.cancel;
      AppCompatTextView cancel = ViewBindings.findChildViewById(rootView, id);
      if (cancel == null) {
        break missingId;
      }

      id = R.id.cancel_btn;
      View cancelBtn = ViewBindings.findChildViewById(rootView, id);
      if (cancelBtn == null) {
        break missingId;
      }

      id = R.id.cancel_line;
      View cancelLine = ViewBindings.findChildViewById(rootView, id);
      if (cancelLine == null) {
        break missingId;
      }

      id = R.id.moment;
      AppCompatTextView moment = ViewBindings.findChildViewById(rootView, id);
      if (moment == null) {
        break missingId;
      }

      id = R.id.moment_btn;
      View momentBtn = ViewBindings.findChildViewById(rootView, id);
      if (momentBtn == null) {
        break missingId;
      }

      id = R.id.story;
      AppCompatTextView story = ViewBindings.findChildViewById(rootView, id);
      if (story == null) {
        break missingId;
      }

      id = R.id.story_btn;
      View storyBtn = ViewBindings.findChildViewById(rootView, id);
      if (storyBtn == null) {
        break missingId;
      }

      id = R.id.story_capture_desc;
      AppCompatTextView storyCaptureDesc = ViewBindings.findChildViewById(rootView, id);
      if (storyCaptureDesc == null) {
        break missingId;
      }

      id = R.id.story_line;
      View storyLine = ViewBindings.findChildViewById(rootView, id);
      if (storyLine == null) {
        break missingId;
      }

      // The cast assumes the root is a ConstraintLayout; any other root type throws
      // ClassCastException even though every child was found.
      return new LayoutPublishChooserBinding((ConstraintLayout) rootView, cancel, cancelBtn,
          cancelLine, moment, momentBtn, story, storyBtn, storyCaptureDesc, storyLine);
    }
    // getResourceName turns the numeric id left by the failed lookup into its full resource name
    // for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
