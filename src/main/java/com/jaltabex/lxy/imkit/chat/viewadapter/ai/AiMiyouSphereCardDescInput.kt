/*
 * Holds the values the description resolver formats into a card caption.
 */
package com.jaltabex.lxy.imkit.chat.viewadapter.ai

data class AiMiyouSphereCardDescInput(
    val type: Int = 0,
    val resCount: Int = 0,
    val subTitle: String = "高清写真",
    val playLength: Long = 0L
)
