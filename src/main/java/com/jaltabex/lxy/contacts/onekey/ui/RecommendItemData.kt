/*
 * Holds one recommended user for the one-key contacts UI, with a friendship state that can change.
 */
package com.jaltabex.lxy.contacts.onekey.ui

/**
 * checked, isAi and friendship are mutable vars in the primary constructor, so changing them
 * changes equals and hashCode.
 */
data class RecommendItemData(
    val uid: String,
    val sex: Int,
    val iconUrl: String?,
    val nickName: String?,
    val sourceType: Int = 0,
    val subType: Int = 0,
    val text : String = "",
    val tag : String = "",
    var checked: Boolean = true,
    var isAi: Boolean = true,
    var friendship: Int = FRIEND_SHIP_STRANGER

) {
    /** 已添加 */
    fun isAdded(): Boolean = friendship == FRIEND_SHIP_ADDED

    /** 已申请，等待对方验证 */
    fun isAdding(): Boolean = friendship == FRIEND_SHIP_APPLIED

    /**
     * isAdded and isAdding compare friendship with these codes; a stranger, or any other value,
     * makes both return false.
     */
    companion object {
        const val FRIEND_SHIP_STRANGER = 0
        const val FRIEND_SHIP_APPLIED = 1
        const val FRIEND_SHIP_ADDED = 2
    }
}
