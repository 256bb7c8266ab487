package com.jaltabex.lxy.ai.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import com.jaltabex.lxy.ai.R;

/**
 * Binding for layout_activity_ai_ben_pkg_gallery: the benefit-pack gallery page, a FrameLayout holding the gallery fragment.
 */
public final class LayoutActivityAiBenPkgGalleryBinding implements ViewBinding {
  @NonNull
  public final FrameLayout rootView;

  private LayoutActivityAiBenPkgGalleryBinding(@NonNull FrameLayout rootView) {
    this.rootView = rootView;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static LayoutActivityAiBenPkgGalleryBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static LayoutActivityAiBenPkgGalleryBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.layout_activity_ai_ben_pkg_gallery, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LayoutActivityAiBenPkgGalleryBinding bind(@NonNull View rootView) {
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }
    return new LayoutActivityAiBenPkgGalleryBinding((FrameLayout) rootView);
  }
}
