/*
 * Holds one dress-up item's fields. The id, price and validity fields default to 0. The mutable
 * flags let use, ownership, VIP and selection state change after creation.
 */
package com.jaltabex.lxy.contacts.personal.dressup.bean

import androidx.annotation.Keep

@Keep
data class ItemDressUpData(
    val id: Long = 0L,
    val name: String? = null,
    val desc: String? = "好几百人购买了",
    val price: Int = 0,
    val iconUrl: String? = null,
    val itemValidTime: Long = 0,
    var inUse: Boolean = false,
    var isOwn: Boolean = false,
    var isVip: Boolean = false,
    var isSelected: Boolean = false,
)
