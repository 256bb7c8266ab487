/*
 * Holds the AI name and the two avatar URLs shown in the sphere page header.
 */
package com.jaltabex.lxy.ai.miyousphere

data class MiyouSphereHeaderUi(
    val aiName: String,
    val aiAvatarUrl: String,
    val selfAvatarUrl: String
)
