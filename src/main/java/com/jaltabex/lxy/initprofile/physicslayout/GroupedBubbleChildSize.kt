/*
 * Holds a child's width and height as whole numbers.
 */
package com.jaltabex.lxy.initprofile.physicslayout

data class GroupedBubbleChildSize(
    val width: Int,
    val height: Int
)
