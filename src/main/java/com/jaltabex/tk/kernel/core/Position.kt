package com.jaltabex.tk.kernel.core

/**
 * 屏幕上的坐标（像素）。
 */
data class Position(
  var x: Int = 0,
  var y: Int = 0
)
