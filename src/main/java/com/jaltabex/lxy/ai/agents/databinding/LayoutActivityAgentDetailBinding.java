/*
 * Wraps the views of the agent detail layout so callers reach each one through a typed final field
 * instead of repeated id lookups. Callers either inflate the layout through one of the two inflate
 * methods, both of which end in bind, or hand an already inflated root straight to bind. bind
 * looks up thirty child views by resource id in a fixed order and builds an instance only when
 * every one is found. The first absent id aborts the whole bind with a NullPointerException naming
 * that id. getRoot returns the outer LinearLayout, which is the view a host places on screen.
 */
package com.jaltabex.lxy.ai.agents.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.appcompat.widget.Toolbar;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.arc.fast.view.rounded.RoundedImageView;
import com.jaltabex.lxy.ai.agents.R;

/**
 * Holds references only and never reads or changes view state, so each field stays usable for as
 * long as the inflated hierarchy it came from is alive.
 */
public final class LayoutActivityAgentDetailBinding implements ViewBinding {
  /**
   * Root of the layout; bind casts the view it is given to LinearLayout, and getRoot hands back
   * this same object.
   */
  @NonNull
  public final LinearLayout rootView;

  @NonNull
  public final RoundedImageView agentIcon;

  @NonNull
  public final ConstraintLayout agentInfo;

  @NonNull
  public final TextView agentName;

  @NonNull
  public final TextView agentUseCount;

  @NonNull
  public final AppCompatTextView btnCallUse;

  @NonNull
  public final AppCompatImageView creatorArrow;

  @NonNull
  public final TextView creatorDesc;

  @NonNull
  public final TextView creatorTitle;

  @NonNull
  public final FrameLayout iconContainer;

  @NonNull
  public final AppCompatImageView introArrow;

  @NonNull
  public final ConstraintLayout introCell;

  @NonNull
  public final TextView introDesc;

  @NonNull
  public final TextView introTitle;

  @NonNull
  public final AppCompatImageView menuMore;

  @NonNull
  public final AppCompatImageView modelArrow;

  @NonNull
  public final TextView modelDesc;

  @NonNull
  public final TextView modelTitle;

  @NonNull
  public final AppCompatImageView photoWallArrow;

  @NonNull
  public final ConstraintLayout photoWallCell;

  @NonNull
  public final FrameLayout photoWallContainer;

  @NonNull
  public final RecyclerView photoWallRecycler;

  @NonNull
  public final TextView photoWallTitle;

  @NonNull
  public final AppCompatImageView tagArrow;

  @NonNull
  public final ConstraintLayout tagCell;

  @NonNull
  public final LinearLayout tagListView;

  @NonNull
  public final TextView tagTitle;

  /**
   * Unlike the intro, notice list and tag screens in this package, the toolbar here is held as a
   * plain Toolbar view, not as a nested toolbar binding.
   */
  @NonNull
  public final Toolbar toolbar;

  @NonNull
  public final AppCompatImageView useArrow;

  @NonNull
  public final TextView useDesc;

  @NonNull
  public final TextView useTitle;

