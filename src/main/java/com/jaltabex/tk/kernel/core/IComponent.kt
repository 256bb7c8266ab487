package com.jaltabex.tk.kernel.core

import androidx.annotation.UiThread
import androidx.annotation.MainThread

/**
 * 用户界面组件的接口。
 */
@UiThread
interface IComponent {
  /**
   * 用于设置/重置当前组件是否允许自动更新界面。
   *
   * 由于软件默认采用自动更新界面模式，换而言之，这里更新组件界面时应当顺应Android生命周期。
   * 另外，由于有很多时候需要手动控制何时更新界面，可以将此变量设置为false即可。
   */
  @get:MainThread
  @set:MainThread
  var autoUpdate: Boolean

  /**
   * 用于手动更新组件。
   */
  @MainThread
  fun updateData()
}
