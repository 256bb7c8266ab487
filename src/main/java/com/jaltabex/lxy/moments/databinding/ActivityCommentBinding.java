package com.jaltabex.lxy.moments.databinding;

import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;

/**
 * 将 xml 文件 分解成 java 代码中对应的控件变量, 减少繁琐的 findViewById 的 操作
 */
public final class ActivityCommentBinding implements ViewBinding {

  /**
   * Exposes only the root view. No constructor sets this field, so it stays null until assigned
   * from outside.
   */
  @NonNull
  public LinearLayout rootView;

  /**
   * The root view of this ViewBinding if this binding needs to be used
   * with <merge/> tags
   *
   * @return the root view
   */
  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

}
