/*
 * Wraps a card row layout with a ConstraintLayout root and twenty-six required children, grouped
 * into header and profile texts, a tag container with its Flow, a voice section and a create
 * button with a price tag. inflate builds the layout detached, adds it to the parent if asked and
 * passes it to bind. bind checks the children by id one at a time. It either returns a binding
 * with every field filled or throws naming the first missing id.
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


public final class ListItemAgentChatVhCardReceiverBinding implements ViewBinding {
   @NonNull
   public final ConstraintLayout rootView;
   @NonNull
   public final ImageView avatarImage;
   @NonNull
   public final LinearLayout birthdayLayout;
   @NonNull
   public final TextView birthdayText;
   @NonNull
   public final TextView cityText;
   /**
    * Bound from the btnCreate id. Its label is the separate createButtonText field, which bind
    * looks up on its own from the root.
    */
   @NonNull
   public final LinearLayout createButton;
   @NonNull
   public final TextView createButtonText;
   /**
    * Container under the clVoice id. voiceText, voicePlayLayout, voicePlayIcon and
    * voiceDurationText are separate fields looked up from the root, not from inside this
    * container.
    */
   @NonNull
   public final ConstraintLayout clVoice;
   @NonNull
   public final AppCompatImageView createPriceIcon;
   @NonNull
   public final LinearLayout createPriceTagLayout;
   @NonNull
   public final TextView createPriceTagText;
   @NonNull
   public final TextView descriptionText;
   /**
    * Typed as plain View, so any view class under the dividerTop id binds here. The two voice
    * dividers below work the same way.
    */
   @NonNull
   public final View dividerTop;
   @NonNull
   public final View dividerVoiceBottom;
   @NonNull
   public final View dividerVoiceTop;
   @NonNull
   public final TextView genderText;
   @NonNull
   public final LinearLayout genderCityLayout;
   @NonNull
   public final TextView headerTitleText;
   @NonNull
   public final LinearLayout nicknameLayout;
   /**
    * nicknameText and nicknameLayout are separate lookups, so either one missing aborts bind.
    */
   @NonNull
   public final TextView nicknameText;
   @NonNull
   public final TextView signatureText;
   @NonNull
   public final ConstraintLayout tagContainer;
   @NonNull
   public final Flow tagsFlow;
   @NonNull
   public final TextView voiceText;
   @NonNull
   public final AppCompatImageView voicePlayIcon;
   @NonNull
   public final LinearLayout voicePlayLayout;
   @NonNull
   public final TextView voiceDurationText;

   /**
    * Takes twenty-seven parameters grouped by view type, not by field order. They are the root,
    * the button, clVoice, three plain Views, three image views, five LinearLayouts, tagContainer,
    * the Flow and eleven TextViews. Because those eleven share one type, a misordered argument
    * still compiles, so bind's call must match this list position by position.
    */
   public ListItemAgentChatVhCardReceiverBinding(@NonNull ConstraintLayout rootView, @NonNull LinearLayout createButton, @NonNull ConstraintLayout clVoice, @NonNull View dividerTop, @NonNull View dividerVoiceBottom, @NonNull View dividerVoiceTop, @NonNull ImageView avatarImage, @NonNull AppCompatImageView createPriceIcon, @NonNull AppCompatImageView voicePlayIcon, @NonNull LinearLayout birthdayLayout, @NonNull LinearLayout createPriceTagLayout, @NonNull LinearLayout genderCityLayout, @NonNull LinearLayout nicknameLayout, @NonNull LinearLayout voicePlayLayout, @NonNull ConstraintLayout tagContainer, @NonNull Flow tagsFlow, @NonNull TextView birthdayText, @NonNull TextView cityText, @NonNull TextView createButtonText, @NonNull TextView createPriceTagText, @NonNull TextView descriptionText, @NonNull TextView genderText, @NonNull TextView headerTitleText, @NonNull TextView nicknameText, @NonNull TextView signatureText, @NonNull TextView voiceText, @NonNull TextView voiceDurationText) {
      this.rootView = rootView;
      this.createButton = createButton;
      this.clVoice = clVoice;
      this.dividerTop = dividerTop;
      this.dividerVoiceBottom = dividerVoiceBottom;
      this.dividerVoiceTop = dividerVoiceTop;
      this.avatarImage = avatarImage;
      this.createPriceIcon = createPriceIcon;
      this.voicePlayIcon = voicePlayIcon;
      this.birthdayLayout = birthdayLayout;
      this.createPriceTagLayout = createPriceTagLayout;
      this.genderCityLayout = genderCityLayout;
      this.nicknameLayout = nicknameLayout;
      this.voicePlayLayout = voicePlayLayout;
      this.tagContainer = tagContainer;
      this.tagsFlow = tagsFlow;
      this.birthdayText = birthdayText;
      this.cityText = cityText;
      this.createButtonText = createButtonText;
      this.createPriceTagText = createPriceTagText;
      this.descriptionText = descriptionText;
      this.genderText = genderText;
      this.headerTitleText = headerTitleText;
      this.nicknameText = nicknameText;
      this.signatureText = signatureText;
      this.voiceText = voiceText;
      this.voiceDurationText = voiceDurationText;
   }

   @NonNull
   public static ListItemAgentChatVhCardReceiverBinding bind(@NonNull View rootView) {
      // id of the first required child that could not be found
      int id;
      // id is updated before each lookup, so a break leaves it on the missing view. Lookups run
      // alphabetically by id name, starting at btnCreate. If both llBirthday and tvCity were
      // missing, only llBirthday would be reported because it is checked first.
      missingId: {
         id = R.id.btnCreate;
         // The view under btnCreate must be a LinearLayout or a subclass of it, or the cast on
         // assignment throws.
         LinearLayout createButton = ViewBindings.findChildViewById(rootView, id);
         if (createButton == null) {
            break missingId;
         }

         id = R.id.clVoice;
         ConstraintLayout clVoice = ViewBindings.findChildViewById(rootView, id);
         if (clVoice == null) {
            break missingId;
         }

         id = R.id.dividerTop;
         // A plain View result can never fail the type cast; it can only be absent.
         View dividerTop = ViewBindings.findChildViewById(rootView, id);
         if (dividerTop == null) {
            break missingId;
         }

         id = R.id.dividerVoiceBottom;
         View dividerVoiceBottom = ViewBindings.findChildViewById(rootView, id);
         if (dividerVoiceBottom == null) {
            break missingId;
         }

         id = R.id.dividerVoiceTop;
         View dividerVoiceTop = ViewBindings.findChildViewById(rootView, id);
         if (dividerVoiceTop == null) {
            break missingId;
         }

         id = R.id.ivAvatar;
         ImageView avatarImage = ViewBindings.findChildViewById(rootView, id);
         if (avatarImage == null) {
            break missingId;
         }

         id = R.id.ivCreatePriceIcon;
         // ivCreatePriceIcon and ivVoicePlay are bound as AppCompatImageView, while ivAvatar is a
         // plain ImageView. The views in the layout must be at least those types.
         AppCompatImageView createPriceIcon = ViewBindings.findChildViewById(rootView, id);
         if (createPriceIcon == null) {
            break missingId;
         }

         id = R.id.ivVoicePlay;
         AppCompatImageView voicePlayIcon = ViewBindings.findChildViewById(rootView, id);
         if (voicePlayIcon == null) {
            break missingId;
         }

         id = R.id.llBirthday;
         LinearLayout birthdayLayout = ViewBindings.findChildViewById(rootView, id);
         if (birthdayLayout == null) {
            break missingId;
         }

         id = R.id.llCreatePriceTag;
         LinearLayout createPriceTagLayout = ViewBindings.findChildViewById(rootView, id);
         if (createPriceTagLayout == null) {
            break missingId;
         }

         id = R.id.llGenderCity;
         LinearLayout genderCityLayout = ViewBindings.findChildViewById(rootView, id);
         if (genderCityLayout == null) {
            break missingId;
         }

         id = R.id.llNickname;
         LinearLayout nicknameLayout = ViewBindings.findChildViewById(rootView, id);
         if (nicknameLayout == null) {
            break missingId;
         }

         id = R.id.llVoicePlay;
         LinearLayout voicePlayLayout = ViewBindings.findChildViewById(rootView, id);
         if (voicePlayLayout == null) {
            break missingId;
         }

         id = R.id.tagContainer;
         // tagContainer and tagsFlow are found independently from the root. Nothing here checks
         // that the Flow sits inside the container.
         ConstraintLayout tagContainer = ViewBindings.findChildViewById(rootView, id);
         if (tagContainer == null) {
            break missingId;
         }

         id = R.id.tagsFlow;
         Flow tagsFlow = ViewBindings.findChildViewById(rootView, id);
         if (tagsFlow == null) {
            break missingId;
         }

         id = R.id.tvBirthday;
         TextView birthdayText = ViewBindings.findChildViewById(rootView, id);
         if (birthdayText == null) {
            break missingId;
         }

         id = R.id.tvCity;
         TextView cityText = ViewBindings.findChildViewById(rootView, id);
         if (cityText == null) {
            break missingId;
         }

         id = R.id.tvCreateButtonText;
         TextView createButtonText = ViewBindings.findChildViewById(rootView, id);
         if (createButtonText == null) {
            break missingId;
         }

         id = R.id.tvCreatePriceTag;
         TextView createPriceTagText = ViewBindings.findChildViewById(rootView, id);
         if (createPriceTagText == null) {
            break missingId;
         }

         id = R.id.tvDescription;
         TextView descriptionText = ViewBindings.findChildViewById(rootView, id);
         if (descriptionText == null) {
            break missingId;
         }

         id = R.id.tvGender;
         TextView genderText = ViewBindings.findChildViewById(rootView, id);
         if (genderText == null) {
            break missingId;
         }

         id = R.id.tvHeaderTitle;
         TextView headerTitleText = ViewBindings.findChildViewById(rootView, id);
         if (headerTitleText == null) {
            break missingId;
         }

         id = R.id.tvNickname;
         TextView nicknameText = ViewBindings.findChildViewById(rootView, id);
         if (nicknameText == null) {
            break missingId;
         }

         id = R.id.tvSignature;
         TextView signatureText = ViewBindings.findChildViewById(rootView, id);
         if (signatureText == null) {
            break missingId;
         }

         id = R.id.tvVoice;
         TextView voiceText = ViewBindings.findChildViewById(rootView, id);
         if (voiceText == null) {
            break missingId;
         }

         id = R.id.tvVoiceDuration;
         TextView voiceDurationText = ViewBindings.findChildViewById(rootView, id);
         if (voiceDurationText == null) {
            break missingId;
         }

         // Reached only after all twenty-six lookups succeed. The root cast throws
         // ClassCastException unless the layout's root is a ConstraintLayout.
         return new ListItemAgentChatVhCardReceiverBinding((ConstraintLayout)rootView, createButton, clVoice, dividerTop, dividerVoiceBottom, dividerVoiceTop, avatarImage, createPriceIcon, voicePlayIcon, birthdayLayout, createPriceTagLayout, genderCityLayout, nicknameLayout, voicePlayLayout, tagContainer, tagsFlow, birthdayText, cityText, createButtonText, createPriceTagText, descriptionText, genderText, headerTitleText, nicknameText, signatureText, voiceText, voiceDurationText);
      }

      // Turns the id left by the break into its package:id/entry resource name for the message.
      // For example, the name ends in id/tvVoiceDuration when only the last lookup failed.
      String resourceName = rootView.getResources().getResourceName(id);
      throw new NullPointerException("Missing required view with ID: ".concat(resourceName));
   }

   @NonNull
   public static ListItemAgentChatVhCardReceiverBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
      // attachToRoot is false so LayoutInflater returns the card's own root, not the parent, and
      // bind can cast it. A given parent still supplies the layout params.
      View view = inflater.inflate(R.layout.list_item_agent_chat_vh_card_receiver, parent, false);
      // Attaching is done by hand, so attachToParent true needs a non-null parent.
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
