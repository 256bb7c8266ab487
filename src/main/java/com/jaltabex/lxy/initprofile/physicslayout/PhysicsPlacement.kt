/*
 * Holds the x and y coordinates returned by a placement strategy.
 */
package com.jaltabex.lxy.initprofile.physicslayout

data class PhysicsPlacement(
    val x: Float,
    val y: Float
)
