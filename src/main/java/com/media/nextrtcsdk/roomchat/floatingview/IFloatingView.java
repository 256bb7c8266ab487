/*
 * Declares a chainable contract for a floating view. Every method except getView returns a
 * FloatingView, so calls can be chained. attach and detach take an Activity or a FrameLayout as
 * the host. customView, icon, layoutParams and listener configure the FloatingMagnetView that
 * getView returns.
 */
package com.media.nextrtcsdk.roomchat.floatingview;

import android.app.Activity;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.annotation.DrawableRes;
import androidx.annotation.LayoutRes;

public interface IFloatingView {

  /**
   * 添加入当前界面 且无法再显示在其他界面
   */
  FloatingView attach(Activity activity);

  /**
   * 添加入当前界面
   */
  FloatingView attach(FrameLayout container);

  /**
   * 移出当前容器
   */
  FloatingView detach(FrameLayout container);

  /**
   * 移出Activity
   */
  FloatingView detach(Activity activity);

  /**
   * 重新设置自定义浮动View
   */
  FloatingView customView(@LayoutRes int resource);

  /**
   * 重新设置自定义浮动View
   */
  FloatingView customView(FloatingMagnetView floatingMagnetView);

  /**
   * 设置悬浮图标，r如果不使用自定义布局则只需要图标即可
   */
  FloatingView icon(@DrawableRes int resId);

  /**
   * 设置布局参数
   */
  FloatingView layoutParams(ViewGroup.LayoutParams params);

  /**
   * 设置监听器
   */
  FloatingView listener(MagnetViewListener magnetViewListener);

  FloatingMagnetView getView();

  FloatingView add();

  FloatingView remove();

}
