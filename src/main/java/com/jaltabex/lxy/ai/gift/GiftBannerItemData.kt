package com.jaltabex.lxy.ai.gift

/**
 * 礼物展示数据
 */
data class GiftBannerItemData(
    val giftId: String,
    val giftName: String,
    val giftCount: Int,
    val giftUrl: String
)
