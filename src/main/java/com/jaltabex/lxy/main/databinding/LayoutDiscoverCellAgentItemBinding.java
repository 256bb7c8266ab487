/*
 * Wraps the agent cell item layout in one object that holds a non-null typed field for the root
 * ConstraintLayout and for each of its eight child views. An instance comes from inflate, which
 * builds R.layout.layout_discover_cell_agent_item and passes the result to bind, or from bind
 * called directly on a view that already exists. bind looks up every child by ID and stops at the
 * first one that is absent.
 */
package com.jaltabex.lxy.main.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.jaltabex.lxy.main.R;

public final class LayoutDiscoverCellAgentItemBinding implements ViewBinding {
    /**
     * Holds the exact view given to bind, cast to ConstraintLayout, and getRoot returns it.
     */
    @NonNull
    public final ConstraintLayout rootView;

    @NonNull
    public final ImageView agentIcon;

    @NonNull
    public final TextView agentName;

    @NonNull
    public final AppCompatImageView agentRank;

    @NonNull
    public final ImageView cellArrow;

    @NonNull
    public final ConstraintLayout cellItem;

    /**
     * Typed as plain View, so the lookup casts nothing here and callers get only View methods on
     * it, whatever class the layout uses for this ID.
     */
    @NonNull
    public final View cellLock;

    @NonNull
    public final ConstraintLayout cellTitle;

    @NonNull
    public final FrameLayout iconContainer;

    /**
     * Stores the references as given, without checks. The non-null guarantee holds only for
     * instances built by bind.
     */
    public LayoutDiscoverCellAgentItemBinding(@NonNull ConstraintLayout rootView,
            @NonNull ImageView agentIcon, @NonNull TextView agentName,
            @NonNull AppCompatImageView agentRank, @NonNull ImageView cellArrow,
            @NonNull ConstraintLayout cellItem, @NonNull View cellLock,
            @NonNull ConstraintLayout cellTitle, @NonNull FrameLayout iconContainer) {
        this.rootView = rootView;
        this.agentIcon = agentIcon;
        this.agentName = agentName;
        this.agentRank = agentRank;
        this.cellArrow = cellArrow;
        this.cellItem = cellItem;
        this.cellLock = cellLock;
        this.cellTitle = cellTitle;
        this.iconContainer = iconContainer;
    }

    @Override
    @NonNull
    public ConstraintLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static LayoutDiscoverCellAgentItemBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        // Passing parent lets the inflater build layout params from it, and false keeps the view
        // detached. The add below happens only when asked for, so the view is attached at most
        // once.
        View root = inflater.inflate(R.layout.layout_discover_cell_agent_item, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static LayoutDiscoverCellAgentItemBinding bind(@NonNull View rootView) {
        int id;
        // Any failed lookup breaks out of this labelled block to the error path, so the success
        // return is reached only when all eight views are found.
        missingId: {
            // id is assigned before each lookup so that after a break it still holds the ID that
            // failed. The lookups run in this order, so the first missing view in the sequence is
            // the one reported.
            id = R.id.agent_icon;
            ImageView agentIcon = ViewBindings.findChildViewById(rootView, id);
            if (agentIcon == null) {
                break missingId;
            }

            id = R.id.agent_name;
            TextView agentName = ViewBindings.findChildViewById(rootView, id);
            if (agentName == null) {
                break missingId;
            }

            id = R.id.agent_rank;
            AppCompatImageView agentRank = ViewBindings.findChildViewById(rootView, id);
            if (agentRank == null) {
                break missingId;
            }

            id = R.id.cell_arrow;
            ImageView cellArrow = ViewBindings.findChildViewById(rootView, id);
            if (cellArrow == null) {
                break missingId;
            }

            id = R.id.cell_item;
            ConstraintLayout cellItem = ViewBindings.findChildViewById(rootView, id);
            if (cellItem == null) {
                break missingId;
            }

            id = R.id.cell_lock;
            View cellLock = ViewBindings.findChildViewById(rootView, id);
            if (cellLock == null) {
                break missingId;
            }

            id = R.id.cell_title;
            ConstraintLayout cellTitle = ViewBindings.findChildViewById(rootView, id);
            if (cellTitle == null) {
                break missingId;
            }

            id = R.id.icon_container;
            FrameLayout iconContainer = ViewBindings.findChildViewById(rootView, id);
            if (iconContainer == null) {
                break missingId;
            }

            // rootView must be a ConstraintLayout, or this cast throws ClassCastException even
            // when every child was found.
            return new LayoutDiscoverCellAgentItemBinding((ConstraintLayout) rootView, agentIcon,
                    agentName, agentRank, cellArrow, cellItem, cellLock, cellTitle, iconContainer);
        }
        // getResourceName turns the failed ID into a name of the form package:type/entry. For
        // example, if agent_icon exists but agent_name does not, the message names the agent_name
        // ID.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
