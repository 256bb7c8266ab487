/*
 * Holds an AppCompatTextView as the whole root, with no child lookups; the field stays null until
 * code outside this class assigns it.
 */
package com.jaltabex.lxy.ai.databinding;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.viewbinding.ViewBinding;

public final class LayoutItemAiChatMediaTopPromptBinding implements ViewBinding {
  @NonNull
  public AppCompatTextView rootView;

  @Override
  @NonNull
  public AppCompatTextView getRoot() {
    return rootView;
  }
}
