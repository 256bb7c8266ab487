/*
 * Holds typed references to the views of the activity_stroll_publish layout so callers can reach
 * them without repeated lookups. Either inflate overload builds the view tree and hands its root
 * to bind, which finds the eighteen required child views one by one and passes them to the
 * constructor. If any lookup comes back null, bind stops at that view and throws with its resource
 * name, so a binding either has every view or is never created. Each call to inflate or bind
 * creates a new instance.
 */
package com.jaltabex.lxy.stroll.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.jaltabex.lxy.stroll.R;
import com.jaltabex.lxy.uikit.draggridview.DragGridView;
import com.jaltabex.lxy.uikit.emoji.PublishEmojiView;
import com.jaltabex.lxy.uikit.ui.UIButton;
import com.jaltabex.lxy.uikit.widget.EffectiveShapeView;
import com.jaltabex.lxy.uikit.widget.InputEditText;

public final class ActivityStrollPublishBinding implements ViewBinding {
  /**
   * Top-level view of the layout, returned by getRoot; bind obtains it by casting, so the layout's
   * root element has to be a RelativeLayout.
   */
  @NonNull
  public final RelativeLayout rootView;

  @NonNull
  public final UIButton btnSendPublish;

  @NonNull
  public final ImageView cancelImgHintIcon;

  @NonNull
  public final InputEditText edtPublishText;

  @NonNull
  public final PublishEmojiView emojiView;

  @NonNull
  public final DragGridView gridview;

  @NonNull
  public final LinearLayout imgDragHints;

  @NonNull
  public final TextView imgHintText;

  @NonNull
  public final LinearLayout locationLayout;

  @NonNull
  public final LinearLayout locationSection;

  @NonNull
  public final LinearLayout lytPic;

  @NonNull
  public final LinearLayout publishContainer;

  @NonNull
  public final RelativeLayout publishVideoContainer;

  @NonNull
  public final EffectiveShapeView publishVideoCover;

  @NonNull
  public final ImageView publishVideoDel;

  @NonNull
  public final ImageView publishVideoPlay;

  @NonNull
  public final TextView tvClosePublish;

  @NonNull
  public final TextView tvPublishLocation;

  @NonNull
  public final TextView tvTitlePublish;

  /**
   * Only stores the references; the null checks live in bind, so code that calls this constructor
   * directly must supply real views itself.
   */
  public ActivityStrollPublishBinding(@NonNull RelativeLayout rootView,
      @NonNull UIButton btnSendPublish, @NonNull ImageView cancelImgHintIcon,
      @NonNull InputEditText edtPublishText, @NonNull PublishEmojiView emojiView,
      @NonNull DragGridView gridview, @NonNull LinearLayout imgDragHints,
      @NonNull TextView imgHintText, @NonNull LinearLayout locationLayout,
      @NonNull LinearLayout locationSection, @NonNull LinearLayout lytPic,
      @NonNull LinearLayout publishContainer, @NonNull RelativeLayout publishVideoContainer,
      @NonNull EffectiveShapeView publishVideoCover, @NonNull ImageView publishVideoDel,
      @NonNull ImageView publishVideoPlay, @NonNull TextView tvClosePublish,
      @NonNull TextView tvPublishLocation, @NonNull TextView tvTitlePublish) {
    this.rootView = rootView;
    this.btnSendPublish = btnSendPublish;
    this.cancelImgHintIcon = cancelImgHintIcon;
    this.edtPublishText = edtPublishText;
    this.emojiView = emojiView;
    this.gridview = gridview;
    this.imgDragHints = imgDragHints;
    this.imgHintText = imgHintText;
    this.locationLayout = locationLayout;
    this.locationSection = locationSection;
    this.lytPic = lytPic;
    this.publishContainer = publishContainer;
    this.publishVideoContainer = publishVideoContainer;
    this.publishVideoCover = publishVideoCover;
    this.publishVideoDel = publishVideoDel;
    this.publishVideoPlay = publishVideoPlay;
    this.tvClosePublish = tvClosePublish;
    this.tvPublishLocation = tvPublishLocation;
    this.tvTitlePublish = tvTitlePublish;
  }

