/*
 * Exposes a single TextView root through getRoot, read from the public, non-final rootView field.
 */
package com.jaltabex.lxy.ai.agents.databinding;

import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;

public final class ListItemAgentTagListBinding implements ViewBinding {
   @NonNull
   public TextView rootView;

   @Override
   @NonNull
   public TextView getRoot() {
      return this.rootView;
   }
}
