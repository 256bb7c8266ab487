/*
 * Saves the current time as the nearby show time, then runs updateNearby on every cell and posts
 * the result.
 */
package com.jaltabex.main.maintab.discover

/**
 * 记录 "附近的人" 的显示时间为当前时间, 并刷新单元格
 */
internal suspend fun DiscoverVM.setNearbyShowCells() {
    setNearbyShowMillis(System.currentTimeMillis())
    val newList = mutableListOf<DiscoverCellData>().apply {
        cellList.forEach { cell -> this += cell.updateNearby() }
    }
    cellList = newList
    _liveCellList.postValue(cellList)
    updateTabRed()
}
