package com.jaltabex.tk.kernel.core

import androidx.annotation.UiThread
import androidx.annotation.MainThread

import android.view.View

import com.jaltabex.tk.kernel.jvm.ISignals

/**
 * 键盘的接口。
 */
@UiThread
interface IKeyboard : ISignals {
  //***********************************************************************************************
  // 方法
  //***********************************************************************************************

  /**
   * 用于关闭所有键盘，包括扩展内容（如果支持的话）。
   */
  @MainThread
  fun closeAll()

  /**
   * 用于收起键盘的扩展内容（如果支持的话）。
   */
  @MainThread
  fun collapseContent()

  /**
   * 用于展开键盘的扩展内容（如果支持的话）。
   */
  @MainThread
  fun expandContent()

  /**
   * 用于返回键盘是否已展开扩展内容（有可能是键盘已关闭）。
   */
  @MainThread
  fun getContentIsExpanded(): Boolean

  /**
   * 用于隐藏系统提供的键盘（支持绑定控件）。
   *
   * @param focus 用于指定绑定控件。
   * @param flag 用于指定如何隐藏键盘。
   * @param prepareOnly 用于通知仅准备参数，不执行动作。
   */
  @MainThread
  fun hideSystem(focus: View? = null, flag: KEYBOARD_SHOWFLAG = KEYBOARD_SHOWFLAG.NORMAL, prepareOnly: Boolean = false)

  /**
   * 用于显示系统提供的键盘（支持绑定控件）。
   *
   * @param focus 用于指定绑定控件。
   * @param flag 用于指定如何显示键盘。
   * @param prepareOnly 用于通知仅准备参数，不执行动作。
   */
  @MainThread
  fun showSystem(focus: View? = null, flag: KEYBOARD_SHOWFLAG = KEYBOARD_SHOWFLAG.NORMAL, prepareOnly: Boolean = false)
}
