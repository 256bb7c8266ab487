/*
 * Binds the guide entry item layout, a ConstraintLayout root holding a title text, a guide text,
 * an avatar list and five numbered sets of avatar, distance and userSlot views. inflate inflates
 * the layout and passes the root to bind. bind resolves all eighteen child views by id and returns
 * a binding only when every one is found. The numbered views are separate fields rather than
 * arrays, so callers address slot n by field name.
 */
package com.jaltabex.lxy.stroll.databinding;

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

import com.arc.fast.view.rounded.RoundedImageView;
import com.jaltabex.lxy.stroll.R;

public final class ItemStrollGuideEntryBinding implements ViewBinding {
  @NonNull
  public final ConstraintLayout rootView;

  /**
   * avatar1 through avatar5 are RoundedImageView instances from an outside library. Nothing in
   * this class ties an avatar to its distance or userSlot field beyond the shared number in their
   * names.
   */
  @NonNull
  public final RoundedImageView avatar1;

  @NonNull
  public final RoundedImageView avatar2;

  @NonNull
  public final RoundedImageView avatar3;

  @NonNull
  public final RoundedImageView avatar4;

  @NonNull
  public final RoundedImageView avatar5;

  @NonNull
  public final LinearLayout avatarList;

  @NonNull
  public final TextView distance1;

  @NonNull
  public final TextView distance2;

  @NonNull
  public final TextView distance3;

  @NonNull
  public final TextView distance4;

  @NonNull
  public final TextView distance5;

  @NonNull
  public final TextView guideText;

  @NonNull
  public final TextView titleText;

  @NonNull
  public final LinearLayout userSlot1;

  @NonNull
  public final LinearLayout userSlot2;

  @NonNull
  public final LinearLayout userSlot3;

  @NonNull
  public final LinearLayout userSlot4;

  @NonNull
  public final LinearLayout userSlot5;

