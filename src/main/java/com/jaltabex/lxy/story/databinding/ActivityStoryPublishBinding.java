/*
 * Gives typed access to the views of the story-publish layout, R.layout.activity_story_publish.
 * Both inflate overloads end in bind, which casts the root to RelativeLayout, looks up every
 * required child by id in a fixed order and hands the results to the constructor. The root fills
 * both rootView and rootContainer. Any absent id ends bind with a NullPointerException naming that
 * id, so no partly filled binding is returned.
 */
package com.jaltabex.lxy.story.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.compose.ui.platform.ComposeView;
import androidx.media3.ui.PlayerView;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.jaltabex.lxy.story.R;
import com.jaltabex.lxy.uikit.widget.KxCustomBlurView;

public final class ActivityStoryPublishBinding implements ViewBinding {
  @NonNull
  public final RelativeLayout rootView;

  /**
   * Holds the same RelativeLayout as rootView when created by bind, which passes the cast root for
   * both parameters.
   */
  @NonNull
  public final RelativeLayout rootContainer;

  @NonNull
  public final ImageView back;

  /**
   * Declared as KxCustomBlurView, so the views found under the blur ids must be of that class or
   * bind fails with ClassCastException.
   */
  @NonNull
  public final KxCustomBlurView blurBack;

  @NonNull
  public final KxCustomBlurView blurEditMute;

  @NonNull
  public final KxCustomBlurView blurEditTopic;

  @NonNull
  public final KxCustomBlurView blurEditWords;

  @NonNull
  public final LinearLayout bottomNextLayout;

  @NonNull
  public final LinearLayout editMenuLayout;

  @NonNull
  public final RelativeLayout editToolbarLayout;

  @NonNull
  public final LinearLayout editWordsMenuLayout;

  /**
   * EditText extends TextView, but these fields are declared as EditText, so a plain TextView
   * under these ids fails the cast in bind.
   */
  @NonNull
  public final EditText etInputWords;

  @NonNull
  public final EditText etTopicEdit;

  @NonNull
  public final ImageView ivEditMute;

  @NonNull
  public final ImageView ivEditTopic;

  @NonNull
  public final ImageView ivEditWords;

  @NonNull
  public final ImageView ivEditWordsBg;

  @NonNull
  public final ImageView ivEditWordsColor;

  @NonNull
  public final ImageView ivEditWordsFont;

  /**
   * Typed as plain View, so bind accepts any widget under this id; a caller that needs a subtype
   * must cast it.
   */
  @NonNull
  public final View keyboardHeightLayout;

  @NonNull
  public final View keyboardHeightLayoutTopicEdit;

  @NonNull
  public final LinearLayout nextButton;

  /**
   * The Compose and Media3 player views are stored as found; the binding sets no content and
   * attaches no player.
   */
  @NonNull
  public final ComposeView publishComposeView;

  @NonNull
  public final PlayerView publishPlayerView;

  @NonNull
  public final RelativeLayout publishPreview;

  /**
   * bind attaches no adapter or layout manager to any RecyclerView field.
   */
  @NonNull
  public final RecyclerView rvRecommendTopic;

  @NonNull
  public final RelativeLayout stickerWordsContainer;

  @NonNull
  public final RelativeLayout topicEditLayout;

  @NonNull
  public final TextView tvCurrentTopic;

  @NonNull
  public final TextView tvEditWordsFinish;

  @NonNull
  public final TextView tvTopicEditFinish;

  @NonNull
  public final RecyclerView wordsBackgroundLayout;

  @NonNull
  public final RecyclerView wordsColorLayout;

  @NonNull
  public final LinearLayout wordsEditBottomLayout;

  @NonNull
  public final RelativeLayout wordsEditLayout;

  @NonNull
  public final RecyclerView wordsFontLayout;

