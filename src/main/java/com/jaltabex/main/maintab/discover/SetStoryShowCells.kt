/*
 * Saves today's formatted date as the Story show date, then runs updateStory on every cell and
 * posts the result.
 */
package com.jaltabex.main.maintab.discover

/**
 * 记录 Story 入口的显示日期为当前日期, 并刷新单元格
 */
internal suspend fun DiscoverVM.setStoryShowCells() {
    setStoryShowDate(DiscoverVM.todayFormat())
    val newList = mutableListOf<DiscoverCellData>().apply {
        cellList.forEach { cell -> this += cell.updateStory() }
    }
    cellList = newList
    _liveCellList.postValue(cellList)
    updateTabRed()
}
