/*
 * Holds one chat prompt row: a ConstraintLayout root plus sixteen named child views, so callers
 * can reach them without looking each one up again. A binding comes from inflate, which builds the
 * layout and passes it on, or from bind, which takes an existing view tree. Both paths end in the
 * constructor. bind resolves the children in a fixed order and stops at the first absent one, so
 * it returns a binding only when every child was found.
 */
package com.jaltabex.lxy.ai.agents.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.cardview.widget.CardView;
import androidx.constraintlayout.helper.widget.Flow;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.jaltabex.lxy.ai.agents.R;

public final class ListItemAgentChatPromptBinding implements ViewBinding {
  /**
   * The row's top-level view, returned by getRoot. bind gets it by casting the view it receives,
   * so that view must be a ConstraintLayout.
   */
  @NonNull
  public final ConstraintLayout rootView;

  @NonNull
  public final TextView agentAuthor;

  @NonNull
  public final ImageView agentIcon;

  @NonNull
  public final ConstraintLayout agentInfoContainer;

  @NonNull
  public final TextView agentName;

  @NonNull
  public final TextView agentUseCount;

  @NonNull
  public final ConstraintLayout btnUpload;

  @NonNull
  public final CardView card;

  @NonNull
  public final RelativeLayout cardContainer;

  @NonNull
  public final ImageView cardImage;

  @NonNull
  public final TextView cardTip;

  @NonNull
  public final FrameLayout iconContainer;

  @NonNull
  public final ConstraintLayout promptContainer;

  @NonNull
  public final ConstraintLayout tagsConstraint;

  /**
   * A ConstraintLayout Flow helper: it positions the views it references and draws no content of
   * its own.
   */
  @NonNull
  public final Flow tagsFlow;

  @NonNull
  public final TextView tvBtnText;

  @NonNull
  public final TextView tvPrice;

  /**
   * Stores each view as given without checking it; bind is the route that makes sure every
   * argument was found in the tree before calling this.
   */
  public ListItemAgentChatPromptBinding(@NonNull ConstraintLayout rootView,
      @NonNull TextView agentAuthor, @NonNull ImageView agentIcon,
      @NonNull ConstraintLayout agentInfoContainer, @NonNull TextView agentName,
      @NonNull TextView agentUseCount, @NonNull ConstraintLayout btnUpload, @NonNull CardView card,
      @NonNull RelativeLayout cardContainer, @NonNull ImageView cardImage,
      @NonNull TextView cardTip, @NonNull FrameLayout iconContainer,
      @NonNull ConstraintLayout promptContainer, @NonNull ConstraintLayout tagsConstraint,
      @NonNull Flow tagsFlow, @NonNull TextView tvBtnText, @NonNull TextView tvPrice) {
    this.rootView = rootView;
    this.agentAuthor = agentAuthor;
    this.agentIcon = agentIcon;
    this.agentInfoContainer = agentInfoContainer;
    this.agentName = agentName;
    this.agentUseCount = agentUseCount;
    this.btnUpload = btnUpload;
    this.card = card;
    this.cardContainer = cardContainer;
    this.cardImage = cardImage;
    this.cardTip = cardTip;
    this.iconContainer = iconContainer;
    this.promptContainer = promptContainer;
    this.tagsConstraint = tagsConstraint;
    this.tagsFlow = tagsFlow;
    this.tvBtnText = tvBtnText;
    this.tvPrice = tvPrice;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  /**
   * The parent is handed to the inflater, but attachToParent is forced to false, so the parent
   * supplies layout parameters while the view stays detached; the view is added by hand only when
   * asked. A null parent combined with attachToParent true fails at addView.
   */
  @NonNull
  public static ListItemAgentChatPromptBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.list_item_agent_chat_prompt, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * A child that exists under its id but has another class fails with ClassCastException at its
   * assignment, before the null check, so only absent children are reported by name.
   */
  @NonNull
  public static ListItemAgentChatPromptBinding bind(@NonNull View rootView) {
    // Looks up each child in turn; the first one missing is reported by its resource name.
    int id;
    // Each failed lookup breaks out of this labelled block with id still set to that lookup's id,
    // skipping the return. For example, if agent_name and tv_price are both absent, agent_name is
    // checked first, so it is the one reported.
    missingId: {
      id = R.id.agent_author;
      TextView agentAuthor = ViewBindings.findChildViewById(rootView, id);
      if (agentAuthor == null) {
        break missingId;
      }

      id = R.id.agent_icon;
      ImageView agentIcon = ViewBindings.findChildViewById(rootView, id);
      if (agentIcon == null) {
        break missingId;
      }

      id = R.id.agent_info_container;
      ConstraintLayout agentInfoContainer = ViewBindings.findChildViewById(rootView, id);
      if (agentInfoContainer == null) {
        break missingId;
      }

      id = R.id.agent_name;
      TextView agentName = ViewBindings.findChildViewById(rootView, id);
      if (agentName == null) {
        break missingId;
      }

      id = R.id.agent_use_count;
      TextView agentUseCount = ViewBindings.findChildViewById(rootView, id);
      if (agentUseCount == null) {
        break missingId;
      }

      id = R.id.btn_upload;
      ConstraintLayout btnUpload = ViewBindings.findChildViewById(rootView, id);
      if (btnUpload == null) {
        break missingId;
      }

      id = R.id.card;
      CardView card = ViewBindings.findChildViewById(rootView, id);
      if (card == null) {
        break missingId;
      }

      id = R.id.card_container;
      RelativeLayout cardContainer = ViewBindings.findChildViewById(rootView, id);
      if (cardContainer == null) {
        break missingId;
      }

      id = R.id.card_image;
      ImageView cardImage = ViewBindings.findChildViewById(rootView, id);
      if (cardImage == null) {
        break missingId;
      }

      id = R.id.card_tip;
      TextView cardTip = ViewBindings.findChildViewById(rootView, id);
      if (cardTip == null) {
        break missingId;
      }

      id = R.id.icon_container;
      FrameLayout iconContainer = ViewBindings.findChildViewById(rootView, id);
      if (iconContainer == null) {
        break missingId;
      }

      id = R.id.prompt_container;
      ConstraintLayout promptContainer = ViewBindings.findChildViewById(rootView, id);
      if (promptContainer == null) {
        break missingId;
      }

      id = R.id.tags_constraint;
      ConstraintLayout tagsConstraint = ViewBindings.findChildViewById(rootView, id);
      if (tagsConstraint == null) {
        break missingId;
      }

      id = R.id.tags_flow;
      Flow tagsFlow = ViewBindings.findChildViewById(rootView, id);
      if (tagsFlow == null) {
        break missingId;
      }

      id = R.id.tv_btn_text;
      TextView tvBtnText = ViewBindings.findChildViewById(rootView, id);
      if (tvBtnText == null) {
        break missingId;
      }

      id = R.id.tv_price;
      TextView tvPrice = ViewBindings.findChildViewById(rootView, id);
      if (tvPrice == null) {
        break missingId;
      }

      return new ListItemAgentChatPromptBinding((ConstraintLayout) rootView, agentAuthor, agentIcon,
          agentInfoContainer, agentName, agentUseCount, btnUpload, card, cardContainer, cardImage,
          cardTip, iconContainer, promptContainer, tagsConstraint, tagsFlow, tvBtnText, tvPrice);
    }
    // getResourceName gives the full package:type/entry form, so the message points to the exact
    // view. Control reaches this line only after a break.
    String missingId = rootView.getResources().getResourceName(id);
    // Throwing instead of returning null means a caller gets either a binding with every field set
    // or no binding at all.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
