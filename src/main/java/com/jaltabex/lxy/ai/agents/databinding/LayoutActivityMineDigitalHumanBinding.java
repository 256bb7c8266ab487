/*
 * Binds the digital-human management screen. That screen holds an agent card (icon, name, title,
 * description, creator, use button) and a manage bar with select-all and delete. It also has a
 * recycler list, a state view inside its own container, and an included toolbar. inflate creates
 * the tree and passes it to bind, which resolves fifteen required children in a fixed order. The
 * first one not found stops the process with a NullPointerException carrying its resource name.
 * Only when all are present are they stored in final fields, so a constructed instance never holds
 * a partially bound set.
 */
package com.jaltabex.lxy.ai.agents.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatCheckBox;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.jaltabex.lxy.ai.agents.R;
import com.jaltabex.lxy.uikit.databinding.LayoutToolbarBinding;
import com.jaltabex.lxy.uikit.listui.widget.StateView;
import com.jaltabex.lxy.uikit.widget.ShadowLayout;

public final class LayoutActivityMineDigitalHumanBinding implements ViewBinding {
  @NonNull
  public final ConstraintLayout rootView;

  @NonNull
  public final AppCompatTextView agentCreator;

  @NonNull
  public final AppCompatTextView agentDesc;

  @NonNull
  public final ImageView agentIcon;

  @NonNull
  public final AppCompatTextView agentName;

  @NonNull
  public final AppCompatTextView agentTitle;

  @NonNull
  public final AppCompatTextView agentUseButton;

  @NonNull
  public final ShadowLayout cardContainer;

  @NonNull
  public final FrameLayout iconContainer;

  @NonNull
  public final ConstraintLayout manageActionBar;

  @NonNull
  public final AppCompatTextView manageDelete;

  @NonNull
  public final AppCompatCheckBox manageSelectAll;

  @NonNull
  public final RecyclerView recycler;

  @NonNull
  public final StateView state;

  @NonNull
  public final FrameLayout stateContainer;

  @NonNull
  public final LayoutToolbarBinding toolbar;

