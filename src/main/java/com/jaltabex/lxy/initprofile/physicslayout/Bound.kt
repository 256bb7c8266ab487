package com.jaltabex.lxy.initprofile.physicslayout

import unnamed.ft0

/**
 * One edge's pixel size, its body and the side it sits on.
 */
internal data class Bound(
  val widthInPixels: Float,
  val heightInPixels: Float,
  val body: ft0,
  val side: Side,
) {
  internal enum class Side {
    TOP,
    LEFT,
    RIGHT,
    BOTTOM,
  }
}
