/*
 * One bubble's id, owning group, model and selection, plus an optional spawn origin and angle that
 * default to null.
 */
package com.jaltabex.lxy.initprofile.physicslayout

data class GroupedBubbleItem<Item>(
    val id: Long,
    val groupId: Long,
    val model: Item,
    val isSelected: Boolean = false,
    val spawnOrigin: GroupedBubbleSpawnOrigin? = null,
    val spawnAngleRadians: Float? = null
)
