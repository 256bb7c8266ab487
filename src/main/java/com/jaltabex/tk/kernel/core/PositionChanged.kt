/*
 * Holds a component's current and previous screen positions and derives the offset between them.
 */
package com.jaltabex.tk.kernel.core

/**
 * 用于记录屏幕上组件位置变化的对象。
 */
data class PositionChanged(
  var now: Position = Position(),
  var previous: Position = Position()
) {
  //***********************************************************************************************
  // 属性
  //***********************************************************************************************

  /**
   * 用于计算当前坐标与之前坐标的偏差。
   */
  val delta: Position
    get() {
      // Example: now (30, 50) and previous (10, 20) give a delta of (20, 30).
      return Position(now.x - previous.x, now.y - previous.y)
    }
}