  /**
   * The constructor does no lookups or checks. Callers other than bind must supply every view
   * themselves, already matching this layout.
   */
  public LayoutActivityMineDigitalHumanBinding(@NonNull ConstraintLayout rootView,
      @NonNull AppCompatTextView agentCreator, @NonNull AppCompatTextView agentDesc,
      @NonNull ImageView agentIcon, @NonNull AppCompatTextView agentName,
      @NonNull AppCompatTextView agentTitle, @NonNull AppCompatTextView agentUseButton,
      @NonNull ShadowLayout cardContainer, @NonNull FrameLayout iconContainer,
      @NonNull ConstraintLayout manageActionBar, @NonNull AppCompatTextView manageDelete,
      @NonNull AppCompatCheckBox manageSelectAll, @NonNull RecyclerView recycler,
      @NonNull StateView state, @NonNull FrameLayout stateContainer,
      @NonNull LayoutToolbarBinding toolbar) {
    this.rootView = rootView;
    this.agentCreator = agentCreator;
    this.agentDesc = agentDesc;
    this.agentIcon = agentIcon;
    this.agentName = agentName;
    this.agentTitle = agentTitle;
    this.agentUseButton = agentUseButton;
    this.cardContainer = cardContainer;
    this.iconContainer = iconContainer;
    this.manageActionBar = manageActionBar;
    this.manageDelete = manageDelete;
    this.manageSelectAll = manageSelectAll;
    this.recycler = recycler;
    this.state = state;
    this.stateContainer = stateContainer;
    this.toolbar = toolbar;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static LayoutActivityMineDigitalHumanBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates detached with no parent, so layout params come only from the layout file's own
    // defaults.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static LayoutActivityMineDigitalHumanBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating with attachToParent false lets the root be returned and bound. When attachment is
    // requested it is done by addView, which places the root last among the parent's children.
    View root = inflater.inflate(R.layout.layout_activity_mine_digital_human, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LayoutActivityMineDigitalHumanBinding bind(@NonNull View rootView) {
    int id;
    // Lookups run in the order listed. id always holds the view currently being searched, so if
    // agent_desc is absent the loop stops there and later ids such as recycler are never checked.
    missingId: {
      id = R.id.agent_creator;
      AppCompatTextView agentCreator = ViewBindings.findChildViewById(rootView, id);
      if (agentCreator == null) {
        break missingId;
      }

      id = R.id.agent_desc;
      AppCompatTextView agentDesc = ViewBindings.findChildViewById(rootView, id);
      if (agentDesc == null) {
        break missingId;
      }

      id = R.id.agent_icon;
      ImageView agentIcon = ViewBindings.findChildViewById(rootView, id);
      if (agentIcon == null) {
        break missingId;
      }

      id = R.id.agent_name;
      AppCompatTextView agentName = ViewBindings.findChildViewById(rootView, id);
      if (agentName == null) {
        break missingId;
      }

      id = R.id.agent_title;
      AppCompatTextView agentTitle = ViewBindings.findChildViewById(rootView, id);
      if (agentTitle == null) {
        break missingId;
      }

      // The field is named agentUseButton but is resolved from the agent_use_btn id.
      id = R.id.agent_use_btn;
      AppCompatTextView agentUseButton = ViewBindings.findChildViewById(rootView, id);
      if (agentUseButton == null) {
        break missingId;
      }

      id = R.id.card_container;
      ShadowLayout cardContainer = ViewBindings.findChildViewById(rootView, id);
      if (cardContainer == null) {
        break missingId;
      }

      id = R.id.icon_container;
      FrameLayout iconContainer = ViewBindings.findChildViewById(rootView, id);
      if (iconContainer == null) {
        break missingId;
      }

      // The manage bar and its delete and select-all controls are looked up directly from the root
      // like every other child, not through manageActionBar.
      id = R.id.manage_action_bar;
      ConstraintLayout manageActionBar = ViewBindings.findChildViewById(rootView, id);
      if (manageActionBar == null) {
        break missingId;
      }

      id = R.id.manage_delete;
      AppCompatTextView manageDelete = ViewBindings.findChildViewById(rootView, id);
      if (manageDelete == null) {
        break missingId;
      }

      id = R.id.manage_select_all;
      AppCompatCheckBox manageSelectAll = ViewBindings.findChildViewById(rootView, id);
      if (manageSelectAll == null) {
        break missingId;
      }

      id = R.id.recycler;
      RecyclerView recycler = ViewBindings.findChildViewById(rootView, id);
      if (recycler == null) {
        break missingId;
      }

      id = R.id.state;
      StateView state = ViewBindings.findChildViewById(rootView, id);
      if (state == null) {
        break missingId;
      }

      id = R.id.state_container;
      FrameLayout stateContainer = ViewBindings.findChildViewById(rootView, id);
      if (stateContainer == null) {
        break missingId;
      }

      // The toolbar is resolved as a plain View and then wrapped by LayoutToolbarBinding.bind. The
      // toolbar field therefore gives access to that included layout's views rather than to the
      // View itself.
      id = R.id.toolbar;
      View toolbar = ViewBindings.findChildViewById(rootView, id);
      if (toolbar == null) {
        break missingId;
      }
      LayoutToolbarBinding binding_toolbar = LayoutToolbarBinding.bind(toolbar);

      // Reached only after all fifteen lookups succeed. The root cast throws ClassCastException if
      // the layout root is not a ConstraintLayout.
      return new LayoutActivityMineDigitalHumanBinding((ConstraintLayout) rootView, agentCreator,
          agentDesc, agentIcon, agentName, agentTitle, agentUseButton, cardContainer, iconContainer,
          manageActionBar, manageDelete, manageSelectAll, recycler, state, stateContainer,
          binding_toolbar);
    }
    // getResourceName turns the numeric id left by the failed step into its package:type/name form
    // for the exception message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
