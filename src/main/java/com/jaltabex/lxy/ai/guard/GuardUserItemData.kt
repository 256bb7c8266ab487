/*
 * Immutable per-user record of levels and honey count; only honeyIconUrl, guardNumIconMap and
 * isMine have defaults, so even the nullable guardLevelBaseIcon must be passed.
 */
package com.jaltabex.lxy.ai.guard

data class GuardUserItemData(
    val uid: String,
    val nickName: String,
    val userIconUrl: String,
    val isInFans: Boolean,
    val honeyLevel: Int,
    val guardLevel: Int,
    val honeyCount: Long,
    val honeyIconUrl: String? = null,
    val guardLevelBaseIcon: String?,
    val guardNumIconMap: Map<Int, String> = emptyMap(),
    val isMine: Boolean = false
)
