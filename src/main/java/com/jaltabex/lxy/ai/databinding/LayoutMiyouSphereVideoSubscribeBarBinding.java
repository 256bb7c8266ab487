package com.jaltabex.lxy.ai.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import com.jaltabex.lxy.ai.R;

/**
 * Binding for layout_miyou_sphere_video_subscribe_bar: the subscribe bar of the video page, with its subtitle and action.
 */
public final class LayoutMiyouSphereVideoSubscribeBarBinding implements ViewBinding {
  @NonNull
  public final View rootView;

  @NonNull
  public final TextView subscribeAction;

  @NonNull
  public final TextView subscribeSubtitle;

  private LayoutMiyouSphereVideoSubscribeBarBinding(@NonNull View rootView, @NonNull TextView subscribeAction, @NonNull TextView subscribeSubtitle) {
    this.rootView = rootView;
    this.subscribeAction = subscribeAction;
    this.subscribeSubtitle = subscribeSubtitle;
  }

  @Override
  @NonNull
  public View getRoot() {
    return rootView;
  }

  @NonNull
  public static LayoutMiyouSphereVideoSubscribeBarBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static LayoutMiyouSphereVideoSubscribeBarBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.layout_miyou_sphere_video_subscribe_bar, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LayoutMiyouSphereVideoSubscribeBarBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = R.id.subscribe_action;
      TextView subscribeAction = ViewBindings.findChildViewById(rootView, id);
      if (subscribeAction == null) {
        break missingId;
      }

      id = R.id.subscribe_subtitle;
      TextView subscribeSubtitle = ViewBindings.findChildViewById(rootView, id);
      if (subscribeSubtitle == null) {
        break missingId;
      }

      return new LayoutMiyouSphereVideoSubscribeBarBinding(rootView, subscribeAction, subscribeSubtitle);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
