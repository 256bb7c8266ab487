/*
 * Builds a holder of typed, non-null references to the views of the activity_agent_conversation
 * layout, whose root must be a FrameLayout. inflate turns the layout resource into a view tree and
 * hands it to bind. bind looks up seventeen child views by ID and either builds the holder or
 * throws on the first one it cannot find. The object only stores references fixed at construction,
 * and callers reach the tree through getRoot and the public fields.
 */
package com.jaltabex.lxy.initprofile.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.jaltabex.lxy.initprofile.R;
import com.jaltabex.lxy.initprofile.widget.AgentConversationProgressBar;
import com.jaltabex.lxy.uikit.listui.widget.StateView;

public final class ActivityAgentConversationBinding implements ViewBinding {
  /**
   * Same object that bind received, cast to FrameLayout; getRoot returns it to satisfy the
   * ViewBinding contract.
   */
  @NonNull
  public final FrameLayout rootView;

  @NonNull
  public final FrameLayout bottomActionArea;

  @NonNull
  public final TextView btnOptionA;

  @NonNull
  public final TextView btnOptionB;

  @NonNull
  public final TextView btnRecommendation;

  @NonNull
  public final TextView btnSkip;

  @NonNull
  public final LinearLayout chatContent;

  @NonNull
  public final TextView disclaimerText;

  @NonNull
  public final RecyclerView messageList;

  @NonNull
  public final LinearLayout optionsContainer;

  /**
   * The lookup result is assigned to this widget type, so a view of another type under progressBar
   * makes bind fail with ClassCastException rather than a missing-ID error.
   */
  @NonNull
  public final AgentConversationProgressBar progressBar;

  @NonNull
  public final FrameLayout progressContainer;

  @NonNull
  public final ImageView progressStar;

  @NonNull
  public final TextView progressText;

  @NonNull
  public final LinearLayout recommendContainer;

  @NonNull
  public final StateView stateView;

  @NonNull
  public final LinearLayout titleBar;

  /**
   * Declared as plain View, so any view type under this ID satisfies bind.
   */
  @NonNull
  public final View titleBarBackground;

