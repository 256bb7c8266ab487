/*
 * Gives typed, non-null access to the views of the text-prompt layout, resolved from one
 * ConstraintLayout root. It shares the five aspect ids, creation_size_list, iv_close, tv_price,
 * tv_prompt_size_title and tv_title with the image-prompt layout. Because bind searches only under
 * the root it is given, the same id values can safely resolve to different view instances in each
 * layout. inflate builds the tree from R.layout.layout_fragment_agent_text_prompt and hands it to
 * bind. bind checks fourteen ids in order and constructs the binding only when all are present;
 * otherwise it throws, naming the first absent view.
 */
package com.jaltabex.lxy.ai.agents.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.jaltabex.lxy.ai.agents.R;
import com.jaltabex.lxy.ai.agents.chat.view.SelectPicAspectView;
import com.jaltabex.lxy.uikit.widget.InputEditText;

public final class LayoutFragmentAgentTextPromptBinding implements ViewBinding {
  @NonNull
  public final ConstraintLayout rootView;

  /**
   * The five aspect views share one type; only their ids tell them apart, so the field each view
   * lands in follows the id given in the layout.
   */
  @NonNull
  public final SelectPicAspectView aspect11View;

  @NonNull
  public final SelectPicAspectView aspect169View;

  @NonNull
  public final SelectPicAspectView aspect34View;

  @NonNull
  public final SelectPicAspectView aspect43View;

  @NonNull
  public final SelectPicAspectView aspect916View;

  @NonNull
  public final ConstraintLayout creationSizeList;

  @NonNull
  public final InputEditText editMessage;

  @NonNull
  public final ConstraintLayout inputContainer;

  @NonNull
  public final ImageView ivClose;

  /**
   * In this layout send_button is a ConstraintLayout, while in the chat input layout the same id
   * is an ImageView. Each binding's field types follow its own layout, and a type mismatch fails
   * with a ClassCastException at the lookup.
   */
  @NonNull
  public final ConstraintLayout sendButton;

  @NonNull
  public final TextView tvPrice;

  @NonNull
  public final TextView tvPromptSizeTitle;

  @NonNull
  public final TextView tvSendText;

  @NonNull
  public final TextView tvTitle;

  /**
   * Assigns each argument without checks. The non-null guarantee comes from bind passing only
   * views it located.
   */
  public LayoutFragmentAgentTextPromptBinding(@NonNull ConstraintLayout rootView,
      @NonNull SelectPicAspectView aspect11View, @NonNull SelectPicAspectView aspect169View,
      @NonNull SelectPicAspectView aspect34View, @NonNull SelectPicAspectView aspect43View,
      @NonNull SelectPicAspectView aspect916View, @NonNull ConstraintLayout creationSizeList,
      @NonNull InputEditText editMessage, @NonNull ConstraintLayout inputContainer,
      @NonNull ImageView ivClose, @NonNull ConstraintLayout sendButton, @NonNull TextView tvPrice,
      @NonNull TextView tvPromptSizeTitle, @NonNull TextView tvSendText,
      @NonNull TextView tvTitle) {
    this.rootView = rootView;
    this.aspect11View = aspect11View;
    this.aspect169View = aspect169View;
    this.aspect34View = aspect34View;
    this.aspect43View = aspect43View;
    this.aspect916View = aspect916View;
    this.creationSizeList = creationSizeList;
    this.editMessage = editMessage;
    this.inputContainer = inputContainer;
    this.ivClose = ivClose;
    this.sendButton = sendButton;
    this.tvPrice = tvPrice;
    this.tvPromptSizeTitle = tvPromptSizeTitle;
    this.tvSendText = tvSendText;
    this.tvTitle = tvTitle;
  }

  /**
   * Returns the root bind received, already cast to ConstraintLayout.
   */
  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  /**
   * Inflation uses attach false so the parent only supplies layout parameters. The root is added
   * to the parent only when attachToParent is true, and then the tree goes through bind, so a
   * missing id fails here too.
   */
  @NonNull
  public static LayoutFragmentAgentTextPromptBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.layout_fragment_agent_text_prompt, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * Returns a binding only if every lookup returns a view; any miss ends in a NullPointerException
   * whose message carries the resource name of the missing view.
   */
  @NonNull
  public static LayoutFragmentAgentTextPromptBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first missing view.
    int id;
    // id is written before each lookup so that the break leaves it pointing at the failure. For
    // example, without input_container, the seven lookups before it succeed and id is
    // R.id.input_container at the throw.
    missingId: {
      id = R.id.aspect_1_1;
      // Returns null when no descendant of rootView has the id; the root itself is not checked.
      SelectPicAspectView aspect11View = ViewBindings.findChildViewById(rootView, id);
      if (aspect11View == null) {
        break missingId;
      }

      id = R.id.aspect_16_9;
      SelectPicAspectView aspect169View = ViewBindings.findChildViewById(rootView, id);
      if (aspect169View == null) {
        break missingId;
      }

      id = R.id.aspect_3_4;
      SelectPicAspectView aspect34View = ViewBindings.findChildViewById(rootView, id);
      if (aspect34View == null) {
        break missingId;
      }

      id = R.id.aspect_4_3;
      SelectPicAspectView aspect43View = ViewBindings.findChildViewById(rootView, id);
      if (aspect43View == null) {
        break missingId;
      }

      id = R.id.aspect_9_16;
      SelectPicAspectView aspect916View = ViewBindings.findChildViewById(rootView, id);
      if (aspect916View == null) {
        break missingId;
      }

      id = R.id.creation_size_list;
      ConstraintLayout creationSizeList = ViewBindings.findChildViewById(rootView, id);
      if (creationSizeList == null) {
        break missingId;
      }

      id = R.id.edit_message;
      InputEditText editMessage = ViewBindings.findChildViewById(rootView, id);
      if (editMessage == null) {
        break missingId;
      }

      id = R.id.input_container;
      ConstraintLayout inputContainer = ViewBindings.findChildViewById(rootView, id);
      if (inputContainer == null) {
        break missingId;
      }

      id = R.id.iv_close;
      ImageView ivClose = ViewBindings.findChildViewById(rootView, id);
      if (ivClose == null) {
        break missingId;
      }

      id = R.id.send_button;
      ConstraintLayout sendButton = ViewBindings.findChildViewById(rootView, id);
      if (sendButton == null) {
        break missingId;
      }

      id = R.id.tv_price;
      TextView tvPrice = ViewBindings.findChildViewById(rootView, id);
      if (tvPrice == null) {
        break missingId;
      }

      id = R.id.tv_prompt_size_title;
      TextView tvPromptSizeTitle = ViewBindings.findChildViewById(rootView, id);
      if (tvPromptSizeTitle == null) {
        break missingId;
      }

      id = R.id.tv_send_text;
      TextView tvSendText = ViewBindings.findChildViewById(rootView, id);
      if (tvSendText == null) {
        break missingId;
      }

      id = R.id.tv_title;
      TextView tvTitle = ViewBindings.findChildViewById(rootView, id);
      if (tvTitle == null) {
        break missingId;
      }

      // Only reached after all fourteen lookups succeed. The root is cast here, so a
      // non-ConstraintLayout root fails at this point rather than at a lookup.
      return new LayoutFragmentAgentTextPromptBinding((ConstraintLayout) rootView, aspect11View,
          aspect169View, aspect34View, aspect43View, aspect916View, creationSizeList, editMessage,
          inputContainer, ivClose, sendButton, tvPrice, tvPromptSizeTitle, tvSendText, tvTitle);
    }
    // Reachable only through break. getResourceName turns the stored id into a readable name for
    // the exception text.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
