/*
 * Binds the share panel layout: a ConstraintLayout root holding a close icon, a comment icon and
 * title, delete, report, reword and switch-comment rows, a RecyclerView and a share-to label.
 * inflate creates the tree from R.layout.layout_share_panel and hands its root to bind, which
 * resolves the nine children by id in a fixed order and keeps them in final fields. A missing
 * child stops bind with a NullPointerException carrying the id's resource name; a child of another
 * widget type fails on the cast instead.
 */
package com.jaltabex.lxy.story.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.jaltabex.lxy.story.R;

public final class LayoutSharePanelBinding implements ViewBinding {
    @NonNull
    public final ConstraintLayout root;

    @NonNull
    public final AppCompatImageView close;

    @NonNull
    public final AppCompatImageView commentIcon;

    @NonNull
    public final AppCompatTextView commentTitle;

    /**
     * delete, report, reword and switchComment are typed as LinearLayout, so the layout must use
     * that widget for these rows.
     */
    @NonNull
    public final LinearLayout delete;

    /**
     * recycler is bound as a plain RecyclerView; no adapter or layout manager is set here.
     */
    @NonNull
    public final RecyclerView recycler;

    @NonNull
    public final LinearLayout report;

    @NonNull
    public final LinearLayout reword;

    @NonNull
    public final AppCompatTextView shareTo;

    @NonNull
    public final LinearLayout switchComment;

    /**
     * The constructor stores the views as given without checks; bind is the path that null-checks
     * each one first.
     */
    public LayoutSharePanelBinding(@NonNull ConstraintLayout rootView, @NonNull AppCompatImageView close, @NonNull AppCompatImageView commentIcon, @NonNull AppCompatTextView commentTitle, @NonNull LinearLayout delete, @NonNull RecyclerView recycler, @NonNull LinearLayout report, @NonNull LinearLayout reword, @NonNull AppCompatTextView shareTo, @NonNull LinearLayout switchComment) {
        this.root = rootView;
        this.close = close;
        this.commentIcon = commentIcon;
        this.commentTitle = commentTitle;
        this.delete = delete;
        this.recycler = recycler;
        this.report = report;
        this.reword = reword;
        this.shareTo = shareTo;
        this.switchComment = switchComment;
    }

    @Override
    @NonNull
    public ConstraintLayout getRoot() {
        return root;
    }

    /**
     * attachToRoot is false so the returned view is the panel's own root for bind, while parent
     * still supplies layout params; attaching afterwards needs a non-null parent.
     */
    @NonNull
    public static LayoutSharePanelBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
        View root = inflater.inflate(R.layout.layout_share_panel, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static LayoutSharePanelBinding bind(@NonNull View rootView) {
        int id;
        // Each lookup sets id first, so a break leaves id on the view that was not found. The
        // order close, comment_icon, comment_title, delete, recycler, report, reword, share_to,
        // switch_comment decides which one is named when several are missing, e.g. with delete and
        // share_to absent the message names delete.
        missingId:
        {
            id = R.id.close;
            AppCompatImageView close = ViewBindings.findChildViewById(rootView, id);
            if (close == null) {
                break missingId;
            }

            id = R.id.comment_icon;
            AppCompatImageView commentIcon = ViewBindings.findChildViewById(rootView, id);
            if (commentIcon == null) {
                break missingId;
            }

            id = R.id.comment_title;
            AppCompatTextView commentTitle = ViewBindings.findChildViewById(rootView, id);
            if (commentTitle == null) {
                break missingId;
            }

            id = R.id.delete;
            LinearLayout delete = ViewBindings.findChildViewById(rootView, id);
            if (delete == null) {
                break missingId;
            }

            id = R.id.recycler;
            RecyclerView recycler = ViewBindings.findChildViewById(rootView, id);
            if (recycler == null) {
                break missingId;
            }

            id = R.id.report;
            LinearLayout report = ViewBindings.findChildViewById(rootView, id);
            if (report == null) {
                break missingId;
            }

            id = R.id.reword;
            LinearLayout reword = ViewBindings.findChildViewById(rootView, id);
            if (reword == null) {
                break missingId;
            }

            id = R.id.share_to;
            AppCompatTextView shareTo = ViewBindings.findChildViewById(rootView, id);
            if (shareTo == null) {
                break missingId;
            }

            id = R.id.switch_comment;
            LinearLayout switchComment = ViewBindings.findChildViewById(rootView, id);
            if (switchComment == null) {
                break missingId;
            }

            return new LayoutSharePanelBinding((ConstraintLayout) rootView, close, commentIcon,
                    commentTitle, delete, recycler, report, reword, shareTo, switchComment);
        }
        // getResourceName turns the int id into a package:type/entry string so the message
        // identifies the view by name.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