  /**
   * Takes nineteen views in field order. Several arguments share a type, so swapping two of the
   * same type, such as distance2 and distance3, still compiles but wires the fields to the wrong
   * views. bind is the path that builds this correctly from ids.
   */
  public ItemStrollGuideEntryBinding(@NonNull ConstraintLayout rootView,
      @NonNull RoundedImageView avatar1, @NonNull RoundedImageView avatar2,
      @NonNull RoundedImageView avatar3, @NonNull RoundedImageView avatar4,
      @NonNull RoundedImageView avatar5, @NonNull LinearLayout avatarList,
      @NonNull TextView distance1, @NonNull TextView distance2, @NonNull TextView distance3,
      @NonNull TextView distance4, @NonNull TextView distance5, @NonNull TextView guideText,
      @NonNull TextView titleText, @NonNull LinearLayout userSlot1, @NonNull LinearLayout userSlot2,
      @NonNull LinearLayout userSlot3, @NonNull LinearLayout userSlot4,
      @NonNull LinearLayout userSlot5) {
    this.rootView = rootView;
    this.avatar1 = avatar1;
    this.avatar2 = avatar2;
    this.avatar3 = avatar3;
    this.avatar4 = avatar4;
    this.avatar5 = avatar5;
    this.avatarList = avatarList;
    this.distance1 = distance1;
    this.distance2 = distance2;
    this.distance3 = distance3;
    this.distance4 = distance4;
    this.distance5 = distance5;
    this.guideText = guideText;
    this.titleText = titleText;
    this.userSlot1 = userSlot1;
    this.userSlot2 = userSlot2;
    this.userSlot3 = userSlot3;
    this.userSlot4 = userSlot4;
    this.userSlot5 = userSlot5;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemStrollGuideEntryBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent is passed only so the inflater can build the root's layout params; attaching
    // happens separately below and needs a non-null parent whenever attachToParent is true.
    View root = inflater.inflate(R.layout.item_stroll_guide_entry, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemStrollGuideEntryBinding bind(@NonNull View rootView) {
    int id;
    // The eighteen lookups run in declaration order and stop at the first missing view. If a
    // layout defined only four user slots, the seventeen earlier lookups succeed, id is left as
    // R.id.userSlot5, and the exception names that id.
    missingId: {
      id = R.id.avatar1;
      RoundedImageView avatar1 = ViewBindings.findChildViewById(rootView, id);
      if (avatar1 == null) {
        break missingId;
      }

      id = R.id.avatar2;
      RoundedImageView avatar2 = ViewBindings.findChildViewById(rootView, id);
      if (avatar2 == null) {
        break missingId;
      }

      id = R.id.avatar3;
      RoundedImageView avatar3 = ViewBindings.findChildViewById(rootView, id);
      if (avatar3 == null) {
        break missingId;
      }

      id = R.id.avatar4;
      RoundedImageView avatar4 = ViewBindings.findChildViewById(rootView, id);
      if (avatar4 == null) {
        break missingId;
      }

      id = R.id.avatar5;
      RoundedImageView avatar5 = ViewBindings.findChildViewById(rootView, id);
      if (avatar5 == null) {
        break missingId;
      }

      id = R.id.avatarList;
      LinearLayout avatarList = ViewBindings.findChildViewById(rootView, id);
      if (avatarList == null) {
        break missingId;
      }

      id = R.id.distance1;
      TextView distance1 = ViewBindings.findChildViewById(rootView, id);
      if (distance1 == null) {
        break missingId;
      }

      id = R.id.distance2;
      TextView distance2 = ViewBindings.findChildViewById(rootView, id);
      if (distance2 == null) {
        break missingId;
      }

      id = R.id.distance3;
      TextView distance3 = ViewBindings.findChildViewById(rootView, id);
      if (distance3 == null) {
        break missingId;
      }

      id = R.id.distance4;
      TextView distance4 = ViewBindings.findChildViewById(rootView, id);
      if (distance4 == null) {
        break missingId;
      }

      id = R.id.distance5;
      TextView distance5 = ViewBindings.findChildViewById(rootView, id);
      if (distance5 == null) {
        break missingId;
      }

      id = R.id.guideText;
      TextView guideText = ViewBindings.findChildViewById(rootView, id);
      if (guideText == null) {
        break missingId;
      }

      id = R.id.titleText;
      TextView titleText = ViewBindings.findChildViewById(rootView, id);
      if (titleText == null) {
        break missingId;
      }

      id = R.id.userSlot1;
      LinearLayout userSlot1 = ViewBindings.findChildViewById(rootView, id);
      if (userSlot1 == null) {
        break missingId;
      }

      id = R.id.userSlot2;
      LinearLayout userSlot2 = ViewBindings.findChildViewById(rootView, id);
      if (userSlot2 == null) {
        break missingId;
      }

      id = R.id.userSlot3;
      LinearLayout userSlot3 = ViewBindings.findChildViewById(rootView, id);
      if (userSlot3 == null) {
        break missingId;
      }

      id = R.id.userSlot4;
      LinearLayout userSlot4 = ViewBindings.findChildViewById(rootView, id);
      if (userSlot4 == null) {
        break missingId;
      }

      id = R.id.userSlot5;
      LinearLayout userSlot5 = ViewBindings.findChildViewById(rootView, id);
      if (userSlot5 == null) {
        break missingId;
      }

      // The cast requires a ConstraintLayout root; a root of any other type throws
      // ClassCastException after all the lookups have passed.
      return new ItemStrollGuideEntryBinding((ConstraintLayout) rootView, avatar1, avatar2, avatar3,
          avatar4, avatar5, avatarList, distance1, distance2, distance3, distance4, distance5,
          guideText, titleText, userSlot1, userSlot2, userSlot3, userSlot4, userSlot5);
    }
    // getResourceName turns the numeric id into its full resource name so the message is readable.
    // This point is reached only through a break from the block above.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
