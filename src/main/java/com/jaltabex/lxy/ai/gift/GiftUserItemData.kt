package com.jaltabex.lxy.ai.gift

/**
 * 赠送礼物的用户相关数据
 */
data class GiftUserItemData(
    val uid: String,
    val nickName: String,
    val userIconUrl: String?,
    val isInFans: Boolean,
    val honeyLevel: Int,
    val honeyLevelIcon: String?,
    val guardLevel: Int,
    val guardLevelBaseIcon: String?,
    val guardNumIconMap: Map<Int, String> = mapOf(),
    val sendGiftName: String,
    val sendGiftUrl: String,
    val sendDateTime: String,
)
