package com.jaltabex.tk.kernel.core

import androidx.annotation.UiThread

/**
 * 用户界面组件的基本接口。
 */
@UiThread
interface IComponentWithData<T> : IComponent {
  /**
   * 用于代表当前组件中已显示的数据，及其标记值。
   *
   * null值表示当前未显示任何数据，或者类型不匹配。
   */
  var data: T?
}
