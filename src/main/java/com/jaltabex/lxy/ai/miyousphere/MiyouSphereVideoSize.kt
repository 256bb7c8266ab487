/*
 * Pairs a video width and height, with equality by value.
 */
package com.jaltabex.lxy.ai.miyousphere

data class MiyouSphereVideoSize(
    val width: Int,
    val height: Int
)