  /**
   * Returns the concrete RelativeLayout instead of the plain View declared by ViewBinding, so
   * callers need no cast.
   */
  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  /**
   * Same as the three-argument form with a null parent and no attaching, so no container generates
   * layout parameters for the root.
   */
  @NonNull
  public static ActivityStrollPublishBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * Passes parent to the inflater so the root's layout attributes are resolved against it, yet
   * always inflates unattached and adds the view afterwards when attachToParent is true.
   */
  @NonNull
  public static ActivityStrollPublishBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // With attachToRoot false the inflater returns the layout's own root rather than parent, which
    // is the view bind must search and cast.
    View root = inflater.inflate(R.layout.activity_stroll_publish, parent, false);
    // A true attachToParent with a null parent throws NullPointerException at addView; the view is
    // attached before bind runs, so a later bind failure still leaves it in parent.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * Searches below rootView for each required id in a fixed order and builds the binding only when
   * all are found.
   */
  @NonNull
  public static ActivityStrollPublishBinding bind(@NonNull View rootView) {
    // Each lookup stores its id first so a missing view can be reported by resource name.
    int id;
    // The block is left either by the return at its end or by a break; only a break reaches the
    // lines after it, so they form the failure path.
    missingId: {
      // The order of these lookups decides which id is reported: if both btn_send_publish and
      // gridview were absent, the message would name btn_send_publish.
      id = R.id.btn_send_publish;
      UIButton btnSendPublish = ViewBindings.findChildViewById(rootView, id);
      if (btnSendPublish == null) {
        break missingId;
      }

      id = R.id.cancel_img_hint_icon;
      ImageView cancelImgHintIcon = ViewBindings.findChildViewById(rootView, id);
      if (cancelImgHintIcon == null) {
        break missingId;
      }

      id = R.id.edt_publish_text;
      InputEditText edtPublishText = ViewBindings.findChildViewById(rootView, id);
      if (edtPublishText == null) {
        break missingId;
      }

      id = R.id.emojiView;
      PublishEmojiView emojiView = ViewBindings.findChildViewById(rootView, id);
      if (emojiView == null) {
        break missingId;
      }

      id = R.id.gridview;
      DragGridView gridview = ViewBindings.findChildViewById(rootView, id);
      if (gridview == null) {
        break missingId;
      }

      id = R.id.img_drag_hints;
      LinearLayout imgDragHints = ViewBindings.findChildViewById(rootView, id);
      if (imgDragHints == null) {
        break missingId;
      }

      id = R.id.img_hint_text;
      TextView imgHintText = ViewBindings.findChildViewById(rootView, id);
      if (imgHintText == null) {
        break missingId;
      }

      id = R.id.location_layout;
      LinearLayout locationLayout = ViewBindings.findChildViewById(rootView, id);
      if (locationLayout == null) {
        break missingId;
      }

      id = R.id.location_section;
      LinearLayout locationSection = ViewBindings.findChildViewById(rootView, id);
      if (locationSection == null) {
        break missingId;
      }

      id = R.id.lyt_pic;
      LinearLayout lytPic = ViewBindings.findChildViewById(rootView, id);
      if (lytPic == null) {
        break missingId;
      }

      id = R.id.publish_container;
      LinearLayout publishContainer = ViewBindings.findChildViewById(rootView, id);
      if (publishContainer == null) {
        break missingId;
      }

      id = R.id.publish_video_container;
      RelativeLayout publishVideoContainer = ViewBindings.findChildViewById(rootView, id);
      if (publishVideoContainer == null) {
        break missingId;
      }

      id = R.id.publish_video_cover;
      EffectiveShapeView publishVideoCover = ViewBindings.findChildViewById(rootView, id);
      if (publishVideoCover == null) {
        break missingId;
      }

      id = R.id.publish_video_del;
      ImageView publishVideoDel = ViewBindings.findChildViewById(rootView, id);
      if (publishVideoDel == null) {
        break missingId;
      }

      id = R.id.publish_video_play;
      ImageView publishVideoPlay = ViewBindings.findChildViewById(rootView, id);
      if (publishVideoPlay == null) {
        break missingId;
      }

      id = R.id.tv_close_publish;
      TextView tvClosePublish = ViewBindings.findChildViewById(rootView, id);
      if (tvClosePublish == null) {
        break missingId;
      }

      id = R.id.tv_publish_location;
      TextView tvPublishLocation = ViewBindings.findChildViewById(rootView, id);
      if (tvPublishLocation == null) {
        break missingId;
      }

      id = R.id.tv_title_publish;
      TextView tvTitlePublish = ViewBindings.findChildViewById(rootView, id);
      if (tvTitlePublish == null) {
        break missingId;
      }

      // None of the lookups above checks the root's type, so this cast throws ClassCastException
      // if the layout root is not a RelativeLayout.
      return new ActivityStrollPublishBinding((RelativeLayout) rootView, btnSendPublish,
          cancelImgHintIcon, edtPublishText, emojiView, gridview, imgDragHints, imgHintText,
          locationLayout, locationSection, lytPic, publishContainer, publishVideoContainer,
          publishVideoCover, publishVideoDel, publishVideoPlay, tvClosePublish, tvPublishLocation,
          tvTitlePublish);
    }
    // id still holds the id of the lookup that failed; getResourceName gives it in
    // package:type/entry form, so a missing tv_title_publish is reported ending in
    // id/tv_title_publish.
    String missingId = rootView.getResources().getResourceName(id);
    // NullPointerException is unchecked, so it also propagates out of inflate without any throws
    // clause.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