  /**
   * Takes every view by position, and many neighbouring parameters share a type (ImageViews,
   * RecyclerViews, KxCustomBlurViews), so an argument out of order still compiles and binds the
   * wrong view; keep this order in step with the call at the end of bind.
   */
  public ActivityStoryPublishBinding(@NonNull RelativeLayout rootView,
      @NonNull RelativeLayout rootContainer, @NonNull ImageView back,
      @NonNull KxCustomBlurView blurBack, @NonNull KxCustomBlurView blurEditMute,
      @NonNull KxCustomBlurView blurEditTopic, @NonNull KxCustomBlurView blurEditWords,
      @NonNull LinearLayout bottomNextLayout, @NonNull LinearLayout editMenuLayout,
      @NonNull RelativeLayout editToolbarLayout, @NonNull LinearLayout editWordsMenuLayout,
      @NonNull EditText etInputWords, @NonNull EditText etTopicEdit, @NonNull ImageView ivEditMute,
      @NonNull ImageView ivEditTopic, @NonNull ImageView ivEditWords,
      @NonNull ImageView ivEditWordsBg, @NonNull ImageView ivEditWordsColor,
      @NonNull ImageView ivEditWordsFont, @NonNull View keyboardHeightLayout,
      @NonNull View keyboardHeightLayoutTopicEdit, @NonNull LinearLayout nextButton,
      @NonNull ComposeView publishComposeView, @NonNull PlayerView publishPlayerView,
      @NonNull RelativeLayout publishPreview, @NonNull RecyclerView rvRecommendTopic,
      @NonNull RelativeLayout stickerWordsContainer, @NonNull RelativeLayout topicEditLayout,
      @NonNull TextView tvCurrentTopic, @NonNull TextView tvEditWordsFinish,
      @NonNull TextView tvTopicEditFinish, @NonNull RecyclerView wordsBackgroundLayout,
      @NonNull RecyclerView wordsColorLayout, @NonNull LinearLayout wordsEditBottomLayout,
      @NonNull RelativeLayout wordsEditLayout, @NonNull RecyclerView wordsFontLayout) {
    this.rootView = rootView;
    this.rootContainer = rootContainer;
    this.back = back;
    this.blurBack = blurBack;
    this.blurEditMute = blurEditMute;
    this.blurEditTopic = blurEditTopic;
    this.blurEditWords = blurEditWords;
    this.bottomNextLayout = bottomNextLayout;
    this.editMenuLayout = editMenuLayout;
    this.editToolbarLayout = editToolbarLayout;
    this.editWordsMenuLayout = editWordsMenuLayout;
    this.etInputWords = etInputWords;
    this.etTopicEdit = etTopicEdit;
    this.ivEditMute = ivEditMute;
    this.ivEditTopic = ivEditTopic;
    this.ivEditWords = ivEditWords;
    this.ivEditWordsBg = ivEditWordsBg;
    this.ivEditWordsColor = ivEditWordsColor;
    this.ivEditWordsFont = ivEditWordsFont;
    this.keyboardHeightLayout = keyboardHeightLayout;
    this.keyboardHeightLayoutTopicEdit = keyboardHeightLayoutTopicEdit;
    this.nextButton = nextButton;
    this.publishComposeView = publishComposeView;
    this.publishPlayerView = publishPlayerView;
    this.publishPreview = publishPreview;
    this.rvRecommendTopic = rvRecommendTopic;
    this.stickerWordsContainer = stickerWordsContainer;
    this.topicEditLayout = topicEditLayout;
    this.tvCurrentTopic = tvCurrentTopic;
    this.tvEditWordsFinish = tvEditWordsFinish;
    this.tvTopicEditFinish = tvTopicEditFinish;
    this.wordsBackgroundLayout = wordsBackgroundLayout;
    this.wordsColorLayout = wordsColorLayout;
    this.wordsEditBottomLayout = wordsEditBottomLayout;
    this.wordsEditLayout = wordsEditLayout;
    this.wordsFontLayout = wordsFontLayout;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityStoryPublishBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityStoryPublishBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing false lets a non-null parent supply layout params without attaching; attaching
    // happens by hand below and relies on parent being non-null whenever attachToParent is true.
    View root = inflater.inflate(R.layout.activity_story_publish, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityStoryPublishBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first required view that is missing.
    int id;
    // Lookups follow alphabetical id order, from back to words_font_layout; with both
    // et_topic_edit and next_button missing, id is left at R.id.et_topic_edit and the exception
    // names that one.
    missingId: {
      // Cast up front, before any lookup, so a root of another class throws ClassCastException
      // before any missing-id check runs; the underscore keeps it apart from the parameter
      // rootView, which the lookups keep using as a plain View.
      RelativeLayout rootView_ = (RelativeLayout) rootView;

      id = R.id.back;
      // Each lookup's result type is taken from its variable, so a view present under the id but
      // of another class fails with ClassCastException at the assignment, not with the missing-id
      // exception.
      ImageView back = ViewBindings.findChildViewById(rootView, id);
      if (back == null) {
        break missingId;
      }

      id = R.id.blur_back;
      // The blur views are checked in the same order as their fields are declared, before any of
      // the layouts below.
      KxCustomBlurView blurBack = ViewBindings.findChildViewById(rootView, id);
      if (blurBack == null) {
        break missingId;
      }

      id = R.id.blur_edit_mute;
      KxCustomBlurView blurEditMute = ViewBindings.findChildViewById(rootView, id);
      if (blurEditMute == null) {
        break missingId;
      }

      id = R.id.blur_edit_topic;
      KxCustomBlurView blurEditTopic = ViewBindings.findChildViewById(rootView, id);
      if (blurEditTopic == null) {
        break missingId;
      }

      id = R.id.blur_edit_words;
      KxCustomBlurView blurEditWords = ViewBindings.findChildViewById(rootView, id);
      if (blurEditWords == null) {
        break missingId;
      }

      id = R.id.bottom_next_layout;
      // The container layouts are required too: removing any of them from the layout file makes
      // bind throw for the whole screen, not just for that section.
      LinearLayout bottomNextLayout = ViewBindings.findChildViewById(rootView, id);
      if (bottomNextLayout == null) {
        break missingId;
      }

      id = R.id.edit_menu_layout;
      LinearLayout editMenuLayout = ViewBindings.findChildViewById(rootView, id);
      if (editMenuLayout == null) {
        break missingId;
      }

      id = R.id.edit_toolbar_layout;
      RelativeLayout editToolbarLayout = ViewBindings.findChildViewById(rootView, id);
      if (editToolbarLayout == null) {
        break missingId;
      }

      id = R.id.edit_words_menu_layout;
      LinearLayout editWordsMenuLayout = ViewBindings.findChildViewById(rootView, id);
      if (editWordsMenuLayout == null) {
        break missingId;
      }

      id = R.id.et_input_words;
      // Both EditText lookups must match the declared class exactly or be a subclass of EditText.
      EditText etInputWords = ViewBindings.findChildViewById(rootView, id);
      if (etInputWords == null) {
        break missingId;
      }

      id = R.id.et_topic_edit;
      EditText etTopicEdit = ViewBindings.findChildViewById(rootView, id);
      if (etTopicEdit == null) {
        break missingId;
      }

      id = R.id.iv_edit_mute;
      // The six iv_edit lookups follow, each needing an ImageView or a subclass under its id.
      ImageView ivEditMute = ViewBindings.findChildViewById(rootView, id);
      if (ivEditMute == null) {
        break missingId;
      }

      id = R.id.iv_edit_topic;
      ImageView ivEditTopic = ViewBindings.findChildViewById(rootView, id);
      if (ivEditTopic == null) {
        break missingId;
      }

      id = R.id.iv_edit_words;
      ImageView ivEditWords = ViewBindings.findChildViewById(rootView, id);
      if (ivEditWords == null) {
        break missingId;
      }

      id = R.id.iv_edit_words_bg;
      ImageView ivEditWordsBg = ViewBindings.findChildViewById(rootView, id);
      if (ivEditWordsBg == null) {
        break missingId;
      }

      id = R.id.iv_edit_words_color;
      ImageView ivEditWordsColor = ViewBindings.findChildViewById(rootView, id);
      if (ivEditWordsColor == null) {
        break missingId;
      }

      id = R.id.iv_edit_words_font;
      ImageView ivEditWordsFont = ViewBindings.findChildViewById(rootView, id);
      if (ivEditWordsFont == null) {
        break missingId;
      }

      id = R.id.keyboard_height_layout;
      // For the two keyboard-height views only presence is checked, since the declared type is
      // plain View.
      View keyboardHeightLayout = ViewBindings.findChildViewById(rootView, id);
      if (keyboardHeightLayout == null) {
        break missingId;
      }

      id = R.id.keyboard_height_layout_topic_edit;
      View keyboardHeightLayoutTopicEdit = ViewBindings.findChildViewById(rootView, id);
      if (keyboardHeightLayoutTopicEdit == null) {
        break missingId;
      }

      id = R.id.next_button;
      LinearLayout nextButton = ViewBindings.findChildViewById(rootView, id);
      if (nextButton == null) {
        break missingId;
      }

      id = R.id.publish_compose_view;
      // A ComposeView is found by id like any other view; its content is left for the screen's own
      // code to set.
      ComposeView publishComposeView = ViewBindings.findChildViewById(rootView, id);
      if (publishComposeView == null) {
        break missingId;
      }

      id = R.id.publish_player_view;
      // The PlayerView is stored as found, with no player attached here.
      PlayerView publishPlayerView = ViewBindings.findChildViewById(rootView, id);
      if (publishPlayerView == null) {
        break missingId;
      }

      id = R.id.publish_preview;
      RelativeLayout publishPreview = ViewBindings.findChildViewById(rootView, id);
      if (publishPreview == null) {
        break missingId;
      }

      id = R.id.rv_recommend_topic;
      // The first of the RecyclerView lookups; bind attaches no adapter or layout manager to any
      // of them.
      RecyclerView rvRecommendTopic = ViewBindings.findChildViewById(rootView, id);
      if (rvRecommendTopic == null) {
        break missingId;
      }

      id = R.id.sticker_words_container;
      RelativeLayout stickerWordsContainer = ViewBindings.findChildViewById(rootView, id);
      if (stickerWordsContainer == null) {
        break missingId;
      }

      id = R.id.topic_edit_layout;
      RelativeLayout topicEditLayout = ViewBindings.findChildViewById(rootView, id);
      if (topicEditLayout == null) {
        break missingId;
      }

      id = R.id.tv_current_topic;
      // A Button under these TextView ids would also pass, since Button extends TextView.
      TextView tvCurrentTopic = ViewBindings.findChildViewById(rootView, id);
      if (tvCurrentTopic == null) {
        break missingId;
      }

      id = R.id.tv_edit_words_finish;
      TextView tvEditWordsFinish = ViewBindings.findChildViewById(rootView, id);
      if (tvEditWordsFinish == null) {
        break missingId;
      }

      id = R.id.tv_topic_edit_finish;
      TextView tvTopicEditFinish = ViewBindings.findChildViewById(rootView, id);
      if (tvTopicEditFinish == null) {
        break missingId;
      }

      id = R.id.words_background_layout;
      // The last RecyclerView lookups sit in the words group, again typed only by the variable
      // they fill.
      RecyclerView wordsBackgroundLayout = ViewBindings.findChildViewById(rootView, id);
      if (wordsBackgroundLayout == null) {
        break missingId;
      }

      id = R.id.words_color_layout;
      RecyclerView wordsColorLayout = ViewBindings.findChildViewById(rootView, id);
      if (wordsColorLayout == null) {
        break missingId;
      }

      id = R.id.words_edit_bottom_layout;
      LinearLayout wordsEditBottomLayout = ViewBindings.findChildViewById(rootView, id);
      if (wordsEditBottomLayout == null) {
        break missingId;
      }

      id = R.id.words_edit_layout;
      // Once the final lookup below also succeeds, every required view has been found and the
      // constructor call is reached.
      RelativeLayout wordsEditLayout = ViewBindings.findChildViewById(rootView, id);
      if (wordsEditLayout == null) {
        break missingId;
      }

      id = R.id.words_font_layout;
      RecyclerView wordsFontLayout = ViewBindings.findChildViewById(rootView, id);
      if (wordsFontLayout == null) {
        break missingId;
      }

      // rootView_ is passed twice, filling rootView and rootContainer with the same object; the
      // remaining arguments must follow the constructor's parameter order exactly.
      return new ActivityStoryPublishBinding(rootView_, rootView_, back, blurBack, blurEditMute,
          blurEditTopic, blurEditWords, bottomNextLayout, editMenuLayout, editToolbarLayout,
          editWordsMenuLayout, etInputWords, etTopicEdit, ivEditMute, ivEditTopic, ivEditWords,
          ivEditWordsBg, ivEditWordsColor, ivEditWordsFont, keyboardHeightLayout,
          keyboardHeightLayoutTopicEdit, nextButton, publishComposeView, publishPlayerView,
          publishPreview, rvRecommendTopic, stickerWordsContainer, topicEditLayout, tvCurrentTopic,
          tvEditWordsFinish, tvTopicEditFinish, wordsBackgroundLayout, wordsColorLayout,
          wordsEditBottomLayout, wordsEditLayout, wordsFontLayout);
    }
    // Runs only after a break; getResourceName reports the id in package:type/entry form, so a
    // missing back view yields a message ending in id/back.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
