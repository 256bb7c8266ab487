/*
 * Exposes a ConstraintLayout root through getRoot; nothing in this class assigns the public,
 * non-final rootView field.
 */
package com.jaltabex.lxy.contacts.databinding;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

public final class LayoutActivityWantMeetBinding implements ViewBinding {
  @NonNull
  public ConstraintLayout rootView;

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

}