  /**
   * Stores the given views as they are, without checking them. bind is the path that guarantees
   * each argument was found, so a direct call puts the non-null contract on the caller. The
   * parameter order matches the field order and must match the argument order used in bind.
   */
  public LayoutActivityAgentDetailBinding(@NonNull LinearLayout rootView,
      @NonNull RoundedImageView agentIcon, @NonNull ConstraintLayout agentInfo,
      @NonNull TextView agentName, @NonNull TextView agentUseCount,
      @NonNull AppCompatTextView btnCallUse, @NonNull AppCompatImageView creatorArrow,
      @NonNull TextView creatorDesc, @NonNull TextView creatorTitle,
      @NonNull FrameLayout iconContainer, @NonNull AppCompatImageView introArrow,
      @NonNull ConstraintLayout introCell, @NonNull TextView introDesc,
      @NonNull TextView introTitle, @NonNull AppCompatImageView menuMore,
      @NonNull AppCompatImageView modelArrow, @NonNull TextView modelDesc,
      @NonNull TextView modelTitle, @NonNull AppCompatImageView photoWallArrow,
      @NonNull ConstraintLayout photoWallCell, @NonNull FrameLayout photoWallContainer,
      @NonNull RecyclerView photoWallRecycler, @NonNull TextView photoWallTitle,
      @NonNull AppCompatImageView tagArrow, @NonNull ConstraintLayout tagCell,
      @NonNull LinearLayout tagListView, @NonNull TextView tagTitle, @NonNull Toolbar toolbar,
      @NonNull AppCompatImageView useArrow, @NonNull TextView useDesc,
      @NonNull TextView useTitle) {
    this.rootView = rootView;
    this.agentIcon = agentIcon;
    this.agentInfo = agentInfo;
    this.agentName = agentName;
    this.agentUseCount = agentUseCount;
    this.btnCallUse = btnCallUse;
    this.creatorArrow = creatorArrow;
    this.creatorDesc = creatorDesc;
    this.creatorTitle = creatorTitle;
    this.iconContainer = iconContainer;
    this.introArrow = introArrow;
    this.introCell = introCell;
    this.introDesc = introDesc;
    this.introTitle = introTitle;
    this.menuMore = menuMore;
    this.modelArrow = modelArrow;
    this.modelDesc = modelDesc;
    this.modelTitle = modelTitle;
    this.photoWallArrow = photoWallArrow;
    this.photoWallCell = photoWallCell;
    this.photoWallContainer = photoWallContainer;
    this.photoWallRecycler = photoWallRecycler;
    this.photoWallTitle = photoWallTitle;
    this.tagArrow = tagArrow;
    this.tagCell = tagCell;
    this.tagListView = tagListView;
    this.tagTitle = tagTitle;
    this.toolbar = toolbar;
    this.useArrow = useArrow;
    this.useDesc = useDesc;
    this.useTitle = useTitle;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  /**
   * Inflates with no parent, so there is no container to build layout parameters from, and the
   * root is not attached anywhere; the caller has to add it itself.
   */
  @NonNull
  public static LayoutActivityAgentDetailBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static LayoutActivityAgentDetailBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passes parent but always false for attaching, so the inflater can use parent to build the
    // root's layout parameters while any attach is done explicitly below. parent must be non-null
    // when attachToParent is true, or addView fails with a NullPointerException.
    View root = inflater.inflate(R.layout.layout_activity_agent_detail, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    // bind runs on the fresh root whether or not it was attached, so a missing view still surfaces
    // here as an exception.
    return bind(root);
  }

  /**
   * Works on any view whose hierarchy comes from this layout, for example one inflated elsewhere.
   * The root itself must be a LinearLayout or the final cast fails.
   */
  @NonNull
  public static LayoutActivityAgentDetailBinding bind(@NonNull View rootView) {
    // Holds the id of the lookup in progress. After a break it still names the view that was not
    // found, and the error message below reads it.
    int id;
    // Each failed lookup breaks out of this labeled block to the throw after it. Only a run in
    // which all thirty lookups succeed reaches the return inside.
    missingId: {
      id = R.id.agent_icon;
      // findChildViewById returns null when no descendant carries the id. Its generic result is
      // cast to the declared type on assignment, so a view with the right id but a different class
      // throws ClassCastException here instead of taking the missing-id path.
      RoundedImageView agentIcon = ViewBindings.findChildViewById(rootView, id);
      if (agentIcon == null) {
        break missingId;
      }

      id = R.id.agent_info;
      ConstraintLayout agentInfo = ViewBindings.findChildViewById(rootView, id);
      if (agentInfo == null) {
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

      id = R.id.btn_call_use;
      AppCompatTextView btnCallUse = ViewBindings.findChildViewById(rootView, id);
      if (btnCallUse == null) {
        break missingId;
      }

      id = R.id.creator_arrow;
      AppCompatImageView creatorArrow = ViewBindings.findChildViewById(rootView, id);
      if (creatorArrow == null) {
        break missingId;
      }

      id = R.id.creator_desc;
      TextView creatorDesc = ViewBindings.findChildViewById(rootView, id);
      if (creatorDesc == null) {
        break missingId;
      }

      id = R.id.creator_title;
      TextView creatorTitle = ViewBindings.findChildViewById(rootView, id);
      if (creatorTitle == null) {
        break missingId;
      }

      id = R.id.icon_container;
      FrameLayout iconContainer = ViewBindings.findChildViewById(rootView, id);
      if (iconContainer == null) {
        break missingId;
      }

      id = R.id.intro_arrow;
      AppCompatImageView introArrow = ViewBindings.findChildViewById(rootView, id);
      if (introArrow == null) {
        break missingId;
      }

      id = R.id.intro_cell;
      ConstraintLayout introCell = ViewBindings.findChildViewById(rootView, id);
      if (introCell == null) {
        break missingId;
      }

      id = R.id.intro_desc;
      TextView introDesc = ViewBindings.findChildViewById(rootView, id);
      if (introDesc == null) {
        break missingId;
      }

      id = R.id.intro_title;
      TextView introTitle = ViewBindings.findChildViewById(rootView, id);
      if (introTitle == null) {
        break missingId;
      }

      id = R.id.menu_more;
      AppCompatImageView menuMore = ViewBindings.findChildViewById(rootView, id);
      if (menuMore == null) {
        break missingId;
      }

      id = R.id.model_arrow;
      AppCompatImageView modelArrow = ViewBindings.findChildViewById(rootView, id);
      if (modelArrow == null) {
        break missingId;
      }

      id = R.id.model_desc;
      TextView modelDesc = ViewBindings.findChildViewById(rootView, id);
      if (modelDesc == null) {
        break missingId;
      }

      id = R.id.model_title;
      TextView modelTitle = ViewBindings.findChildViewById(rootView, id);
      if (modelTitle == null) {
        break missingId;
      }

      id = R.id.photo_wall_arrow;
      AppCompatImageView photoWallArrow = ViewBindings.findChildViewById(rootView, id);
      if (photoWallArrow == null) {
        break missingId;
      }

      id = R.id.photo_wall_cell;
      ConstraintLayout photoWallCell = ViewBindings.findChildViewById(rootView, id);
      if (photoWallCell == null) {
        break missingId;
      }

      id = R.id.photo_wall_container;
      FrameLayout photoWallContainer = ViewBindings.findChildViewById(rootView, id);
      if (photoWallContainer == null) {
        break missingId;
      }

      id = R.id.photo_wall_recycler;
      RecyclerView photoWallRecycler = ViewBindings.findChildViewById(rootView, id);
      if (photoWallRecycler == null) {
        break missingId;
      }

      id = R.id.photo_wall_title;
      TextView photoWallTitle = ViewBindings.findChildViewById(rootView, id);
      if (photoWallTitle == null) {
        break missingId;
      }

      id = R.id.tag_arrow;
      AppCompatImageView tagArrow = ViewBindings.findChildViewById(rootView, id);
      if (tagArrow == null) {
        break missingId;
      }

      id = R.id.tag_cell;
      ConstraintLayout tagCell = ViewBindings.findChildViewById(rootView, id);
      if (tagCell == null) {
        break missingId;
      }

      id = R.id.tag_list_view;
      LinearLayout tagListView = ViewBindings.findChildViewById(rootView, id);
      if (tagListView == null) {
        break missingId;
      }

      id = R.id.tag_title;
      TextView tagTitle = ViewBindings.findChildViewById(rootView, id);
      if (tagTitle == null) {
        break missingId;
      }

      // Lookups run in alphabetical order of the field names, so when several views are absent the
      // message names the first in this order. For example, with both toolbar and use_title
      // missing it reports toolbar.
      id = R.id.toolbar;
      Toolbar toolbar = ViewBindings.findChildViewById(rootView, id);
      if (toolbar == null) {
        break missingId;
      }

      id = R.id.use_arrow;
      AppCompatImageView useArrow = ViewBindings.findChildViewById(rootView, id);
      if (useArrow == null) {
        break missingId;
      }

      id = R.id.use_desc;
      TextView useDesc = ViewBindings.findChildViewById(rootView, id);
      if (useDesc == null) {
        break missingId;
      }

      id = R.id.use_title;
      TextView useTitle = ViewBindings.findChildViewById(rootView, id);
      if (useTitle == null) {
        break missingId;
      }

      // The cast to LinearLayout is reached only after every lookup succeeds, so a root of the
      // wrong type passes all the lookups and then fails with ClassCastException instead of the
      // missing-id message.
      return new LayoutActivityAgentDetailBinding((LinearLayout) rootView, agentIcon, agentInfo,
          agentName, agentUseCount, btnCallUse, creatorArrow, creatorDesc, creatorTitle,
          iconContainer, introArrow, introCell, introDesc, introTitle, menuMore, modelArrow,
          modelDesc, modelTitle, photoWallArrow, photoWallCell, photoWallContainer,
          photoWallRecycler, photoWallTitle, tagArrow, tagCell, tagListView, tagTitle, toolbar,
          useArrow, useDesc, useTitle);
    }
    // getResourceName turns the numeric id back into its package:type/entry name, so the message
    // shows the layout id rather than an integer.
    String missingId = rootView.getResources().getResourceName(id);
    // An exception is raised instead of returning null, which keeps every field of a returned
    // binding non-null.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
