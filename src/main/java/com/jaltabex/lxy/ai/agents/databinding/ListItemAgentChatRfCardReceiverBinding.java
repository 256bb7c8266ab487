/*
 * Holds a chat row whose root is a LinearLayout rather than a ConstraintLayout, exposing the
 * llRecommendContainer LinearLayout and the tvCardText TextView. inflate builds the layout and
 * hands it to bind, which looks up both children before building the binding. The ids use the same
 * camelCase names as the fields.
 */
package com.jaltabex.lxy.ai.agents.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.jaltabex.lxy.ai.agents.R;

public final class ListItemAgentChatRfCardReceiverBinding implements ViewBinding {
  @NonNull
  public final LinearLayout rootView;

  @NonNull
  public final LinearLayout llRecommendContainer;

  @NonNull
  public final TextView tvCardText;

  public ListItemAgentChatRfCardReceiverBinding(@NonNull LinearLayout rootView,
      @NonNull LinearLayout llRecommendContainer, @NonNull TextView tvCardText) {
    this.rootView = rootView;
    this.llRecommendContainer = llRecommendContainer;
    this.tvCardText = tvCardText;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ListItemAgentChatRfCardReceiverBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating against the parent without attaching still takes layout parameters from it. The
    // view is added to the parent only when attachToParent is true, and that case needs a non-null
    // parent.
    View root = inflater.inflate(R.layout.list_item_agent_chat_rf_card_receiver, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ListItemAgentChatRfCardReceiverBinding bind(@NonNull View rootView) {
    // Looks up each child in turn; the first one missing is reported by its resource name.
    int id;
    missingId: {
      id = R.id.llRecommendContainer;
      LinearLayout llRecommendContainer = ViewBindings.findChildViewById(rootView, id);
      if (llRecommendContainer == null) {
        break missingId;
      }

      id = R.id.tvCardText;
      TextView tvCardText = ViewBindings.findChildViewById(rootView, id);
      if (tvCardText == null) {
        break missingId;
      }

      // The cast requires the root to be a LinearLayout; a root of another type fails here with
      // ClassCastException, even when both children were found.
      return new ListItemAgentChatRfCardReceiverBinding((LinearLayout) rootView,
          llRecommendContainer, tvCardText);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
