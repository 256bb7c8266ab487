package com.jaltabex.tk.kernel.core

import androidx.annotation.MainThread

/**
 * 用于代表可以拖拽刷新的控件。
 */
@Hidden
interface ISwipeRefresh {
  //***********************************************************************************************
  // 方法
  //***********************************************************************************************

  /**
   * 用于停止/结束加载更多。
   */
  @MainThread
  fun finishLoadMore()

  /**
   * 用于停止/结束刷新。
   */
  @MainThread
  fun finishRefresh()
}
