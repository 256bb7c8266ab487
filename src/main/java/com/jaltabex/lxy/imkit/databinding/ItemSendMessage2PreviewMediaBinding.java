/*
 * Binds one inflated layout whose FrameLayout root holds an EffectiveShapeView image and an
 * ImageView named play. inflate builds the tree from item_send_message2_preview_media and passes
 * it to bind. bind finds both children by id and either returns a binding or throws, naming the
 * missing one.
 */
package com.jaltabex.lxy.imkit.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.jaltabex.lxy.imkit.R;
import com.jaltabex.lxy.uikit.widget.EffectiveShapeView;

public final class ItemSendMessage2PreviewMediaBinding implements ViewBinding {
  @NonNull
  public final FrameLayout rootView;

  @NonNull
  public final EffectiveShapeView image;

  @NonNull
  public final ImageView play;

  public ItemSendMessage2PreviewMediaBinding(@NonNull FrameLayout rootView,
      @NonNull EffectiveShapeView image, @NonNull ImageView play) {
    this.rootView = rootView;
    this.image = image;
    this.play = play;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemSendMessage2PreviewMediaBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating against parent without attaching sets layout params. addView then attaches by
    // hand, so parent must be non-null if attachToParent is true.
    View root = inflater.inflate(R.layout.item_send_message2_preview_media, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemSendMessage2PreviewMediaBinding bind(@NonNull View rootView) {
    // Each lookup keeps its id so that a missing view can be reported by name.
    int id;
    missingId: {
      id = R.id.image;
      EffectiveShapeView image = ViewBindings.findChildViewById(rootView, id);
      if (image == null) {
        break missingId;
      }

      id = R.id.play;
      ImageView play = ViewBindings.findChildViewById(rootView, id);
      if (play == null) {
        break missingId;
      }

      // The cast comes only after both lookups succeed. If both children are missing, image is the
      // one named, because it is looked up first.
      return new ItemSendMessage2PreviewMediaBinding((FrameLayout) rootView, image, play);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
