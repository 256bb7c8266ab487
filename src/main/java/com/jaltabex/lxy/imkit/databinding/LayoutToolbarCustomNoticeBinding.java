/*
 * Returns its public, non-final CenterTitleToolbar rootView from getRoot as the binding root; no
 * code in this class sets it.
 */
package com.jaltabex.lxy.imkit.databinding;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;

import com.jaltabex.lxy.uikit.ui.CenterTitleToolbar;

public final class LayoutToolbarCustomNoticeBinding implements ViewBinding {
  @NonNull
  public CenterTitleToolbar rootView;

  @Override
  @NonNull
  public CenterTitleToolbar getRoot() {
    return rootView;
  }
}
