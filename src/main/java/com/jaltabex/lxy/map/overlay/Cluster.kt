/*
 * Groups friend entries around a fixed center position; the overlay appends each entry that falls
 * within range and keeps the map marker drawn for the group.
 */
package com.jaltabex.lxy.map.overlay

import com.amap.api.maps.model.LatLng
import com.amap.api.maps.model.Marker

class Cluster(val mLatLng: LatLng, var marker: Marker? = null) {

    private val mRegionItems: MutableList<MapFriendEntity>

    val currentRegionItems: List<MapFriendEntity>
        get() = mRegionItems

    init {
        mRegionItems = ArrayList()
    }

    fun addRegionItem(clusterItem: MapFriendEntity) {
        mRegionItems.add(clusterItem)
    }

}
