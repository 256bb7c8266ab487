package com.jaltabex.lxy.map.overlay

import com.amap.api.maps.model.Marker

/**
 * Called only for markers whose object is a Cluster, with that cluster's items.
 */
interface IRegionClickListener {
    /**
     * 点击Marker回调函数
     *
     * @param marker 点击的标记.
     * @param friends 聚合元素.
     */
    fun onClick(marker: Marker, friends: List<MapFriendEntity>)
}
