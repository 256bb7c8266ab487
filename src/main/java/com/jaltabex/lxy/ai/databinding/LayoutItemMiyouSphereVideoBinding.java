/*
 * Holds only a CardView root field that outside code sets; getRoot returns it unchanged, null if
 * it was never assigned.
 */
package com.jaltabex.lxy.ai.databinding;

import androidx.annotation.NonNull;
import androidx.cardview.widget.CardView;
import androidx.viewbinding.ViewBinding;

public final class LayoutItemMiyouSphereVideoBinding implements ViewBinding {
  @NonNull
  public CardView rootView;

  @Override
  @NonNull
  public CardView getRoot() {
    return rootView;
  }
}
