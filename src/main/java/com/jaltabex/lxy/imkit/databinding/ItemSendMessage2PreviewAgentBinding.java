/*
 * Binds one inflated layout whose LinearLayout root contains a ConstraintLayout, a digest text, an
 * EffectiveShapeView icon and a title text. inflate builds the tree from
 * item_send_message2_preview_agent and hands the root to bind, which resolves the four children by
 * id into final fields. A binding is produced only when every child is found; otherwise bind
 * throws, so callers never get a partially filled binding.
 */
package com.jaltabex.lxy.imkit.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.jaltabex.lxy.imkit.R;
import com.jaltabex.lxy.uikit.widget.EffectiveShapeView;

public final class ItemSendMessage2PreviewAgentBinding implements ViewBinding {
  @NonNull
  public final LinearLayout rootView;

  @NonNull
  public final ConstraintLayout commentLayout;

  @NonNull
  public final TextView digest;

  @NonNull
  public final EffectiveShapeView icon;

  @NonNull
  public final TextView title;

  public ItemSendMessage2PreviewAgentBinding(@NonNull LinearLayout rootView,
      @NonNull ConstraintLayout commentLayout, @NonNull TextView digest,
      @NonNull EffectiveShapeView icon, @NonNull TextView title) {
    this.rootView = rootView;
    this.commentLayout = commentLayout;
    this.digest = digest;
    this.icon = icon;
    this.title = title;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemSendMessage2PreviewAgentBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent is given only so layout params can be generated. Attaching, if asked, happens
    // through addView, which requires parent to be non-null in that case.
    View root = inflater.inflate(R.layout.item_send_message2_preview_agent, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemSendMessage2PreviewAgentBinding bind(@NonNull View rootView) {
    // Each lookup keeps its id so that a missing view can be reported by name.
    int id;
    missingId: {
      id = R.id.commentLayout;
      // Lookups stop at the first child not found, so with both digest and title absent only
      // digest is reported.
      ConstraintLayout commentLayout = ViewBindings.findChildViewById(rootView, id);
      if (commentLayout == null) {
        break missingId;
      }

      id = R.id.digest;
      TextView digest = ViewBindings.findChildViewById(rootView, id);
      if (digest == null) {
        break missingId;
      }

      id = R.id.icon;
      EffectiveShapeView icon = ViewBindings.findChildViewById(rootView, id);
      if (icon == null) {
        break missingId;
      }

      id = R.id.title;
      TextView title = ViewBindings.findChildViewById(rootView, id);
      if (title == null) {
        break missingId;
      }

      // The root is cast after all four lookups pass, so a root that is not a LinearLayout fails
      // with ClassCastException rather than the missing-view error.
      return new ItemSendMessage2PreviewAgentBinding((LinearLayout) rootView, commentLayout,
          digest, icon, title);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
