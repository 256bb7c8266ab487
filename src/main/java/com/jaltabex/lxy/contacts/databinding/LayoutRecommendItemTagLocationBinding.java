/*
 * Exposes only a TextView root through getRoot; no constructor here assigns rootView, so it starts
 * null.
 */
package com.jaltabex.lxy.contacts.databinding;

import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;

public final class LayoutRecommendItemTagLocationBinding implements ViewBinding {
  @NonNull
  public TextView rootView;

  @Override
  @NonNull
  public TextView getRoot() {
    return rootView;
  }
}
