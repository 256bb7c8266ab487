/*
 * Singleton that reports the screen size from the window manager and switches the screen off or on
 * with a proximity screen-off wake lock. lightOff and lightOn share one stored lock: lightOff
 * drops a stored lock that is no longer held and then acquires a new one, while lightOn releases
 * whatever lock is stored.
 */
package com.jaltabex.tk.kernel.core

import androidx.annotation.AnyThread

import android.os.Build
import android.os.PowerManager

import com.jaltabex.tk.kernel.jvm.Logger

object MainScreen {
  //***********************************************************************************************
  // 字段
  //***********************************************************************************************

  /**
   * 用于标记是否处于熄灭屏幕状态。
   */
  private var _wakeScreenOff: PowerManager.WakeLock? = null

  //***********************************************************************************************
  // 属性
  //***********************************************************************************************

  /**
   * 用于获取屏幕高度。
   */
  @get:AnyThread
  val height: Int
    get() {
      var re: Int? = null

      // On API level R and above the size comes from the current window metrics bounds; older
      // levels read the default display, which may be null.
      if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
        val wm = appShared.applicationContext.windowManager
        re = wm.currentWindowMetrics.bounds.height()
      } else {
        val wm = appShared.applicationContext.windowManager
        re = wm.defaultDisplay?.height
      }

      // Falls back to 1920 when the older path found no default display.
      return re ?: 1920
    }

  /**
   * 用于获取屏幕宽度。
   */
  @get:AnyThread
  val width: Int
    get() {
      var re: Int? = null

      if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
        val wm = appShared.applicationContext.windowManager
        re = wm.currentWindowMetrics.bounds.width()
      } else {
        val wm = appShared.applicationContext.windowManager
        re = wm.defaultDisplay?.width
      }

      return re ?: 1080
    }

  //***********************************************************************************************
  // 方法
  //***********************************************************************************************

  /**
   * 用于关闭/熄灭屏幕。
   */
  fun lightOff() {
    // 释放已失效的熄屏锁。
    if (_wakeScreenOff != null) {
      // A lock whose timeout has passed is no longer held; it is released and cleared so that a
      // fresh lock is acquired below.
      if (!_wakeScreenOff!!.isHeld) {
        _wakeScreenOff!!.setReferenceCounted(false)
        _wakeScreenOff!!.release()
        _wakeScreenOff = null
      }
    }

    // 如果当前未持有熄屏锁，则熄灭屏幕（最长10分钟）。
    if (_wakeScreenOff == null) {
      _wakeScreenOff = appShared.applicationContext.powerManager
        .newWakeLock(PowerManager.PROXIMITY_SCREEN_OFF_WAKE_LOCK, "tk::kernel::core::screen::off")
      // The timeout is 10 * 60 * 1000 = 600000 ms, or ten minutes, after which the system releases
      // the lock on its own.
      _wakeScreenOff!!.acquire(10 * 60 * 1000L)
      Logger.log("kernel|core", "熄灭屏幕")
    }
  }

  /**
   * 用于点亮屏幕。
   */
  fun lightOn() {
    if (_wakeScreenOff != null) {
      // With reference counting off, this one release call frees the lock.
      _wakeScreenOff!!.setReferenceCounted(false)
      _wakeScreenOff!!.release()
      _wakeScreenOff = null
      Logger.log("kernel|core", "点亮屏幕")
    }
  }
}
