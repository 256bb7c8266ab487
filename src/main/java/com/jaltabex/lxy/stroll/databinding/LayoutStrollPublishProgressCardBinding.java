/*
 * Holds typed references to the views of a card rooted in a ShadowLayout: a preview image with a
 * mask and a progress text, a progress bar, a status text, success and failure icons, and retry
 * and delete actions. bind resolves 11 child views by id in a fixed order. When every one is
 * present, bind passes them with the root cast to ShadowLayout into the constructor; the first
 * missing id instead produces a NullPointerException with its resource name. The fields are final
 * once the constructor assigns them.
 */
package com.jaltabex.lxy.stroll.databinding;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.jaltabex.lxy.stroll.R;
import com.jaltabex.lxy.uikit.widget.ShadowLayout;

public final class LayoutStrollPublishProgressCardBinding implements ViewBinding {
  /**
   * bind casts whatever view it receives to ShadowLayout, so the layout's top element must be that
   * class or a subclass.
   */
  @NonNull
  public final ShadowLayout rootView;

  @NonNull
  public final LinearLayout publishActions;

  @NonNull
  public final LinearLayout publishDelete;

  @NonNull
  public final ImageView publishFailureIcon;

  @NonNull
  public final ImageView publishPreview;

  @NonNull
  public final FrameLayout publishPreviewContainer;

  /**
   * Declared as plain View, so any view class with this id satisfies the lookup; only the null
   * check can fail for it.
   */
  @NonNull
  public final View publishPreviewMask;

  @NonNull
  public final TextView publishPreviewProgress;

  /**
   * Must resolve to a ProgressBar or a subclass of it, or the assignment in bind throws
   * ClassCastException.
   */
  @NonNull
  public final ProgressBar publishProgressBar;

  @NonNull
  public final LinearLayout publishRetry;

  @NonNull
  public final TextView publishStatusText;

  @NonNull
  public final ImageView publishSuccessIcon;

  /**
   * Assigns the root and 11 children in the order bind supplies them. Four are ImageView and three
   * are LinearLayout, so a transposition among same-typed arguments still compiles.
   */
  public LayoutStrollPublishProgressCardBinding(@NonNull ShadowLayout rootView,
      @NonNull LinearLayout publishActions, @NonNull LinearLayout publishDelete,
      @NonNull ImageView publishFailureIcon, @NonNull ImageView publishPreview,
      @NonNull FrameLayout publishPreviewContainer, @NonNull View publishPreviewMask,
      @NonNull TextView publishPreviewProgress, @NonNull ProgressBar publishProgressBar,
      @NonNull LinearLayout publishRetry, @NonNull TextView publishStatusText,
      @NonNull ImageView publishSuccessIcon) {
    this.rootView = rootView;
    this.publishActions = publishActions;
    this.publishDelete = publishDelete;
    this.publishFailureIcon = publishFailureIcon;
    this.publishPreview = publishPreview;
    this.publishPreviewContainer = publishPreviewContainer;
    this.publishPreviewMask = publishPreviewMask;
    this.publishPreviewProgress = publishPreviewProgress;
    this.publishProgressBar = publishProgressBar;
    this.publishRetry = publishRetry;
    this.publishStatusText = publishStatusText;
    this.publishSuccessIcon = publishSuccessIcon;
  }

  /**
   * Covariant override that returns the root as ShadowLayout instead of View.
   */
  @Override
  @NonNull
  public ShadowLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static LayoutStrollPublishProgressCardBinding bind(@NonNull View rootView) {
    // Kept outside the labeled block so the failing id survives the break and can be turned into a
    // name afterwards.
    int id;
    // Breaks out with the id of the first missing view.
    missingId: {
      // Order decides which id is reported. If only publishSuccessIcon is missing, all ten earlier
      // lookups succeed before the eleventh returns null and ends the block.
      id = R.id.publishActions;
      LinearLayout publishActions = ViewBindings.findChildViewById(rootView, id);
      if (publishActions == null) {
        break missingId;
      }

      id = R.id.publishDelete;
      LinearLayout publishDelete = ViewBindings.findChildViewById(rootView, id);
      if (publishDelete == null) {
        break missingId;
      }

      id = R.id.publishFailureIcon;
      ImageView publishFailureIcon = ViewBindings.findChildViewById(rootView, id);
      if (publishFailureIcon == null) {
        break missingId;
      }

      id = R.id.publishPreview;
      ImageView publishPreview = ViewBindings.findChildViewById(rootView, id);
      if (publishPreview == null) {
        break missingId;
      }

      id = R.id.publishPreviewContainer;
      FrameLayout publishPreviewContainer = ViewBindings.findChildViewById(rootView, id);
      if (publishPreviewContainer == null) {
        break missingId;
      }

      id = R.id.publishPreviewMask;
      View publishPreviewMask = ViewBindings.findChildViewById(rootView, id);
      if (publishPreviewMask == null) {
        break missingId;
      }

      id = R.id.publishPreviewProgress;
      TextView publishPreviewProgress = ViewBindings.findChildViewById(rootView, id);
      if (publishPreviewProgress == null) {
        break missingId;
      }

      id = R.id.publishProgressBar;
      ProgressBar publishProgressBar = ViewBindings.findChildViewById(rootView, id);
      if (publishProgressBar == null) {
        break missingId;
      }

      id = R.id.publishRetry;
      LinearLayout publishRetry = ViewBindings.findChildViewById(rootView, id);
      if (publishRetry == null) {
        break missingId;
      }

      id = R.id.publishStatusText;
      TextView publishStatusText = ViewBindings.findChildViewById(rootView, id);
      if (publishStatusText == null) {
        break missingId;
      }

      id = R.id.publishSuccessIcon;
      ImageView publishSuccessIcon = ViewBindings.findChildViewById(rootView, id);
      if (publishSuccessIcon == null) {
        break missingId;
      }

      // Reached only when all 11 lookups returned views; the root cast here is the last point
      // where bind can fail.
      return new LayoutStrollPublishProgressCardBinding((ShadowLayout) rootView, publishActions,
          publishDelete, publishFailureIcon, publishPreview, publishPreviewContainer,
          publishPreviewMask, publishPreviewProgress, publishProgressBar, publishRetry,
          publishStatusText, publishSuccessIcon);
    }
    // Resolves the id left by the failed lookup to its resource name for the exception message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
