package com.jaltabex.tk.kernel.core

import androidx.annotation.UiThread

/**
 * 用于代表使用键盘并且实体化为输入框的接口。
 */
@UiThread
interface IInputText {
  //***********************************************************************************************
  // 属性
  //***********************************************************************************************

  /**
   * 代表当前绑定的键盘。
   */
  var keyboard: IKeyboard?
}
