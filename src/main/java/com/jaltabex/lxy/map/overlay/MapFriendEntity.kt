package com.jaltabex.lxy.map.overlay

import com.amap.api.maps.model.LatLng
import com.jaltabex.lxy.api.generate.all.api.bff.story.Story

/**
 * 用于生成地图图标的基本数据
 */
data class MapFriendEntity(
    val latLng: LatLng,
    val uid: String,
    val sex: Int,
    val showName: String?,
    val headIcon: String?,
    val story: Story? = null,
    val isNearby: Boolean = false,
)
