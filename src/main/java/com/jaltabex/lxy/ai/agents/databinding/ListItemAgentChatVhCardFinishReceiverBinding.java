/*
 * Wraps one card row layout whose root is a ConstraintLayout with thirteen required children.
 * inflate builds the layout detached, adds it to the parent if asked, then passes it to bind. bind
 * looks up each child by id in a fixed order, casts the root and builds the binding through the
 * constructor. If any child is absent, bind stops at the first one and throws with that id's
 * resource name, so a binding object exists only when every field holds a view.
 */
package com.jaltabex.lxy.ai.agents.databinding;

import com.jaltabex.lxy.ai.agents.R;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.constraintlayout.helper.widget.Flow;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;


public final class ListItemAgentChatVhCardFinishReceiverBinding implements ViewBinding {
   @NonNull
   public final ConstraintLayout rootView;
   @NonNull
   public final ImageView avatarImage;
   @NonNull
   public final TextView ageText;
   @NonNull
   public final ConstraintLayout cardContent;
   @NonNull
   public final LinearLayout infoRow;
   @NonNull
   public final AppCompatImageView arrowIcon;
   @NonNull
   public final TextView locationText;
   @NonNull
   public final LinearLayout nameRow;
   @NonNull
   public final TextView nicknameText;
   @NonNull
   public final ConstraintLayout rightContent;
   @NonNull
   public final ConstraintLayout tagContainer;
   @NonNull
   public final Flow tagsFlow;
   @NonNull
   public final TextView titleText;
   @NonNull
   public final ImageView genderIcon;

   /**
    * Takes the views in the order bind finds them, not the order the fields are declared. Four
    * arguments are TextView, so swapping ageText, locationText, nicknameText or titleText here or
    * in bind would still compile but fill the wrong fields.
    */
   public ListItemAgentChatVhCardFinishReceiverBinding(@NonNull ConstraintLayout rootView, @NonNull ConstraintLayout cardContent, @NonNull LinearLayout infoRow, @NonNull AppCompatImageView arrowIcon, @NonNull ImageView avatarImage, @NonNull ImageView genderIcon, @NonNull LinearLayout nameRow, @NonNull ConstraintLayout rightContent, @NonNull ConstraintLayout tagContainer, @NonNull Flow tagsFlow, @NonNull TextView ageText, @NonNull TextView locationText, @NonNull TextView nicknameText, @NonNull TextView titleText) {
      this.rootView = rootView;
      this.cardContent = cardContent;
      this.infoRow = infoRow;
      this.arrowIcon = arrowIcon;
      this.avatarImage = avatarImage;
      this.genderIcon = genderIcon;
      this.nameRow = nameRow;
      this.rightContent = rightContent;
      this.tagContainer = tagContainer;
      this.tagsFlow = tagsFlow;
      this.ageText = ageText;
      this.locationText = locationText;
      this.nicknameText = nicknameText;
      this.titleText = titleText;
   }

   @NonNull
   public static ListItemAgentChatVhCardFinishReceiverBinding bind(@NonNull View rootView) {
      // id of the first required child that could not be found
      int id;
      // Each step sets id before its lookup, so breaking out of this block leaves id naming the
      // view that failed. For example, if cardContent is found but infoRow is not, id stays
      // R.id.infoRow and no later lookup runs.
      missingId: {
         id = R.id.cardContent;
         // findChildViewById searches beneath the root, skipping the root view itself. The result
         // is cast to the local's type, so a view of another class under this id throws instead of
         // returning null.
         ConstraintLayout cardContent = ViewBindings.findChildViewById(rootView, id);
         if (cardContent == null) {
            break missingId;
         }

         id = R.id.infoRow;
         LinearLayout infoRow = ViewBindings.findChildViewById(rootView, id);
         if (infoRow == null) {
            break missingId;
         }

         id = R.id.iv_arrow;
         AppCompatImageView arrowIcon = ViewBindings.findChildViewById(rootView, id);
         if (arrowIcon == null) {
            break missingId;
         }

         id = R.id.ivAvatar;
         ImageView avatarImage = ViewBindings.findChildViewById(rootView, id);
         if (avatarImage == null) {
            break missingId;
         }

         id = R.id.ivGender;
         ImageView genderIcon = ViewBindings.findChildViewById(rootView, id);
         if (genderIcon == null) {
            break missingId;
         }

         id = R.id.nameRow;
         LinearLayout nameRow = ViewBindings.findChildViewById(rootView, id);
         if (nameRow == null) {
            break missingId;
         }

         id = R.id.rightContent;
         ConstraintLayout rightContent = ViewBindings.findChildViewById(rootView, id);
         if (rightContent == null) {
            break missingId;
         }

         id = R.id.tagContainer;
         ConstraintLayout tagContainer = ViewBindings.findChildViewById(rootView, id);
         if (tagContainer == null) {
            break missingId;
         }

         id = R.id.tagsFlow;
         Flow tagsFlow = ViewBindings.findChildViewById(rootView, id);
         if (tagsFlow == null) {
            break missingId;
         }

         id = R.id.tvAge;
         TextView ageText = ViewBindings.findChildViewById(rootView, id);
         if (ageText == null) {
            break missingId;
         }

         id = R.id.tvLocation;
         TextView locationText = ViewBindings.findChildViewById(rootView, id);
         if (locationText == null) {
            break missingId;
         }

         id = R.id.tvNickname;
         TextView nicknameText = ViewBindings.findChildViewById(rootView, id);
         if (nicknameText == null) {
            break missingId;
         }

         id = R.id.tvTitle;
         TextView titleText = ViewBindings.findChildViewById(rootView, id);
         if (titleText == null) {
            break missingId;
         }

         // Reached only when all thirteen lookups succeeded. The root must be a ConstraintLayout
         // or this cast throws.
         return new ListItemAgentChatVhCardFinishReceiverBinding((ConstraintLayout)rootView, cardContent, infoRow, arrowIcon, avatarImage, genderIcon, nameRow, rightContent, tagContainer, tagsFlow, ageText, locationText, nicknameText, titleText);
      }

      // The failing id becomes its full resource name in package:id/entry form, so the message
      // ends with the missing view's entry, such as id/infoRow.
      String resourceName = rootView.getResources().getResourceName(id);
      throw new NullPointerException("Missing required view with ID: ".concat(resourceName));
   }

   @NonNull
   public static ListItemAgentChatVhCardFinishReceiverBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
      // Inflating with attachToRoot false makes LayoutInflater return the layout's own root rather
      // than the parent, which bind needs for its cast. A non-null parent still supplies the
      // layout params.
      View view = inflater.inflate(R.layout.list_item_agent_chat_vh_card_finish_receiver, parent, false);
      // Attaching is done by hand after inflation, so passing true with a null parent fails here
      // at addView.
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
