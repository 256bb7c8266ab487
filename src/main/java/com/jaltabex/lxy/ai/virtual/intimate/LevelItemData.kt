/*
 * One closeness level row with its threshold, unlock status and time, plus the rights listed for
 * that level, each optionally with an id.
 */
package com.jaltabex.lxy.ai.virtual.intimate

data class LevelItemData(
    val level: Int,
    val friendlyNum: Long,
    val unlockedFlag: Int,//0是未解锁，1是已解锁
    val dateTime: String,
    val rights: List<LevelItemRights>? = emptyList(),
) {
    data class LevelItemRights(
        val iconUrl: String?,
        val title: String,
        val desc: String,
        val id : Long? =null
    )
}
