/*
 * Binds an input layout with a ConstraintLayout root to three required children: an InputEditText,
 * an inner ConstraintLayout and an ImageView. inflate creates the root unattached, optionally adds
 * it to parent, and passes it to bind. bind resolves the three children in order and throws an
 * exception naming the first missing ID.
 */
package com.jaltabex.lxy.ai.agents.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.jaltabex.lxy.ai.agents.R;
import com.jaltabex.lxy.uikit.widget.InputEditText;

public final class LayoutFragmentAgentCreatorInputBinding implements ViewBinding {
  @NonNull
  public final ConstraintLayout rootView;

  @NonNull
  public final InputEditText editMessage;

  @NonNull
  public final ConstraintLayout inputArea;

  @NonNull
  public final ImageView sendButton;

  public LayoutFragmentAgentCreatorInputBinding(@NonNull ConstraintLayout rootView,
      @NonNull InputEditText editMessage, @NonNull ConstraintLayout inputArea,
      @NonNull ImageView sendButton) {
    this.rootView = rootView;
    this.editMessage = editMessage;
    this.inputArea = inputArea;
    this.sendButton = sendButton;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static LayoutFragmentAgentCreatorInputBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.layout_fragment_agent_creator_input, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LayoutFragmentAgentCreatorInputBinding bind(@NonNull View rootView) {
    int id;
    // A failed lookup breaks out with id still set to its ID. If edit_message resolves but
    // input_area does not, the message names input_area and send_button is not checked.
    missingId: {
      id = R.id.edit_message;
      InputEditText editMessage = ViewBindings.findChildViewById(rootView, id);
      if (editMessage == null) {
        break missingId;
      }

      id = R.id.input_area;
      ConstraintLayout inputArea = ViewBindings.findChildViewById(rootView, id);
      if (inputArea == null) {
        break missingId;
      }

      id = R.id.send_button;
      ImageView sendButton = ViewBindings.findChildViewById(rootView, id);
      if (sendButton == null) {
        break missingId;
      }

      // The root cast runs only after all three lookups succeed, and it throws ClassCastException
      // if the root is not a ConstraintLayout.
      return new LayoutFragmentAgentCreatorInputBinding((ConstraintLayout) rootView, editMessage,
          inputArea, sendButton);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
