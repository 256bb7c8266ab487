/*
 * Immutable holder of a user's name, icon, guard count and two URLs; currentIndex defaults to 0
 * and userId to null.
 */
package com.jaltabex.lxy.ai.guard

data class GuardTopData(
    val userIconUrl: String?,
    val userName: String,
    val guardCount: Int,
    val guardOneUrl: String,
    val guardTwoUrl: String,
    val currentIndex: Int = 0,
    val userId: String? = null
)
