/*
 * Ties a JBox2D body to its pixel width and height and one of four sides.
 */
package com.jaltabex.lxy.initprofile.physicslayout

import org.jbox2d.dynamics.Body

internal data class Bound(
  val widthInPixels: Float,
  val heightInPixels: Float,
  val body: Body,
  val side: Side,
) {
  internal enum class Side {
    TOP,
    LEFT,
    RIGHT,
    BOTTOM,
  }
}
