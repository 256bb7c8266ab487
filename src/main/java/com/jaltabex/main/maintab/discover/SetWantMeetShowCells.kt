/*
 * Saves the current time in milliseconds as the WantMeet show time, then runs updateWantMeet on
 * every cell and posts the result.
 */
package com.jaltabex.main.maintab.discover

/**
 * 记录 WantMeet 入口的显示时间为当前时间, 并刷新单元格
 */
internal suspend fun DiscoverVM.setWantMeetShowCells() {
    setWantMeetShowMillis(System.currentTimeMillis())
    val newList = mutableListOf<DiscoverCellData>().apply {
        cellList.forEach { cell -> this += cell.updateWantMeet() }
    }
    cellList = newList
    _liveCellList.postValue(cellList)
    updateTabRed()
}
