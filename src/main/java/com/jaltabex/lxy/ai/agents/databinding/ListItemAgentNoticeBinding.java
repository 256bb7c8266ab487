/*
 * Binds a notice row whose ConstraintLayout root holds a FrameAvatarView, a RoundedImageView
 * thumbnail and nick, comment and time texts. inflate builds it detached, adds it to the parent if
 * asked and passes it to bind. bind checks the five children by id in order and either returns a
 * binding with every field set or throws naming the first missing one.
 */
package com.jaltabex.lxy.ai.agents.databinding;

import com.jaltabex.lxy.ai.agents.R;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.arc.fast.view.rounded.RoundedImageView;
import com.jaltabex.lxy.uikit.widget.FrameAvatarView;

public final class ListItemAgentNoticeBinding implements ViewBinding {
   @NonNull
   public final ConstraintLayout rootView;
   @NonNull
   public final FrameAvatarView favAvatar;
   @NonNull
   public final TextView commentText;
   @NonNull
   public final TextView nickText;
   @NonNull
   public final RoundedImageView thumbnail;
   @NonNull
   public final TextView timeText;

   /**
    * Parameters follow the bind order, not the field order: thumbnail comes second here but is
    * declared after nickText. The comment, nick and time TextViews are interchangeable to the
    * compiler, so their positions must match bind's call.
    */
   public ListItemAgentNoticeBinding(@NonNull ConstraintLayout rootView, @NonNull FrameAvatarView favAvatar, @NonNull RoundedImageView thumbnail, @NonNull TextView commentText, @NonNull TextView nickText, @NonNull TextView timeText) {
      this.rootView = rootView;
      this.favAvatar = favAvatar;
      this.thumbnail = thumbnail;
      this.commentText = commentText;
      this.nickText = nickText;
      this.timeText = timeText;
   }

   @NonNull
   public static ListItemAgentNoticeBinding bind(@NonNull View rootView) {
      // id of the first required child that could not be found
      int id;
      // A break leaves id on the missing child. With tv_nick absent, fav_avatar, thumbnail and
      // tv_comment pass and the exception names tv_nick.
      missingId: {
         id = R.id.fav_avatar;
         // The result is cast to FrameAvatarView, so the view under fav_avatar must be that class
         // or a subclass of it.
         FrameAvatarView favAvatar = ViewBindings.findChildViewById(rootView, id);
         if (favAvatar == null) {
            break missingId;
         }

         id = R.id.thumbnail;
         RoundedImageView thumbnail = ViewBindings.findChildViewById(rootView, id);
         if (thumbnail == null) {
            break missingId;
         }

         id = R.id.tv_comment;
         TextView commentText = ViewBindings.findChildViewById(rootView, id);
         if (commentText == null) {
            break missingId;
         }

         id = R.id.tv_nick;
         TextView nickText = ViewBindings.findChildViewById(rootView, id);
         if (nickText == null) {
            break missingId;
         }

         id = R.id.tv_time;
         TextView timeText = ViewBindings.findChildViewById(rootView, id);
         if (timeText == null) {
            break missingId;
         }

         return new ListItemAgentNoticeBinding((ConstraintLayout)rootView, favAvatar, thumbnail, commentText, nickText, timeText);
      }

      String resourceName = rootView.getResources().getResourceName(id);
      throw new NullPointerException("Missing required view with ID: ".concat(resourceName));
   }

   @NonNull
   public static ListItemAgentNoticeBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
      // Passing false keeps the inflated root as the return value that bind needs. The addView
      // below needs a non-null parent.
      View view = inflater.inflate(R.layout.list_item_agent_notice, parent, false);
      if (attachToParent) {
         parent.addView(view);
      }

      return bind(view);
   }

   @Override
   @NonNull
   public ConstraintLayout getRoot() {
      return this.rootView;
   }
}