  /**
   * Takes views already found by bind and performs no lookups or null checks of its own, so direct
   * callers must pass matching views themselves.
   */
  public ActivityAgentConversationBinding(@NonNull FrameLayout rootView,
      @NonNull FrameLayout bottomActionArea, @NonNull TextView btnOptionA,
      @NonNull TextView btnOptionB, @NonNull TextView btnRecommendation,
      @NonNull TextView btnSkip, @NonNull LinearLayout chatContent,
      @NonNull TextView disclaimerText, @NonNull RecyclerView messageList,
      @NonNull LinearLayout optionsContainer, @NonNull AgentConversationProgressBar progressBar,
      @NonNull FrameLayout progressContainer, @NonNull ImageView progressStar,
      @NonNull TextView progressText, @NonNull LinearLayout recommendContainer,
      @NonNull StateView stateView, @NonNull LinearLayout titleBar,
      @NonNull View titleBarBackground) {
    this.rootView = rootView;
    this.bottomActionArea = bottomActionArea;
    this.btnOptionA = btnOptionA;
    this.btnOptionB = btnOptionB;
    this.btnRecommendation = btnRecommendation;
    this.btnSkip = btnSkip;
    this.chatContent = chatContent;
    this.disclaimerText = disclaimerText;
    this.messageList = messageList;
    this.optionsContainer = optionsContainer;
    this.progressBar = progressBar;
    this.progressContainer = progressContainer;
    this.progressStar = progressStar;
    this.progressText = progressText;
    this.recommendContainer = recommendContainer;
    this.stateView = stateView;
    this.titleBar = titleBar;
    this.titleBarBackground = titleBarBackground;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  /**
   * Inflates with no parent and no attachment, so the root gets no layout params from a parent and
   * the caller must add getRoot() to a hierarchy itself.
   */
  @NonNull
  public static ActivityAgentConversationBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityAgentConversationBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is always false here so that inflate returns the layout's own root rather than
    // parent; parent is still passed so its layout params can be applied to the root.
    View root = inflater.inflate(R.layout.activity_agent_conversation, parent, false);
    // Attachment is done by hand after inflation so that root, not the parent, is what reaches
    // bind.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * Looks up each required child by ID in a fixed order and fails fast: the first lookup that
   * returns null stops the search, and nothing after it is checked. Because of the final cast, the
   * view passed in must be a FrameLayout holding all these IDs.
   */
  @NonNull
  public static ActivityAgentConversationBinding bind(@NonNull View rootView) {
    // Breaks out with the ID of the first missing view.
    int id;
    missingId: {
      // id is assigned before every lookup so that, on a break, it still holds the ID that failed;
      // if btnSkip and stateView were both absent, the error names btnSkip because it is checked
      // first.
      id = R.id.bottomActionArea;
      FrameLayout bottomActionArea = ViewBindings.findChildViewById(rootView, id);
      if (bottomActionArea == null) {
        break missingId;
      }

      id = R.id.btnOptionA;
      TextView btnOptionA = ViewBindings.findChildViewById(rootView, id);
      if (btnOptionA == null) {
        break missingId;
      }

      id = R.id.btnOptionB;
      TextView btnOptionB = ViewBindings.findChildViewById(rootView, id);
      if (btnOptionB == null) {
        break missingId;
      }

      id = R.id.btnRecommendation;
      TextView btnRecommendation = ViewBindings.findChildViewById(rootView, id);
      if (btnRecommendation == null) {
        break missingId;
      }

      id = R.id.btnSkip;
      TextView btnSkip = ViewBindings.findChildViewById(rootView, id);
      if (btnSkip == null) {
        break missingId;
      }

      id = R.id.chatContent;
      LinearLayout chatContent = ViewBindings.findChildViewById(rootView, id);
      if (chatContent == null) {
        break missingId;
      }

      id = R.id.disclaimerText;
      TextView disclaimerText = ViewBindings.findChildViewById(rootView, id);
      if (disclaimerText == null) {
        break missingId;
      }

      id = R.id.messageList;
      RecyclerView messageList = ViewBindings.findChildViewById(rootView, id);
      if (messageList == null) {
        break missingId;
      }

      id = R.id.optionsContainer;
      LinearLayout optionsContainer = ViewBindings.findChildViewById(rootView, id);
      if (optionsContainer == null) {
        break missingId;
      }

      id = R.id.progressBar;
      AgentConversationProgressBar progressBar = ViewBindings.findChildViewById(rootView, id);
      if (progressBar == null) {
        break missingId;
      }

      id = R.id.progressContainer;
      FrameLayout progressContainer = ViewBindings.findChildViewById(rootView, id);
      if (progressContainer == null) {
        break missingId;
      }

      id = R.id.progressStar;
      ImageView progressStar = ViewBindings.findChildViewById(rootView, id);
      if (progressStar == null) {
        break missingId;
      }

      id = R.id.progressText;
      TextView progressText = ViewBindings.findChildViewById(rootView, id);
      if (progressText == null) {
        break missingId;
      }

      id = R.id.recommendContainer;
      LinearLayout recommendContainer = ViewBindings.findChildViewById(rootView, id);
      if (recommendContainer == null) {
        break missingId;
      }

      id = R.id.stateView;
      StateView stateView = ViewBindings.findChildViewById(rootView, id);
      if (stateView == null) {
        break missingId;
      }

      id = R.id.titleBar;
      LinearLayout titleBar = ViewBindings.findChildViewById(rootView, id);
      if (titleBar == null) {
        break missingId;
      }

      id = R.id.titleBarBackground;
      View titleBarBackground = ViewBindings.findChildViewById(rootView, id);
      if (titleBarBackground == null) {
        break missingId;
      }

      // Reached only when all seventeen lookups succeeded, so every argument is non-null.
      return new ActivityAgentConversationBinding((FrameLayout) rootView, bottomActionArea,
          btnOptionA, btnOptionB, btnRecommendation, btnSkip, chatContent, disclaimerText,
          messageList, optionsContainer, progressBar, progressContainer, progressStar, progressText,
          recommendContainer, stateView, titleBar, titleBarBackground);
    }
    // Turns the numeric ID into its resource name so the exception message says which view is
    // absent instead of giving a bare integer.
    String missingId = rootView.getResources().getResourceName(id);
    // Throws instead of returning null, since the method and every field are declared non-null.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
