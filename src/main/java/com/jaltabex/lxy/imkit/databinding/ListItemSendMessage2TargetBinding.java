/*
 * Binds the views of one list row whose root is a LinearLayout. inflate creates the row from its
 * layout resource and passes it to bind, which looks up nine child views by ID and packs them with
 * the root into an immutable holder. Any missing child aborts binding with an exception naming
 * that ID, so a holder built through bind always has every field filled.
 */
package com.jaltabex.lxy.imkit.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.jaltabex.lxy.imkit.R;
import com.jaltabex.lxy.uikit.widget.FrameAvatarView;

public final class ListItemSendMessage2TargetBinding implements ViewBinding {
  @NonNull
  public final LinearLayout rootView;

  @NonNull
  public final FrameAvatarView avatar;

  @NonNull
  public final TextView category;

  @NonNull
  public final View categoryDivider;

  @NonNull
  public final ImageView check;

  @NonNull
  public final TextView content;

  @NonNull
  public final TextView groupMemberCount;

  @NonNull
  public final TextView name;

  @NonNull
  public final LinearLayout targetRow;

  @NonNull
  public final ConstraintLayout titleRow;

  /**
   * Stores each view exactly as given; bind is the path that checks none of them is null, while
   * direct callers of this constructor must ensure that themselves.
   */
  public ListItemSendMessage2TargetBinding(@NonNull LinearLayout rootView,
      @NonNull FrameAvatarView avatar, @NonNull TextView category,
      @NonNull View categoryDivider, @NonNull ImageView check, @NonNull TextView content,
      @NonNull TextView groupMemberCount, @NonNull TextView name,
      @NonNull LinearLayout targetRow, @NonNull ConstraintLayout titleRow) {
    this.rootView = rootView;
    this.avatar = avatar;
    this.category = category;
    this.categoryDivider = categoryDivider;
    this.check = check;
    this.content = content;
    this.groupMemberCount = groupMemberCount;
    this.name = name;
    this.targetRow = targetRow;
    this.titleRow = titleRow;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ListItemSendMessage2TargetBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating with attach set to false makes the call return the layout's own root rather than
    // the parent, so bind can search beneath it; attaching is then done by hand, which needs a
    // non-null parent whenever attachToParent is true.
    View root = inflater.inflate(R.layout.list_item_send_message2_target, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ListItemSendMessage2TargetBinding bind(@NonNull View rootView) {
    // Looks up every required child view; the first missing one is reported by name.
    int id;
    // Each lookup writes its ID into id before searching, so a break leaves id naming the first
    // missing view; for example, if avatar is found but category is not, the block exits with id
    // equal to R.id.category and the message names that resource.
    missingId: {
      id = R.id.avatar;
      FrameAvatarView avatar = ViewBindings.findChildViewById(rootView, id);
      if (avatar == null) {
        break missingId;
      }

      id = R.id.category;
      TextView category = ViewBindings.findChildViewById(rootView, id);
      if (category == null) {
        break missingId;
      }

      id = R.id.category_divider;
      View categoryDivider = ViewBindings.findChildViewById(rootView, id);
      if (categoryDivider == null) {
        break missingId;
      }

      id = R.id.check;
      ImageView check = ViewBindings.findChildViewById(rootView, id);
      if (check == null) {
        break missingId;
      }

      id = R.id.content;
      TextView content = ViewBindings.findChildViewById(rootView, id);
      if (content == null) {
        break missingId;
      }

      id = R.id.group_member_count;
      TextView groupMemberCount = ViewBindings.findChildViewById(rootView, id);
      if (groupMemberCount == null) {
        break missingId;
      }

      id = R.id.name;
      TextView name = ViewBindings.findChildViewById(rootView, id);
      if (name == null) {
        break missingId;
      }

      id = R.id.target_row;
      LinearLayout targetRow = ViewBindings.findChildViewById(rootView, id);
      if (targetRow == null) {
        break missingId;
      }

      id = R.id.title_row;
      ConstraintLayout titleRow = ViewBindings.findChildViewById(rootView, id);
      if (titleRow == null) {
        break missingId;
      }

      // The cast assumes the root is a LinearLayout; any other root type fails here with a
      // ClassCastException.
      return new ListItemSendMessage2TargetBinding((LinearLayout) rootView, avatar, category,
          categoryDivider, check, content, groupMemberCount, name, targetRow, titleRow);
    }
    // getResourceName turns the numeric ID into its readable package:type/entry name for the error
    // text.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
