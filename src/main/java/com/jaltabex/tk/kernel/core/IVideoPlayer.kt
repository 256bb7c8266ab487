package com.jaltabex.tk.kernel.core

import androidx.annotation.UiThread
import androidx.annotation.MainThread

/**
 * 用于代表视频播放器的接口。
 */
@UiThread
interface IVideoPlayer {
  //***********************************************************************************************
  // 方法
  //***********************************************************************************************

  /**
   * 用于开始播放（从头开始）。
   */
  @MainThread
  fun start()

  /**
   * 用于停止播放，这样就无法再继续播放。
   */
  @MainThread
  fun stop()

  /**
   * 用于暂停播放。
   */
  @MainThread
  fun pause()

  /**
   * 用于恢复播放。
   */
  @MainThread
  fun resume()
}
