/*
 * Binds the item_send_message2_preview_stroll layout to typed view fields. inflate builds the view
 * tree without attaching it, adds it to the parent if asked, and passes it to bind. bind looks up
 * seven child views by id in a fixed order and builds the binding only when every one is found.
 * The first id that is not found is turned into its resource name and thrown in a
 * NullPointerException. The root is cast to LinearLayout, so the layout's top element must be one.
 */
package com.jaltabex.lxy.imkit.databinding;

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

import com.jaltabex.lxy.imkit.R;
import com.jaltabex.lxy.uikit.widget.KxAvatarView;

public final class ItemSendMessage2PreviewStrollBinding implements ViewBinding {
  @NonNull
  public final LinearLayout root;

  @NonNull
  public final LinearLayout authorRow;

  @NonNull
  public final KxAvatarView avatar;

  @NonNull
  public final TextView content;

  @NonNull
  public final ImageView cover;

  @NonNull
  public final FrameLayout mediaContainer;

  @NonNull
  public final TextView nickname;

  @NonNull
  public final ImageView videoTag;

  public ItemSendMessage2PreviewStrollBinding(@NonNull LinearLayout root,
      @NonNull LinearLayout authorRow, @NonNull KxAvatarView avatar, @NonNull TextView content,
      @NonNull ImageView cover, @NonNull FrameLayout mediaContainer, @NonNull TextView nickname,
      @NonNull ImageView videoTag) {
    this.root = root;
    this.authorRow = authorRow;
    this.avatar = avatar;
    this.content = content;
    this.cover = cover;
    this.mediaContainer = mediaContainer;
    this.nickname = nickname;
    this.videoTag = videoTag;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return root;
  }

  @NonNull
  public static ItemSendMessage2PreviewStrollBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing false stops the inflater from attaching the view, so it returns the inflated view
    // rather than the parent, while the parent can still supply layout params; attaching is done
    // on the next lines instead.
    View root = inflater.inflate(R.layout.item_send_message2_preview_stroll, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemSendMessage2PreviewStrollBinding bind(@NonNull View rootView) {
    // id holds the view being looked up so a failure can report its name.
    int id;
    // Each lookup stores its id before searching, and a null result breaks out of this block so
    // the lines after it report that id. Example: if the avatar is absent, id holds R.id.avatar at
    // the break and the message names that resource.
    missingId: {
      id = R.id.author_row;
      LinearLayout authorRow = ViewBindings.findChildViewById(rootView, id);
      if (authorRow == null) {
        break missingId;
      }

      id = R.id.avatar;
      KxAvatarView avatar = ViewBindings.findChildViewById(rootView, id);
      if (avatar == null) {
        break missingId;
      }

      id = R.id.content;
      TextView content = ViewBindings.findChildViewById(rootView, id);
      if (content == null) {
        break missingId;
      }

      id = R.id.cover;
      ImageView cover = ViewBindings.findChildViewById(rootView, id);
      if (cover == null) {
        break missingId;
      }

      id = R.id.media_container;
      FrameLayout mediaContainer = ViewBindings.findChildViewById(rootView, id);
      if (mediaContainer == null) {
        break missingId;
      }

      id = R.id.nickname;
      TextView nickname = ViewBindings.findChildViewById(rootView, id);
      if (nickname == null) {
        break missingId;
      }

      id = R.id.video_tag;
      ImageView videoTag = ViewBindings.findChildViewById(rootView, id);
      if (videoTag == null) {
        break missingId;
      }

      // Reached only when all seven lookups succeed; the cast throws ClassCastException if
      // rootView is not a LinearLayout.
      return new ItemSendMessage2PreviewStrollBinding((LinearLayout) rootView, authorRow, avatar,
          content, cover, mediaContainer, nickname, videoTag);
    }
    // getResourceName turns the int id into its full package:type/entry name, so the message
    // identifies which view the layout lacks.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
